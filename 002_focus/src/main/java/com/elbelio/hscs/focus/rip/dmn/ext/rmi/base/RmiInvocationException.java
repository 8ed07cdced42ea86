/*
 * Extends RipException for failed RMI calls, optionally carrying an RmiError alongside the log
 * message, cause and suppressed list.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

import java.util.List;

public class RmiInvocationException extends RipException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set only by the two constructors that take an RmiError; the other three leave it null, so
	 * getRmiError callers must check for null.
	 */
	private RmiError rmiError;

	public RmiInvocationException(final LogMsg logMsg)
	{
		super(logMsg);
	}

	public RmiInvocationException(final LogMsg logMsg, final Throwable t)
	{
		super(logMsg, t);
	}

	public RmiInvocationException(final LogMsg logMsg, final Throwable t, final List<Throwable> suppressedList)
	{
		super(logMsg, t, suppressedList);
	}

	public RmiInvocationException(final LogMsg logMsg, final RmiError rmiError)
	{
		super(logMsg);
		this.rmiError = rmiError;
	}

	public RmiInvocationException(final LogMsg logMsg, final RmiError rmiError, final Throwable t)
	{
		super(logMsg, t);
		this.rmiError = rmiError;
	}

	public RmiError getRmiError() {
		return rmiError;
	}
}
