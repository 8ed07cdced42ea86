package com.elbelio.hscs.focus.rip.rest.handler.clpr.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;

/**
 * Wraps a RaidManagerException and turns its SSB code into a LogMsg; getMsg returns null until
 * errCodeAnalizer has run.
 */
public class ClprMsgIdSelector {

	/** Contain error code */
	private String errorCode;

	/** Contain the message that need to show in API*/
	private LogMsg msg;
	
	/** contain RaidManageException*/
	private RaidManagerException raidManagerException;

	/**
	 * Get the error code
	 * 
	 * @return error code
	 */
	public String getErrorCode() {
		return errorCode;
	}

	public LogMsg getMsg() {
		return msg;
	}
	
	public ClprMsgIdSelector(RaidManagerException exception) {
		
		this.raidManagerException=exception;
		SsbCode ssbCode = exception.getSsbCode();
		// With no SSB code, errorCode stays null and the analyser receives null with the
		// exception.
		if (ssbCode != null) {
			this.errorCode = ssbCode.getCode();
		}
	}
	
	/**
	 * analyze the error code and get the exact message for the error.
	 */
	public void errCodeAnalizer() {
		msg = ErrorCodeAnalyserUtils.errCodeAnalizer(errorCode,raidManagerException);
	}
	


}
