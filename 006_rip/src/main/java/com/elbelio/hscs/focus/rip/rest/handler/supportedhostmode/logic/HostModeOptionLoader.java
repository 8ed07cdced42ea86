package com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.logic;

import com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.model.HostModeOptionModel;

import java.io.IOException;
import java.util.List;

/**
 * Loads the host mode options that the storage supports from its host mode option file
 * ("number,description" lines).
 */
public class HostModeOptionLoader extends HostModeFileReader<HostModeOptionModel> {

	/**
	 * @param path path of the host mode option file
	 * @param encoding its encoding (UTF-8 when null)
	 */
	public HostModeOptionLoader(String path, String encoding) {
		super(path, encoding);
	}

	/**
	 * @return the host mode options, in the order of the file
	 * @throws IOException when the file can't be read or holds a malformed line
	 */
	public List<HostModeOptionModel> getHostModeOptions() throws IOException {
		// Reads the file again on each call. Nothing is cached.
		return read();
	}

	@Override
	HostModeOptionModel newEntry(Integer number, String text) {
		// The text after the comma becomes the option's description.
		return new HostModeOptionModel(number, text);
	}
}
