package com.elbelio.hscs.focus.rip.rest.def;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

/**
 * Binds one action (the name in /actions/{name}/invoke) to its template (the "parameters" of the
 * body), query and object-ID model classes.
 *
 * @param <T> template model
 * @param <Q> query model
 * @param <I> object-ID model
 */
public class RestActionModelDef<T extends TemplateBodyModelBase, Q extends QueryModelBase, I extends ObjectIdModelBase> {

    /**
     * The name that identifies this action; it is fixed for the life of the definition.
     */
    private final String actionName;

    private final Class<T> modelType;

    private final Class<Q> queryType;

    private final Class<I> idType;

    /**
     * No argument is checked here; a null name or class is stored as given and returned as is by
     * its getter.
     */
    public RestActionModelDef(String actionName, Class<T> modelType, Class<Q> queryType, Class<I> idType) {
        this.actionName = actionName;
        this.modelType = modelType;
        this.queryType = queryType;
        this.idType = idType;
    }

    public String getActionName() {
        return actionName;
    }

    public Class<T> getModelType() {
        return modelType;
    }

    public Class<Q> getQueryType() {
        return queryType;
    }

    public Class<I> getIdType() {
        return idType;
    }
}
