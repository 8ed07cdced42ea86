package com.elbelio.hscs.focus.rip.dmn.ext.rest;

import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Client of one &lt;&lt;configuration&gt;&gt; resource of the REST API of another server: the URL
 * is base/configuration/resourceType, one object per resource type.
 *
 * @param <MDL> type of the object
 */
public class ConfigRestClient<MDL extends BodyRootModelBase> {

    private final RestClient parent;
    private final String resourceType;
    /**
     * The type that the single response body is read into.
     */
    private final Class<MDL> mdl;

    public ConfigRestClient(RestClient parent, String resourceType, Class<MDL> mdl) {
        this.parent = parent;
        this.resourceType = resourceType;
        this.mdl = mdl;
    }

    /**
     * GET of the object.
     */
    public RestClientResult<MDL> getObject() throws RipException {
        return getObject(null);
    }

    /**
     * GET of the object.
     */
    public RestClientResult<MDL> getObject(RestRequest builder) throws RipException {
        // Unlike the objects URL, this has no version or storage segment:
        // base/configuration/resourceType.
        GetMethod method = new GetMethod(parent.buildUrl() + "/configuration/" + resourceType);
        return parent.getSingle(method, resourceType, mdl, builder);
    }
}
