/*
 * A plain holder of four class references, each with its own getter and setter. Nothing links them
 * or checks them, so any of them stays null until it is set, and a caller reading one must handle
 * null.
 */
package com.elbelio.hscs.focus.rip.fw.rest.model;

/**
 * The model classes that a request is read into: body root, action template, query and object ID.
 */
public class ModelType
{
    private Class<? extends BodyRootModelBase> bodyRootType;
    
    /**
     * Kept apart from bodyRootType. ActionTemplateBodyModel, itself a BodyRootModelBase, wraps a
     * TemplateBodyModelBase under "parameters", so an action request can need both classes at
     * once.
     */
    private Class<? extends TemplateBodyModelBase> templateType;
    
    private Class<? extends QueryModelBase> queryType;
    
    private Class<? extends ObjectIdModelBase> objectIdType;
    
    public Class<? extends BodyRootModelBase> getBodyRootType()
    {
        return bodyRootType;
    }
    
    public void setBodyRootType(Class<? extends BodyRootModelBase> bodyRootType)
    {
        this.bodyRootType = bodyRootType;
    }
    
    public Class<? extends TemplateBodyModelBase> getTemplateType()
    {
        return templateType;
    }
    
    public void setTemplateType(Class<? extends TemplateBodyModelBase> templateType)
    {
        this.templateType = templateType;
    }
    
    public Class<? extends QueryModelBase> getQueryType()
    {
        return queryType;
    }
    
    public void setQueryType(Class<? extends QueryModelBase> queryType)
    {
        this.queryType = queryType;
    }
    
    public Class<? extends ObjectIdModelBase> getObjectIdType()
    {
        return objectIdType;
    }
    
    public void setObjectIdType(Class<? extends ObjectIdModelBase> objectIdType)
    {
        this.objectIdType = objectIdType;
    }
}
