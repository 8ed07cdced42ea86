package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHostGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the host group number that "raidcom add host_grp" reports when it picks the number
 * itself, e.g. "raidcom: Host group ID 5(0x5) will be used for adding.": one CliHostGroup with
 * that number per such line; other lines are ignored.
 */
public class RaidcomHostGroupResultParser extends CliLineBuffer {

	/**
	 * The line must match as a whole. The decimal before the parenthesis is captured and the hex
	 * part is only checked for form. The boundary before ID keeps a word ending in "ID", such as
	 * "UID", from matching.
	 */
	private static final Pattern HOST_GROUP_RETURN_PATTERN = Pattern.compile(
			".*\\bID\\s*([0-9]+)\\s*\\(0x[0-9A-Fa-f]+\\)\\s*will\\s+be\\s+used\\s+for\\s+adding.*");

	private List<CliHostGroup> resources = new ArrayList<CliHostGroup>();

	/**
	 * The live list, one entry per matching line, with duplicates kept.
	 */
	public List<CliHostGroup> getResources() {
		return resources;
	}

	@Override
	public void handle(String line, int lineNumber) throws RipException {
		// Called first so the base buffer keeps every line, matching or not.
		super.handle(line, lineNumber);
		Matcher matcher = HOST_GROUP_RETURN_PATTERN.matcher(line);
		if (matcher.matches()) {
			CliHostGroup cliHostGroup = new CliHostGroup();
			// For "Host group ID 5(0x5) will be used for adding." this gives 5. A digit run too
			// large for an int throws NumberFormatException.
			cliHostGroup.setHostGroupNumber(Integer.valueOf(matcher.group(1)));
			resources.add(cliHostGroup);
		}
	}
}
