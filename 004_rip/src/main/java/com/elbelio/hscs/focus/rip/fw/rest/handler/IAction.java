package com.elbelio.hscs.focus.rip.fw.rest.handler;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateObject;

/**
 * Action object defines a REST API:
 * (1) definition of REST API (Action name)
 * (2) types of the request parameters (template body, query, object ID)
 * (3) allowed HTTP content type
 * (4) real implementation of REST API invoke
 */
public interface IAction
{
    public  Class<? extends TemplateBodyModelBase> getTemplateType();
    public  Class<? extends QueryModelBase> getQueryType();
    public  Class<? extends ObjectIdModelBase> getObjectIdType();
    public String getActionName();

    /**
     * Returns the HTTP content type this action accepts.
     */
    public String getAllowedContentType();

    /**
     * Runs the action for one request; objectId identifies the target instance from the URL.
     */
    public HttpResult<?> invoke(String objectId, RequestData requestData) throws RipException;
    public <T extends TemplateBodyModelBase>ActionTemplateObject getActionTemplateObject(String objectId, RequestData requestData) throws RipException; 

    /**
     * Returns the holder this action uses for asynchronous API execution.
     */
    public AsyncApiHolder getAsyncApiHolder();
}
