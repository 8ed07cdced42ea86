/*
 * Checks the message catalogue: every id is registered once, every LMD_ definition except trace
 * messages has a message, cause and solution text, the id constants used in code match real ids,
 * and messages format their arguments at the right level.
 */
package com.elbelio.hscs.focus.rip.fw.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsgDef;
import com.elbelio.hscs.focus.rip.dmn.ext.constant.RestChangeNotificationConstants;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;

public class RipMessageTest {

	@Test
	public void initializerRegistersEveryMessageOnce() {
		// Fails on two messages with one id.
		RipMessageInitializer.init();
	}

	@Test
	public void everyMessageHasItsTextAndErrorTextsHaveThreeParts() throws Exception {
		// Reads the public fields through reflection, and the LMD_ prefix marks message
		// definitions, so a new message is checked without changing this test.
		for (Field field : RipMessage.class.getFields()) {
			if (!field.getName().startsWith("LMD_")) {
				continue;
			}
			LogMsgDef def = (LogMsgDef) field.get(RipMessage.get());
			String text = def.getPattern(Locale.ENGLISH);
			// Trace messages carry free text and are exempt from the three-part rule.
			if (!field.getName().startsWith("LMD_TRACE_")) {
				// ErrorUtil and JobCtrlUtil split a reported text into message, cause and solution.
				assertEquals(field.getName(), 3, text.split("#delimiter#").length);
			}
		}
	}

	@Test
	public void messageIdsTheCodeNamesFallOnTheirMessages() {
		assertEquals("KART40097", RestChangeNotificationConstants.KART_40097);
		assertEquals("KART40099", RestChangeNotificationConstants.KART_40099);
		assertEquals("KART40172", RestChangeNotificationConstants.KART_40172);
	}

	@Test
	public void messageTakesItsArguments() {
		// The third argument is empty, so only the first, second and fourth are checked in the
		// text.
		LogMsg msg = RipMessage.get().REST_REMOTE_SVP_PROCESS_FAILED("KART30000-E", "Failed.", "", "Retry.");

		// The ID includes the type suffix, here "-E".
		assertEquals("KART40097-E", msg.getLogMsgDef().getMessageIDAndType());
		// Part 0 is the message part of the formatted body.
		String[] parts = msg.formatBody(Locale.ENGLISH).split("#delimiter#");
		assertTrue(parts[0], parts[0].contains("KART30000-E") && parts[0].contains("Failed.")
				&& parts[0].contains("Retry."));
		// Trace messages are logged at debug level.
		assertEquals(LogMsgDef.LEVEL_DEBUG, RipMessage.get().TRACE_DEBUG("x").getLogMsgDef().getLevel());
	}
}
