package com.elbelio.hscs.focus.rip.fw.http.json;

import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;

/**
 * A response that {@link JsonHttpClient} received: the RipHttpResponse with its JSON body read into
 * the normal model (status below 400) or into the error model (otherwise, when one is given).
 *
 * @param <NML> the model of a normal answer
 * @param <ERR> the model of an error answer
 */
public class JsonHttpResponse<NML, ERR> extends RipHttpResponse {

	/**
	 * Filled only when the status is below 400, and null otherwise.
	 */
	private NML normalModeledBody;

	/**
	 * Filled only for a status of 400 or above when an error model was given, and null otherwise.
	 */
	private ERR errorModeledBody;

	public NML getNormalModeledBody() {
		return normalModeledBody;
	}

	public void setNormalModeledBody(NML normalModeledBody) {
		this.normalModeledBody = normalModeledBody;
	}

	public ERR getErrorModeledBody() {
		return errorModeledBody;
	}

	public void setErrorModeledBody(ERR errorModeledBody) {
		this.errorModeledBody = errorModeledBody;
	}

	@Override
	public String toString() {
		// Either model may be null here and then prints as "null".
		return "JsonHttpResponse[" + super.toString() + ", normalModeledBody=" + normalModeledBody
				+ ", errorModeledBody=" + errorModeledBody + "]";
	}
}
