/*
 * Checks that maskPassword turns the password and userSecret values into six asterisks, even with
 * an escaped quote, a comma or spaces around the colon, while the passwordAge number and a value
 * reading password stay.
 */
package com.elbelio.hscs.focus.rip.fw.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaskPasswordUtilTest {

	@Test
	public void passwordsAndSecretsAreMaskedAndTheRestIsKept() {
		String body = "{\"userId\":\"admin\",\"password\":\"p\\\"w,d\",\"parameters\":{\"userSecret\" : \"s\","
				+ "\"passwordAge\":3,\"label\":\"password\"}}";
		assertEquals("{\"userId\":\"admin\",\"password\":\"******\",\"parameters\":{\"userSecret\" : \"******\","
				+ "\"passwordAge\":3,\"label\":\"password\"}}", MaskPasswordUtil.maskPassword(body));
	}
}
