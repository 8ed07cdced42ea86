/*
 * Checks how GetSystemOptionLogic turns parsed "raidcfg -a query sysop" output into a
 * SystemOption. The lines first go through a CliLineResultParser built from the field mapping of
 * CliSystemOpt. The private convertCliSoToSystemOption is then called by reflection on the parsed
 * object.
 */
package com.elbelio.hscs.focus.rip.rest.handler.systemoption.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliSystemOpt;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliLineResultParser;
import com.elbelio.hscs.focus.rip.rest.model.v1.SystemOption;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The system options read from "raidcfg -a query sysop" and turned into the REST model.
 */
public class GetSystemOptionLogicTest {

	@Test
	public void sysopOutputGivesSystemOption() throws Exception {
		SystemOption option = convert(parse(
				"CC : Enable",
				"DS : enable",
				"DISK_COPY_PACE : faster",
				"LINK_FAILURE_THRESHOLD : 10",
				"SPARE_DISK_RECOVER : INTERLEAVE"));

		// "Enable" and "enable" both count as enabled. The pace and the spare disk mode come back
		// with only their first letter in upper case, and the threshold is read as a number.
		assertTrue(option.getIsCorrectionCopyEnabled());
		assertTrue(option.getIsDynamicSparingEnabled());
		assertEquals("Faster", option.getDiskCopyPace());
		assertEquals(Integer.valueOf(10), option.getLinkFailureThreshold());
		assertEquals("Interleave", option.getSpareDiskRecoverMode());
	}

	@Test
	public void disabledUnknownOrMissingValuesAreFalseOrUnset() throws Exception {
		SystemOption option = convert(parse(
				"CC : disable",
				"DS : on",
				"DISK_COPY_PACE : warp",
				"LINK_FAILURE_THRESHOLD : many"));

		// "on" is not enable, so it gives false. An unknown pace or a non-numeric threshold gives
		// null, and so does a spare disk mode that is missing from the output.
		assertFalse(option.getIsCorrectionCopyEnabled());
		assertFalse(option.getIsDynamicSparingEnabled());
		assertNull(option.getDiskCopyPace());
		assertNull(option.getLinkFailureThreshold());
		assertNull(option.getSpareDiskRecoverMode());
	}

	/**
	 * Hands each line to the parser with its index, then returns the CliSystemOpt that
	 * getResources builds from all the lines.
	 */
	private static CliSystemOpt parse(String... lines) throws Exception {
		CliLineResultParser<CliSystemOpt> parser = new CliLineResultParser<CliSystemOpt>(
				CliFieldMapping.createCliJavaMapping(CliSystemOpt.class));
		for (int i = 0; i < lines.length; i++) {
			parser.handle(lines[i], i);
		}
		return parser.getResources();
	}

	private static SystemOption convert(CliSystemOpt cli) throws Exception {
		// The method is private, so it is looked up by name and parameter type, made accessible,
		// and then invoked on a new logic instance.
		Method method = GetSystemOptionLogic.class.getDeclaredMethod("convertCliSoToSystemOption",
				CliSystemOpt.class);
		method.setAccessible(true);
		return (SystemOption) method.invoke(new GetSystemOptionLogic(), cli);
	}
}
