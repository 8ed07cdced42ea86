package com.elbelio.hscs.focus.rip.fw.rest.handler;

import java.util.Map;

/**
 * Holds the actions of a resource or service, by action name.
 */
public interface IActionHandler
{
    /**
     * @return the actions by name; the handler's own map, so callers register into it
     */
    public Map<String, IAction> getActions();
}
