package com.elbelio.hscs.focus.rip.dmn.ext.rest;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

/**
 * Client of one &lt;&lt;services&gt;&gt; resource of the REST API of another server.
 *
 * @param <MDL> type of the object
 * @param <QRY> type of the query
 * @param <ID> type of the object ID
 */
public class ServiceRestClient<MDL extends BodyRootModelBase, QRY extends QueryModelBase, ID extends ObjectIdModelBase> {

    private final RestClient parent;
    private final String resourceType;
    private final Class<MDL> mdl;

    /**
     * The query and ID types are only type parameters; unlike ObjectRestClient, the constructor
     * takes no Class for them.
     */
    public ServiceRestClient(RestClient parent, String resourceType, Class<MDL> mdl) {
        this.parent = parent;
        this.resourceType = resourceType;
        this.mdl = mdl;
    }
}
