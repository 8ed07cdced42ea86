/*
 * Checks two CLPR rules of ClprValidatorUtil against a fixed list: number 0 named CLPR0 and number
 * 1 named db. A null target CLPR is not found (404). A name already used by another CLPR is a
 * conflict (409).
 */
package com.elbelio.hscs.focus.rip.rest.handler.clpr.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceClprClass;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The checks of the CLPR jobs against the storage's CLPRs.
 */
public class ClprValidatorUtilTest {

	/**
	 * The number is narrowed to short for the RMI class; the values used here are 0 and 1.
	 */
	private static RmiInterfaceClprClass clpr(int number, String name) {
		RmiInterfaceClprClass clpr = new RmiInterfaceClprClass();
		clpr.setClprNumber((short) number);
		clpr.setClprName(name);
		return clpr;
	}

	/**
	 * Shared by both tests, which only read it.
	 */
	private static final List<RmiInterfaceClprClass> CLPRS = Arrays.asList(clpr(0, "CLPR0"), clpr(1, "db"));

	@Test
	public void missingClprIsNotFound() {
		try {
			ClprValidatorUtil.validateTargetCLPR(null);
			fail();
		} catch (RestException e) {
			assertEquals(404, e.getStatusCode());
		}
	}

	@Test
	public void nameOfAnotherClprConflicts() throws Exception {
		ClprTemplate template = new ClprTemplate();
		template.setVarClprName("db");
		try {
			// false marks a request that is not a modify, so the existing name db of CLPR 1
			// conflicts.
			ClprValidatorUtil.validateClprName(CLPRS, template, false);
			fail();
		} catch (RestException e) {
			assertEquals(409, e.getStatusCode());
		}

		// A modify request may keep the CLPR's own name, but not take another CLPR's.
		template.setClprId(Integer.valueOf(1));
		// clprId 1 is the CLPR named db itself, so keeping db passes.
		ClprValidatorUtil.validateClprName(CLPRS, template, true);
		template.setVarClprName("CLPR0");
		try {
			// CLPR0 belongs to number 0, not to CLPR 1 that is being modified, so 409.
			ClprValidatorUtil.validateClprName(CLPRS, template, true);
			fail();
		} catch (RestException e) {
			assertEquals(409, e.getStatusCode());
		}
	}
}
