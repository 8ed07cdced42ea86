package com.elbelio.hscs.focus.rip.fw.rest.model;

/**
 * Body root of an action request: {"parameters": {...}}.
 *
 * @param <T> template type of the action
 */
public class ActionTemplateBodyModel<T extends TemplateBodyModelBase> extends BodyRootModelBase
{
    /**
     * Typed by the action's template class; that class must be in the JAXB context.
     */
    private T parameters;
    
    public T getParameters()
    {
        return parameters;
    }
    
    public void setParameters(T parameters)
    {
        this.parameters = parameters;
    }
}
