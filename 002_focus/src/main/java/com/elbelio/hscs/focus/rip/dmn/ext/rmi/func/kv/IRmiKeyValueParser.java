package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;

/**
 * Moves a model of the key-value RMI API into a request, and reads a response into a model.
 *
 * @param <T> type of the model
 */
public interface IRmiKeyValueParser<T extends RmiKeyValueCommon> {

	/**
	 * Writes the input model into the request.
	 * @param sanRequest request made by the server (newRequest)
	 * @param inputData input model, or null when the function takes no input
	 * @throws RmiInvocationException if the data cannot be written
	 */
	void setInputData(SanRequest sanRequest, T inputData) throws RmiInvocationException;

	/**
	 * Reads the response.
	 * @param sanResponse response of the server
	 * @return the error code and the model read from the response
	 * @throws RmiInvocationException if the response cannot be read
	 */
	RmiKeyValueResponse<T> parse(SanResponse sanResponse) throws RmiInvocationException;
}
