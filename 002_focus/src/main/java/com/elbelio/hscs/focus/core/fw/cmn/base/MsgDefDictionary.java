package com.elbelio.hscs.focus.core.fw.cmn.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the message definitions by message id.
 */
public class MsgDefDictionary {

	/**
	 * A concurrent map lets definitions be registered from several threads. putIfAbsent makes the
	 * check and the insert one step.
	 */
	private static final Map<String, LogMsgDef> DEFS = new ConcurrentHashMap<String, LogMsgDef>();

	/**
	 * Registers a definition under its message id. Registering the same definition again is
	 * harmless.
	 *
	 * @param def the definition
	 * @throws IllegalArgumentException if another definition already holds the id
	 */
	public static void registerMsgDef(LogMsgDef def) {
		LogMsgDef old = DEFS.putIfAbsent(def.getMessageID(), def);
		// Compares by identity, so a separate but equal definition with the same id is still
		// refused.
		if (old != null && old != def) {
			throw new IllegalArgumentException("Message id " + def.getMessageID() + " is already registered");
		}
	}
}
