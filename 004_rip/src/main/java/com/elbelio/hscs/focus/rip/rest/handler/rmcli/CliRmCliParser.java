/*
 * Collects command output by passing each line to the inherited line buffer, and getStdout hands
 * back the buffered text as the buffer's own string form.
 */
package com.elbelio.hscs.focus.rip.rest.handler.rmcli;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;

import java.util.ArrayList;
import java.util.List;

public class CliRmCliParser extends CliLineBuffer {

	List<String> stdout = new ArrayList<String>();

	public CliRmCliParser() {
		super();
	}

	@Override
	public void handle( String line, int number ) throws RipException {
		super.handle(line, number);
	}

	public String getStdout() {
		return this.toString();
	}

}
