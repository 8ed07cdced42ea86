package com.elbelio.hscs.focus.rip.fw.rest.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This class is a class to get a message according to a language of client.
 */
public class MessageUtil {
	/** Trace message at the start of a processing step. */
	public static final LogMsg START_TRACE_MSG = RipMessage.get().TRACE_MAINTENANCE_DEBUG("start");

	/** Trace message at the end of a processing step. */
	public static final LogMsg END_TRACE_MSG = RipMessage.get().TRACE_MAINTENANCE_DEBUG("end");

	/**
	 * Get HTML tag as well as message body
	 * @param _msg		Message object
	 * @param _locales	Locale list
	 * @return message with HTML tags
	 */
	public static String getMessageBody(LogMsg _msg, List<Locale> _locales) {
		String body;
		// Japanese is chosen when either the bare language or the Japan-specific locale appears
		// anywhere in the list; every other case, including a null list, falls back to English.
		if (_locales != null && (_locales.contains(Locale.JAPANESE) || _locales.contains(Locale.JAPAN))) {
			// ja
			body = _msg.formatBody(Locale.JAPANESE);
		} else {
			// en
			body = _msg.formatBody(Locale.ENGLISH);
		}

		return body;
	}

	/**
	 * Get message without HTML tag
	 * @param _msg	Message object
	 * @return	message without HTML tags
	 */
	public static String getMessage(LogMsg _msg) {
		// The server's default locale stands in for the client's when no request context is
		// available.
		List<Locale> locales = Arrays.asList(Locale.getDefault());
		return getMessage(_msg, locales);
	}

	/**
	 * Get message without HTML tag
	 * @param _msg		Message object
	 * @param _context	QueryContext object
	 * @return	message without HTML tags
	 */
	public static String getMessage(LogMsg _msg, QueryContext _context) {
		// The client's locales are resolved against the configured support list, so the result
		// depends on RestConfigHolder having been loaded first.
		List<Locale> locales = _context.getLocale(RestConfigHolder.getConfig().getSupportLocales());
		return getMessage(_msg, locales);
	}

	/**
	 * Get message without HTML tag
	 * @param _msg		Message object
	 * @param _locales	Locale list
	 * @return	message without HTML tags
	 */
	public static String getMessage(LogMsg _msg, List<Locale> _locales) {
		String body = getMessageBody(_msg, _locales);
		// The formatted body must hold exactly three parts split by "#delimiter#"; only the first
		// part, the text without HTML tags, is returned.
		String[] messages = body.split("#delimiter#");
		Assert.check(messages.length == 3,
				"Message " + _msg.getLogMsgDef().getMessageIDAndType() + " isn't written in \"msg-focus-restapi.xls\" file");
		return messages[0];
	}
}
