package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.rip.fw.rest.handler.IAction;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IActionHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the actions of a handler by action name; the handler registers its actions into the map
 * that getActions returns, and the action request handlers look them up there.
 */
public class DefaultActionHandler implements IActionHandler {

	/** Actions by action name */
	private final Map<String, IAction> actions = new ConcurrentHashMap<String, IAction>();

	@Override
	public Map<String, IAction> getActions() {
		// The live map, so actions the handler registers are seen by every lookup.
		// ConcurrentHashMap lets lookups run while actions are added, and it refuses a null name
		// or action.
		return actions;
	}
}
