package com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

/**
 * The storage's return codes of the FC GS requests of one port, as FcGsGetLogic reads them: 0 OK,
 * 1 and 2 OK with nothing for the port, 4 a parameter error (500), anything else an error of the
 * storage controller.
 */
final class FcGsDkcReturnCodes {

	private FcGsDkcReturnCodes() {
	}

	/**
	 * @param dkcReturnCode return code of the storage
	 * @return true for 0, false for 1 and 2 (the port is skipped)
	 * @throws RestException for 4 (500) and for any other code
	 */
	static boolean checkPortDone(int dkcReturnCode) throws RestException {
		if (dkcReturnCode == 0) {
			return true;
		}
		// 1 and 2 mean there is nothing for this port. Callers skip the port instead of failing.
		if (dkcReturnCode == 1 || dkcReturnCode == 2) {
			return false;
		}
		// 4 is a parameter error. It reaches the client as 500 with the unexpected-error message.
		if (dkcReturnCode == 4) {
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			throw new RestException(500, msg);
		}
		// Any other code is an error of the storage controller, thrown without an explicit status.
		LogMsg msg = RipMessage.get().REST_NC_DKC_PROCESS_ERROR();
		throw new RestException(msg);
	}
}
