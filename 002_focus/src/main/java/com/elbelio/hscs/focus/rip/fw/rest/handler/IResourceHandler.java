/*
 * Declares the request entry points of a resource handler, one per HTTP method with collection and
 * single GET split apart, each taking the instance id and parsed RequestData, plus setup calls
 * that turn on locking for chosen methods and lift the login need per NumOfInstance and method.
 */
package com.elbelio.hscs.focus.rip.fw.rest.handler;

import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;

public interface IResourceHandler extends IOptionsHandler
{
    public AsyncApiHolder getAsyncApiHolder();
    
    public HttpResult<? extends IResourceCollection> handleCollectionGetMethod(String instanceId, RequestData data);
    
    public HttpResult<?> handleSingleGetMethod(String instanceId, RequestData data);
    
    public HttpResult<?> handlePutMethod(String instanceId, RequestData data);
    
    public HttpResult<?> handlePostMethod(String instanceId, RequestData data);
    
    public HttpResult<?> handleDeleteMethod(String instanceId, RequestData data);
    
    /**
     * enable resource lock for that method
     * @param methods
     */
    public void enableLock(AllowMethod... methods);
    
    /** 
     * allow anonymous access
     * @param instance
     * @param method
     */
    public void setLoginIsUnnecessary(NumOfInstance instance, AllowMethod method);
    
}
