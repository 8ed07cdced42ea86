package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

/**
 * Error code names the command puts in brackets, grouped by the category letter after "E" (E, W
 * and so on); ERRORCODE_PATTERN pulls these codes out of the output.
 */
public class SsbErrorCode {
	//-----------------------------------------
	// Structure
	//-----------------------------------------
	// E : Invalid parameter
	// N : Not exists
	// W : Unwilling
	// F : Unable to create
	// L : Incorrect linage
	// P : Non paired
	// S : Exists something
	// M : Under using
	// B : Unable to free
	// H : Hardware error
	// T : Time out
	// D : Disconnected
	// U : Unavailable resource
	//-----------------------------------------

	//-----------------------------------------
	// Invalid parameter (E)
	//-----------------------------------------
	public static final String EX_EACCES = "EX_EACCES";
	public static final String EX_ENLDEV = "EX_ENLDEV";
	public static final String EX_ENOSUP = "EX_ENOSUP";
	public static final String EX_INVARG = "EX_INVARG";

	//-----------------------------------------
	// Unwilling (W)
	//-----------------------------------------
	public static final String EW_UNWOPT = "EW_UNWOPT";

}
