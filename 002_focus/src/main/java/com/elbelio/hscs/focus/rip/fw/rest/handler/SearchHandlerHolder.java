package com.elbelio.hscs.focus.rip.fw.rest.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of the search (view) handlers, filled once at start-up (SearchManager): each found
 * by its resource type, the view name of /{version}/views/{view-name}. Their models join the JAXB
 * context of the REST API through {@link RestHandlerHolder}.
 */
public class SearchHandlerHolder
{
    private static final SearchHandlerHolder instance = new SearchHandlerHolder();

    private final Map<String, IRestHandler> handlers = new ConcurrentHashMap<String, IRestHandler>();

    private SearchHandlerHolder()
    {
    }

    public static SearchHandlerHolder getInstance()
    {
        return instance;
    }

    /**
     * Registers a handler under its resource type, with its body model and the template models of
     * its actions.
     * @param handler search handler
     */
    public void registerHandler(IRestHandler handler)
    {
        // A null resource type throws NullPointerException here. An existing entry under the same
        // type is replaced.
        handlers.put(handler.getResourceType(), handler);
        RestHandlerHolder.getInstance().registerType(handler.getType());
        IActionHandler actionHandler = handler.getActionHandler();
        // With no action handler or no action map, only the body model is registered. A null
        // template type is skipped by registerType.
        if (actionHandler != null && actionHandler.getActions() != null)
        {
            for (IAction action : actionHandler.getActions().values())
            {
                RestHandlerHolder.getInstance().registerType(action.getTemplateType());
            }
        }
    }

    /**
     * @param viewName resource type (actual view name)
     * @return the handler, or null when none is registered
     */
    public IRestHandler getHandler(String viewName)
    {
        // ConcurrentHashMap.get throws on a null key, so null is answered here.
        return viewName == null ? null : handlers.get(viewName);
    }
}
