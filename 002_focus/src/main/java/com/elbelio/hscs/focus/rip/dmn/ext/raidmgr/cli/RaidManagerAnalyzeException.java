package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.fw.ext.cli.CliAnalyzeException;

/**
 * The output of a RAID Manager command could not be analysed by its parser.
 */
public class RaidManagerAnalyzeException extends RaidManagerException {

	private static final long serialVersionUID = 1L;

	public RaidManagerAnalyzeException(CliAnalyzeException cause) {
		// Keeps the cause's message and process result, passes null for the third argument, and
		// chains the cause.
		super(cause.getMsg(), cause.getProcessResult(), null, cause);
	}

}
