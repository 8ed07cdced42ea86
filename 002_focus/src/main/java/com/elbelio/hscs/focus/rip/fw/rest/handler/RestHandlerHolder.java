package com.elbelio.hscs.focus.rip.fw.rest.handler;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of REST handlers, filled once at start-up (InitServlet): object handlers
 * (/objects/{type}), service handlers (/services/{name}) and configuration handlers
 * (/configuration/{type}), each found by its resource type. It also collects the model classes
 * that the JAXB context of the REST API is made from.
 */
public class RestHandlerHolder
{
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final RestHandlerHolder instance = new RestHandlerHolder();
    
    /**
     * ConcurrentHashMap lets per-request lookups read without a lock. A put under an existing
     * resource type replaces the earlier handler.
     */
    private final Map<String, IRestHandler> objectHandlers = new ConcurrentHashMap<String, IRestHandler>();
    
    private final Map<String, IRestHandler> serviceHandlers = new ConcurrentHashMap<String, IRestHandler>();
    
    private final Map<String, IRestHandler> configurationHandlers = new ConcurrentHashMap<String, IRestHandler>();
    
    /**
     * Keeps insertion order and holds each class once. It is not thread-safe, so every access goes
     * through a synchronized method.
     */
    private final Set<Class<?>> dataModels = new LinkedHashSet<Class<?>>();
    
    private RestHandlerHolder()
    {
    }
    
    public static RestHandlerHolder getInstance()
    {
        return instance;
    }
    
    /**
     * Adds a model class to the JAXB context.
     * @param type model class
     */
    public synchronized void registerType(Class<?> type)
    {
        // A null is skipped, so a handler without a body model still registers.
        if (type != null)
        {
            dataModels.add(type);
        }
    }
    
    public void registerObjectHandler(IRestHandler handler)
    {
        register(objectHandlers, handler);
    }
    
    public void registerServiceHandler(IRestHandler handler)
    {
        register(serviceHandlers, handler);
    }
    
    public void registerConfigurationHandler(IRestHandler handler)
    {
        register(configurationHandlers, handler);
    }
    
    /**
     * @param objectType resource type of the URI
     * @return the handler, or null when none is registered
     */
    public IRestHandler getObjectHandler(String objectType)
    {
        // ConcurrentHashMap.get throws on a null key, so null is answered here.
        return objectType == null ? null : objectHandlers.get(objectType);
    }
    
    public IRestHandler getServiceHandler(String serviceName)
    {
        return serviceName == null ? null : serviceHandlers.get(serviceName);
    }
    
    public IRestHandler getConfigurationHandler(String objectType)
    {
        return objectType == null ? null : configurationHandlers.get(objectType);
    }
    
    /**
     * @return the registered model classes, for JAXBContext.newInstance
     */
    public synchronized Class<?>[] getDataModels()
    {
        // Returns a copy, so JAXBContext.newInstance gets a fixed array even if types are added
        // later.
        return dataModels.toArray(new Class<?>[dataModels.size()]);
    }
    
    /**
     * Registers the handler under its resource type, and its body model for the JAXB context.
     */
    private void register(Map<String, IRestHandler> handlers, IRestHandler handler)
    {
        // A null resource type makes ConcurrentHashMap throw NullPointerException before the model
        // is registered.
        handlers.put(handler.getResourceType(), handler);
        registerType(handler.getType());
    }
}
