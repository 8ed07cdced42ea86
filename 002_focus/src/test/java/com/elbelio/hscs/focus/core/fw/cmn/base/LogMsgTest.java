/*
 * Checks three things of the message framework against the texts in the nested bundle: how LogMsg
 * puts its arguments into a text, which level letter LogMsgDef adds to a message ID, and that
 * MsgDefDictionary refuses a second, different definition of an ID while taking the same one
 * again.
 */
package com.elbelio.hscs.focus.core.fw.cmn.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ListResourceBundle;
import java.util.Locale;

import org.junit.Test;

public class LogMsgTest {

	/** Texts of the messages under test, found by the bundle name below. */
	public static class Texts extends ListResourceBundle {
		@Override
		protected Object[][] getContents() {
			return new Object[][] {
				{ "TEST00001", "Pool {0} of storage {1} is full.#delimiter##delimiter#Add capacity." },
				{ "TEST00002", "Pool is full." },
			};
		}
	}

	/**
	 * The nested class's binary name, ending in "$Texts", is the bundle name that each LogMsgDef
	 * here is given.
	 */
	private static final String BUNDLE = LogMsgTest.class.getName() + "$Texts";

	@Test
	public void formatBodyPutsArgumentsInAsTheyRead() {
		LogMsgDef def = new LogMsgDef(BUNDLE, "TEST00001", LogMsgDef.LEVEL_ERROR);

		// Numbers keep their digits (no grouping), quotes and braces in values stay, null reads "null".
		assertEquals("Pool 12345 of storage it's {x} is full.#delimiter##delimiter#Add capacity.",
				new LogMsg(def, 12345, "it's {x}").formatBody(Locale.ENGLISH));
		// The same text is expected under Locale.JAPANESE as under English, and 7L prints as 7.
		assertEquals("Pool null of storage 7 is full.#delimiter##delimiter#Add capacity.",
				new LogMsg(def, null, 7L).formatBody(Locale.JAPANESE));
	}

	@Test
	public void messageIdAndTypeCarriesTheLevelLetter() {
		assertEquals("TEST00001-E", new LogMsgDef(BUNDLE, "TEST00001", LogMsgDef.LEVEL_ERROR).getMessageIDAndType());
		assertEquals("TEST00002-W", new LogMsgDef(BUNDLE, "TEST00002", LogMsgDef.LEVEL_WARN).getMessageIDAndType());
		assertEquals("TEST00002-I", new LogMsgDef(BUNDLE, "TEST00002", LogMsgDef.LEVEL_INFO).getMessageIDAndType());
	}

	@Test
	public void dictionaryRejectsASecondDefinitionOfAnId() {
		LogMsgDef def = new LogMsgDef(BUNDLE, "TEST00003", LogMsgDef.LEVEL_INFO);
		MsgDefDictionary.registerMsgDef(def);
		// Registering the same object a second time throws nothing; only a new definition under
		// that ID does.
		MsgDefDictionary.registerMsgDef(def);
		try {
			MsgDefDictionary.registerMsgDef(new LogMsgDef(BUNDLE, "TEST00003", LogMsgDef.LEVEL_ERROR));
			fail("a second definition of TEST00003 was taken");
		} catch (IllegalArgumentException expected) {
			// the id stays with the first definition
		}
	}
}
