package com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.logic;

import com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.model.HostModeModel;

import java.io.IOException;
import java.util.List;

/**
 * Loads the host modes that the storage supports from its host mode file ("number,name" lines).
 */
public class HostModeLoader extends HostModeFileReader<HostModeModel> {

	/**
	 * @param path path of the host mode file
	 * @param encoding its encoding (UTF-8 when null)
	 */
	public HostModeLoader(String path, String encoding) {
		super(path, encoding);
	}

	/**
	 * @return the host modes, in the order of the file
	 * @throws IOException when the file can't be read or holds a malformed line
	 */
	public List<HostModeModel> getHostModes() throws IOException {
		// Reads the file again on each call. Nothing is cached.
		return read();
	}

	@Override
	HostModeModel newEntry(Integer number, String text) {
		// The text after the comma becomes the host mode's name.
		return new HostModeModel(number, text);
	}
}
