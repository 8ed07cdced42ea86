package com.elbelio.hscs.focus.rip.dmn.ext.salam.def;

import com.elbelio.hscs.focus.rip.dmn.ext.salam.model.SalamanderState;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * The Salamander resources that this server calls: the path of each (base path of the API plus the
 * resource's path) and the model of its answer.
 */
public enum SalamanderModelDef {

    /** The state of the GUM's Salamander (master or not, ready or not). */
    SALAMANDER_STATE("/ConfigurationManager/v1", "/salamander-state", SalamanderState.class);

    private final String basePath;

    private final String extendedPath;

    private final Class<? extends ModelBase> responseType;

    /**
     * The extended path starts with "/" and the base path has none at its end, so plain
     * concatenation joins them with one slash.
     */
    private SalamanderModelDef(String basePath, String extendedPath, Class<? extends ModelBase> responseType) {
        this.basePath = basePath;
        this.extendedPath = extendedPath;
        this.responseType = responseType;
    }

    /**
     * Includes the context path of the API, so it is used as is, not behind the server's own
     * context path.
     */
    public String getBasePath() {
        return basePath;
    }

    public String getExtendedPath() {
        return extendedPath;
    }

    /**
     * @return the model of the resource (of each element, for a collection)
     */
    public Class<? extends ModelBase> getResponseType() {
        return responseType;
    }
}
