/*
 * Holds what has been parsed from one REST request: the target object id and action name, the
 * Jersey-backed QueryContext, typed header, body, query and object-id models, and the raw body
 * text. Setters fill it and handlers read it; the model getters are generic so callers get their
 * concrete model type without a cast. Its string form is built from a copy whose raw body has any
 * chapPassword value replaced with asterisks.
 */
package com.elbelio.hscs.focus.rip.fw.rest.handler;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.HeaderModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

import java.util.Locale;

public class RequestData
{
    private String objectId;
    
    private String actionName;
    
    private QueryContext context;
    
    private HeaderModelBase headerModel;
    
    private BodyRootModelBase bodyRootModel;
    
    private QueryModelBase queryModel;
    
    private ObjectIdModelBase objectIdModel;
    
    private String rawBody;
    
    public String getObjectId()
    {
        return objectId;
    }
    
    public void setObjectId(String instanceId)
    {
        this.objectId = instanceId;
    }
    
    public String getActionName()
    {
        return actionName;
    }
    
    public void setActionName(String actionName)
    {
        this.actionName = actionName;
    }
    
    public QueryContext getContext()
    {
        return context;
    }
    
    /**
     * Storing the context also calls getQuery, which reads the filter parameters from the URL and
     * caches them inside the context; a null context throws NullPointerException here.
     */
    public void setContext(QueryContext context)
    {
        this.context = context;
        context.getQuery();
    }
    
    /**
     * Needs the context set first; QueryContext.getLocale adds English when nothing matches, so
     * get(0) returns the first matching supported locale or English.
     */
    public Locale getLocale()
    {
        return this.context.getLocale(RestConfigHolder.getConfig().getSupportLocales()).get(0);
    }
    
    /**
     * The cast is unchecked: T comes from the caller's target type, and a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends HeaderModelBase> T getHeaderModel()
    {
        return (T) headerModel;
    }
    
    public <T extends HeaderModelBase> void setHeaderModel(T model)
    {
        this.headerModel = model;
    }
    
    @SuppressWarnings("unchecked")
    public <T extends BodyRootModelBase> T getBodyRootModel()
    {
        return (T) bodyRootModel;
    }
    
    public <T extends BodyRootModelBase> void setBodyRootModel(T model)
    {
        this.bodyRootModel = model;
    }
    
    @SuppressWarnings("unchecked")
    public <T extends QueryModelBase> T getQueryModel()
    {
        return (T) queryModel;
    }
    
    public <T extends QueryModelBase> void setQueryModel(T queryModel)
    {
        this.queryModel = queryModel;
    }
    
    @SuppressWarnings("unchecked")
    public <T extends ObjectIdModelBase> T getObjectIdModel()
    {
        return (T) objectIdModel;
    }
    
    public <E extends ObjectIdModelBase> void setObjectIdModel(E instanceIdModel)
    {
        this.objectIdModel = instanceIdModel;
    }
    
    public String getRawBody()
    {
        return rawBody;
    }
    
    public void setRawBody(String body)
    {
        this.rawBody = body;
    }
    
    public String toString()
    {
        return StringUtil.toString(MaskChapPassword(this));
    }
    
    /**
     * Builds a new RequestData sharing the same model and context references; a null argument
     * yields an empty instance, and a null raw body becomes an empty string.
     */
    private RequestData MaskChapPassword(RequestData requestData)
    {
        RequestData maskedRequestData = new RequestData();
        String maskedRawBody = new String();
        
        if (null != requestData)
        {
            maskedRequestData.setActionName(requestData.getActionName());
            maskedRequestData.setBodyRootModel(requestData.getBodyRootModel());
            // Set directly, so no getQuery call runs and a null context does not throw.
            maskedRequestData.context = requestData.getContext();
            maskedRequestData.setHeaderModel(requestData.getHeaderModel());
            maskedRequestData.setObjectId(requestData.getObjectId());
            maskedRequestData.setObjectIdModel(requestData.getObjectIdModel());
            maskedRequestData.setQueryModel(requestData.getQueryModel());
            
            if (null != requestData.getRawBody())
            {
                // Allows whitespace around the colon, and the value match cannot cross a line
                // break, so a body line like "chapPassword" : "secret" becomes
                // "chapPassword":"****".
                maskedRawBody = requestData.getRawBody().replaceAll("\"chapPassword\"[.\\t\\n\\r\\s]*:[.\\t\\n\\r\\s*]*\".*\"", "\"chapPassword\":\"****\"");
            }
            
            maskedRequestData.setRawBody(maskedRawBody);
            
        }
        
        return maskedRequestData;
    }
}
