package com.elbelio.hscs.focus.rip.fw.rest.handler;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds which APIs of a resource or action run asynchronously (as a job). An API is asynchronous
 * after addAsyncApi and synchronous again after addSyncApi; the last call wins.
 */
public class AsyncApiHolder
{
    /**
     * Lookups build new ApiType instances, so they rely on ApiType's equals and hashCode to match
     * the instances added earlier.
     */
    private final Set<ApiType> asyncApis = new HashSet<ApiType>();
    
    /**
     * Every access to the set goes through these synchronized methods, which lets request threads
     * share one holder.
     */
    public synchronized void addAsyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod)
    {
        asyncApis.add(new ApiType(numOfInstance, allowMethod));
    }
    
    public synchronized void addSyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod)
    {
        // Removing an API that was never made asynchronous does nothing.
        asyncApis.remove(new ApiType(numOfInstance, allowMethod));
    }
    
    public synchronized boolean isAsyncApi(NumOfInstance numOfInstance, AllowMethod allowMethod)
    {
        return asyncApis.contains(new ApiType(numOfInstance, allowMethod));
    }
}
