package com.elbelio.lanvivan.rmi;

import com.elbelio.lanvivan.data.SanClass;
import com.elbelio.lanvivan.data.SanData;

/**
 * A function's request; its id is the function id.
 */
public class SanRequest extends SanData {

	/**
	 * Sent over RMI, so the client and the server must share this class's serialized form.
	 */
	private static final long serialVersionUID = 1L;

	public SanRequest(SanClass sanClass) {
		super(sanClass);
	}

}
