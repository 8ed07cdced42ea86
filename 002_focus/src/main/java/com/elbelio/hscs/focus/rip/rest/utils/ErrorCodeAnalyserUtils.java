package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiError;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.text.MessageFormat;

public class ErrorCodeAnalyserUtils {

	/**
	 * Maps a RAID Manager error code to a message. Many codes share the generic COMERR or INVARG
	 * message. An unknown or null code falls back to the exception's own message, so e must be
	 * non-null in that case.
	 */
	public static LogMsg errCodeAnalizer(String errorCode, RaidManagerException e) {
		LogMsg msg = null;
		if ("EX_COMERR".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_REQARG".equals(errorCode)) {
			// EX_REQARG is reported with the same message as EX_INVARG.
			msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
		} else if ("EX_INVARG".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
		} else if ("EX_UNWOPT".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ATTHOR".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ATTDBG".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_INVNAM".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_OPTINV".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ENOENT".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
		} else if ("EX_ENODEV".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
		} else if ("EX_ENOMEM".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_ENOMEM();
		} else if ("EW_ENESCR".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ERANGE".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ENAMLG".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ENORMT".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_INVMOD".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_INVMOD".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_INVCMD".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ENOGRP".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_UNWCOD".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_CMDIOE".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_EWSTOT".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
		} else if ("EX_EWSLTO".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_EWSLTO();
		} else if ("EX_ESTMON".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_ESTMON();
		} else if ("EX_UNWCMD".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ENOUNT".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ENLDEV".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
		} else if ("EX_INVRCD".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_UNWERR".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ENOSUP".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_EPRORT".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ESPERM".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_ENOOBJ".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
		} else if ("EX_EPPERM".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_EPPERM();
		} else if ("EX_ENQCLP".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_CTXCHK".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EX_EACCES".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_EACCES();
		} else if ("EX_ENAUTH".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_ENAUTH();
		} else if ("EW_INVARG".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EW_INVOPA".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EW_INVOPT".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EW_LNGARG".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EW_MAXARG".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EW_ENFILE".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EW_REQCMD".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EW_REQOPT".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EW_UNWCMD".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EW_UNWOPT".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EW_SYSERR".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_COMERR();
		} else if ("EW_ENOMEM".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_ENOMEM();
		} else if ("EX_CHGOBJ".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_CHGOBJ();
		} else if ("EX_EGPERM".equals(errorCode)) {
			msg = RipMessage.get().DMN_RMCLI_EX_EGPERM();
		} else {
			msg = e.getMsg();
		}
		return msg;
	}

	/**
	 * Makes the message for an RMI error that carries its error codes: the storage's English
	 * message when it has one, else the codes ("errCode1 - errCode2", as RmiUtils writes them).
	 *
	 * @param e the RMI failure
	 * @return the message, or null when the failure carries no RMI error (the caller then rethrows
	 *         it as it is)
	 */
	public static LogMsg generateErrorMessageForRmiCode(RmiInvocationException e) {
		return generateParamterErrorMessageForRmiCode(e);
	}

	/**
	 * As generateErrorMessageForRmiCode, with the storage's English message formatted with the
	 * given parameters (such as the names of the objects the request names) in place of its {0},
	 * {1}, ... placeholders.
	 *
	 * @param e the RMI failure
	 * @param params values for the placeholders
	 * @return the message, or null when the failure carries no RMI error
	 */
	public static LogMsg generateParamterErrorMessageForRmiCode(RmiInvocationException e, String... params) {
		RmiError rmiError = e.getRmiError();
		if (rmiError == null) {
			return null;
		}
		String errMsgEn = rmiError.getErrMsgEn();
		if (errMsgEn != null && !errMsgEn.isEmpty()) {
			return RipMessage.get().DMN_EXT_RMI_ERROR(MessageFormat.format(errMsgEn, (Object[]) params));
		}
		return RipMessage.get().DMN_EXT_RMI_ERROR_WITH_ERRORCODE(rmiError.getErrCode1() + " - " + rmiError.getErrCode2());
	}

	/**
	 * Turns an RMI failure into the exception that a job throws: a RestException with the
	 * storage's message when the failure carries an RMI error, else the failure itself.
	 *
	 * @param e the RMI failure
	 * @return the exception to throw
	 */
	public static RipException translateInternalError(RmiInvocationException e) {
		LogMsg logMsg = generateErrorMessageForRmiCode(e);
		if (logMsg != null) {
			return new RestException(logMsg);
		}
		return e;
	}
}
