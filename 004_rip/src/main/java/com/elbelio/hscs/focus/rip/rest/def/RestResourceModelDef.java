package com.elbelio.hscs.focus.rip.rest.def;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

/**
 * Binds one REST resource type (the path segment, such as "ldevs") to its body, query and
 * object-ID model classes.
 *
 * @param <B> body model
 * @param <Q> query model
 * @param <I> object-ID model
 */
public class RestResourceModelDef<B extends BodyRootModelBase, Q extends QueryModelBase, I extends ObjectIdModelBase> {

    /**
     * The path segment that identifies this resource; it is fixed for the life of the definition.
     */
    private final String resourceType;

    private final Class<B> modelType;

    private final Class<Q> queryType;

    private final Class<I> idType;

    /**
     * No argument is checked here; a null type or class is stored as given and returned as is by
     * its getter.
     */
    public RestResourceModelDef(String resourceType, Class<B> modelType, Class<Q> queryType, Class<I> idType) {
        this.resourceType = resourceType;
        this.modelType = modelType;
        this.queryType = queryType;
        this.idType = idType;
    }

    public String getResourceType() {
        return resourceType;
    }

    public Class<B> getModelType() {
        return modelType;
    }

    public Class<Q> getQueryType() {
        return queryType;
    }

    public Class<I> getIdType() {
        return idType;
    }
}
