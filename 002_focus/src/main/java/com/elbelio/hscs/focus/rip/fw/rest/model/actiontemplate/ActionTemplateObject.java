package com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The template of an action as shown to a client: the parameter names with their initial values,
 * in the order they were put.
 */
public class ActionTemplateObject
{
    /**
     * LinkedHashMap keeps put order. Putting a key again replaces its value but keeps its first
     * position.
     */
    private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
    
    public void put(String key, Object value)
    {
        parameters.put(key, value);
    }
    
    public Map<String, Object> getParameters()
    {
        // Returns the live map, not a copy.
        return parameters;
    }
}
