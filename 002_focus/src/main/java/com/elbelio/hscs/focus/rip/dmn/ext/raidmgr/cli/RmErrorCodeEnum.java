package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

/**
 * Exit values of the RAID Manager commands, by the error code name that the command prints in
 * brackets (see SsbErrorCode). A caller lists the values it accepts without an exception.
 */
public enum RmErrorCodeEnum {
	/** Invalid name (of a group, device or resource). */
	EX_INVNAM(249),
	/** Unknown option. */
	EX_UNWOPT(252),
	/** Invalid argument. */
	EX_INVARG(253),
	/**
	 * Invalid option argument (warning). Its exit value is not known here; -1, which no command
	 * exits with, stands for it until it is.
	 */
	EW_INVOPA(-1);

	/**
	 * Match an exit value against this value, not ordinal(); the constants are not in exit-value
	 * order.
	 */
	private final int returnValue;

	private RmErrorCodeEnum(int returnValue) {
		this.returnValue = returnValue;
	}

	/**
	 * @return the exit value of the command
	 */
	public int getReturnValue() {
		return returnValue;
	}
}
