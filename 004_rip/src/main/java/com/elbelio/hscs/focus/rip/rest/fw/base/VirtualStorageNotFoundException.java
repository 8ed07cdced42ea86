package com.elbelio.hscs.focus.rip.rest.fw.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * Thrown when a request names a virtual storage (virtual serial number) that the storage does
 * not have.
 */
@SuppressWarnings("serial")
public class VirtualStorageNotFoundException extends RipException {

	/**
	 * The message goes to RipException unchanged; this class adds no state of its own.
	 */
	public VirtualStorageNotFoundException(LogMsg msg) {
		super(msg);
	}
}
