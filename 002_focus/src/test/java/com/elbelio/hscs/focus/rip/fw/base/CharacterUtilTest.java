package com.elbelio.hscs.focus.rip.fw.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharacterUtilTest {

	@Test
	public void cutNeverSplitsACharacter() {
		// The limit counts UTF-8 bytes; for ASCII that equals chars, so 2 bytes keep "ab".
		assertEquals("ab", CharacterUtil.truncateStringForUTF8("abc", 2));
		// "\u3042" is 3 bytes in UTF-8, so 4 bytes hold "a" and one of them only.
		assertEquals("a\u3042", CharacterUtil.truncateStringForUTF8("a\u3042\u3042", 4));
		// A surrogate pair (4 bytes) is kept whole or dropped whole.
		assertEquals("a", CharacterUtil.truncateStringForUTF8("a\uD83D\uDE00", 4));
	}
}
