package com.elbelio.hscs.focus.rip.rest.base.handler.util.selector;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;

/**
 * Picks the message for a RaidManagerException from its SSB error code. getMsg analyses the code
 * on first use when errCodeAnalizer has not run yet.
 */
public class MsgIdSelector {

	/** Error code of the exception (null when it carries no SSB code) */
	private String errorCode;

	/** Message to show in the API response */
	private LogMsg msg;

	/** The exception to analyse */
	private RaidManagerException raidManagerException;

	/**
	 * errorCode stays null when the exception carries no SSB code. That null is still handed to
	 * the analyser.
	 */
	public MsgIdSelector(RaidManagerException exception) {
		this.raidManagerException = exception;
		SsbCode ssbCode = exception.getSsbCode();
		if (ssbCode != null) {
			this.errorCode = ssbCode.getCode();
		}
	}

	/**
	 * Get the error code
	 *
	 * @return error code
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the message for the error code
	 */
	public LogMsg getMsg() {
		// The message is worked out once, on first use. If the analyser returns null, each later
		// call tries again. Calling errCodeAnalizer directly always recomputes and overwrites it.
		if (msg == null) {
			errCodeAnalizer();
		}
		return msg;
	}

	/**
	 * analyze the error code and get the exact message for the error.
	 */
	public void errCodeAnalizer() {
		msg = ErrorCodeAnalyserUtils.errCodeAnalizer(errorCode, raidManagerException);
	}
}
