package com.elbelio.hscs.focus.rip.fw.rest.handler;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

/**
 * The REST handler of one resource type: its model classes, the handler of its HTTP methods and
 * the handler of its actions.
 */
public interface IRestHandler
{
    /**
     * The key the handler is registered under; a later handler with the same key replaces the
     * earlier one.
     */
    public String getResourceType();
    
    /**
     * Body root model, added to the JAXB context when the handler is registered; null adds
     * nothing.
     */
    public Class<? extends BodyRootModelBase> getType();
    
    public Class<? extends QueryModelBase> getQueryType();
    
    public Class<? extends ObjectIdModelBase> getObjectIdType();
    
    public IResourceHandler getResourceHandler();
    
    /**
     * May be null; SearchHandlerHolder then registers only the body model.
     */
    public IActionHandler getActionHandler();
    
    /**
     * Whether the body of a request with this method on this URI is read.
     * 
     * @param httpMethod HTTP method
     * @param objectId object ID of the URI, null for the collection
     */
    public boolean isAllowReadBodyMethod(String httpMethod, String objectId);
}
