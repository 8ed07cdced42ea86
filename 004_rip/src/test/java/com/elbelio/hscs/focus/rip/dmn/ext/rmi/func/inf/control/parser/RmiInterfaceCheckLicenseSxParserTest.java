/*
 * Tests the parser that turns a device-side check result into a list of RmiInterfaceCheckRet
 * models, from which the vendor type is read. The parse helper sets each pair of flags as
 * opposites, so its four calls cover every combination of the two inputs. A second test shows that
 * an argument of another type is refused with the framework's Assert error.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceCheckRet;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.List;

import lanvivan.common.RCobj_interface_CheckRet;

import org.junit.Test;

public class RmiInterfaceCheckLicenseSxParserTest {

	/**
	 * Each flag is set together with its complement, so the two flags of a pair always disagree.
	 * The helper also requires exactly one model back.
	 */
	private static RmiInterfaceCheckRet parse(boolean hitachi, boolean overseas) {
		RCobj_interface_CheckRet checkRet = new RCobj_interface_CheckRet();
		checkRet.setBHitachi(hitachi);
		checkRet.setBHP(!hitachi);
		checkRet.setBOverseas(overseas);
		checkRet.setBDomestic(!overseas);
		List<RmiInterfaceCheckRet> models = new RmiInterfaceCheckLicenseSxParser<RmiInterfaceCheckRet>(
				RmiInterfaceCheckRet.class).convertToModel(checkRet);
		assertEquals(1, models.size());
		return models.get(0);
	}

	/**
	 * The login session's vendor (RmiInterfaceNegotiator.getVendorType) comes from the Hitachi and
	 * overseas flags of the login result.
	 */
	@Test
	public void loginResultFlagsGiveTheVendor() {
		assertEquals("HITACHI_JP", parse(true, false).getVendorType().name());
		assertEquals("HITACHI_OVERSEA", parse(true, true).getVendorType().name());
		assertEquals("HP_JP", parse(false, false).getVendorType().name());
		assertEquals("HP_OVERSEA", parse(false, true).getVendorType().name());
	}

	/**
	 * A String is not a check-result object, so the parser must throw Assert. Reaching fail()
	 * means the input was accepted.
	 */
	@Test
	public void anotherResultTypeIsRefused() {
		try {
			new RmiInterfaceCheckLicenseSxParser<RmiInterfaceCheckRet>(RmiInterfaceCheckRet.class)
					.convertToModel("not a login result");
			fail();
		} catch (Assert expected) {
		}
	}
}
