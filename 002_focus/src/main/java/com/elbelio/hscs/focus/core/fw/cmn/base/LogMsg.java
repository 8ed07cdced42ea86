package com.elbelio.hscs.focus.core.fw.cmn.base;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * One message to log or report: a message definition with the values for its placeholders.
 */
public class LogMsg {

	private final LogMsgDef def;

	private final Object[] args;

	/**
	 * @param def definition of the message
	 * @param args values for the placeholders {0}, {1}, ... of the text
	 */
	public LogMsg(LogMsgDef def, Object ... args) {
		this.def = def;
		// Copied so later changes to the caller's array don't alter the message. Null becomes no
		// arguments, so formatting never sees a null array.
		this.args = args == null ? new Object[0] : args.clone();
	}

	public LogMsgDef getLogMsgDef() {
		return def;
	}

	/**
	 * Returns the same definition as getLogMsgDef.
	 */
	public LogMsgDef getMsgDef() {
		return def;
	}

	/**
	 * Formats the text of the given language with the arguments. Each argument is put in as its
	 * String.valueOf, so numbers keep their digits as they are (no grouping) and null reads "null".
	 *
	 * @param locale language of the text
	 * @return the formatted text
	 */
	public String formatBody(Locale locale) {
		// Strings go in instead of the raw values, so MessageFormat doesn't format them by locale.
		// For example, 12345 stays "12345" rather than "12,345", and dates use their toString.
		Object[] texts = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			texts[i] = String.valueOf(args[i]);
		}
		return new MessageFormat(def.getPattern(locale), locale).format(texts);
	}

	/**
	 * Formats the whole message: its id and type, then its text in the given language.
	 *
	 * @param locale language of the text
	 * @return the formatted message
	 */
	public String format(Locale locale) {
		return def.getMessageIDAndType() + " " + formatBody(locale);
	}

	@Override
	public String toString() {
		// Uses the JVM's default locale, so the text depends on the machine it runs on.
		return format(Locale.getDefault());
	}
}
