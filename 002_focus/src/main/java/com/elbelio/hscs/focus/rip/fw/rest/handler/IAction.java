package com.elbelio.hscs.focus.rip.fw.rest.handler;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateObject;

/**
 * One named operation on a resource, selected by name and run against an instance id.
 */
public interface IAction
{
    /**
     * Get the template type that sent by HTTP body.
     */
    public Class<? extends TemplateBodyModelBase> getTemplateType();
    
    /*
     * Get the query type
     */
    public Class<? extends QueryModelBase> getQueryType();
    
    /*
     * Get the Objectid type
     */
    public Class<? extends ObjectIdModelBase> getObjectIdType();
    
    /**
     * Select action according to this name.
     */
    public String getActionName();

    /**
     * Get the content type that the request body of this action must have.
     */
    public String getAllowedContentType();
    
    /**
     * Invoke this action and get response result.
     * @param instanceId
     * @param data
     * @return
     * @throws RipException
     */
    public HttpResult<?> invoke(String instanceId, RequestData data)
            throws RipException;
    
    /**
     * Create action query. Convert template POST to action's request
     * @param instanceId
     * @param data
     * @return
     * @throws RipException
     */
    public <T extends TemplateBodyModelBase> ActionTemplateObject getActionTemplateObject(String instanceId,
            RequestData data)
            throws RipException;
    
    /**
     * Get holder for async api
     */
    public AsyncApiHolder getAsyncApiHolder();
    
}
