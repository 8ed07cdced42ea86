package com.elbelio.hscs.focus.rip.dmn.ext.rest;

import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;

import java.util.List;

import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Client of one &lt;&lt;objects&gt;&gt; resource of the REST API of another server: the URL is
 * base/version/objects/storages/devId/resourceType[/objectId]. Creating and deleting go through
 * a Job (postObject, deleteObject), or answer at once with the object (postSyncObject,
 * deleteSyncObject) for the private resources that work that way.
 *
 * @param <MDL> type of the object
 * @param <QRY> type of the query
 * @param <ID> type of the object ID
 */
public class ObjectRestClient<MDL extends BodyRootModelBase, QRY extends QueryModelBase, ID extends ObjectIdModelBase> {

    private final RestClient parent;
    private final String resourceType;
    private final Class<MDL> mdl;

    /**
     * @param parent the client of the server
     * @param resourceType the resource type, such as "private-rmclis"
     * @param mdl type of the object
     * @param qry type of the query
     * @param id type of the object ID
     */
    public ObjectRestClient(RestClient parent, String resourceType, Class<MDL> mdl, Class<QRY> qry, Class<ID> id) {
        // qry and id are not kept; they only bind the type parameters.
        this.parent = parent;
        this.resourceType = resourceType;
        this.mdl = mdl;
    }

    /**
     * GET of one object.
     */
    public RestClientResult<MDL> getObject(ID id) throws RipException {
        return getObject(id, null);
    }

    /**
     * GET of one object.
     */
    public RestClientResult<MDL> getObject(ID id, RestRequest builder) throws RipException {
        GetMethod method = new GetMethod(buildUrl(id));
        return parent.getSingle(method, resourceType, mdl, builder);
    }

    /**
     * GET of the collection.
     */
    public RestClientResult<List<MDL>> getObjects() throws RipException {
        return getObjects(null);
    }

    /**
     * GET of the collection.
     */
    public RestClientResult<List<MDL>> getObjects(RestRequest builder) throws RipException {
        // No ID gives the collection URL.
        GetMethod method = new GetMethod(buildUrl(null));
        return parent.getCollection(method, resourceType, mdl, builder);
    }

    /**
     * POST to the collection, waiting for its Job.
     */
    public RestClientResult<Job> postObject(MDL object) throws RipException {
        return postObject(object, null);
    }

    /**
     * POST to the collection, waiting for its Job.
     */
    public RestClientResult<Job> postObject(MDL object, RestRequest builder) throws RipException {
        // executeJob sends the body and polls the Job until it completes; a failed Job or a
        // timeout throws. The result reports the collection URL.
        return RestClientExecuteJob.executeJob(new PostMethod(buildUrl(null)), object, builder, parent,
                resourceType);
    }

    /**
     * POST to the collection that answers with the object at once (200).
     */
    public RestClientResult<MDL> postSyncObject(MDL object, RestRequest builder) throws RipException {
        // No Job here: postCollection reads the answer into mdl, where postObject yields the Job
        // instead.
        return parent.postCollection(new PostMethod(buildUrl(null)), resourceType, object, mdl, builder);
    }

    /**
     * DELETE of one object, waiting for its Job.
     */
    public RestClientResult<Job> deleteObject(ID id) throws RipException {
        // With a null body executeJob sets no body, so this sends a DELETE with no content.
        return deleteObject(id, null, null);
    }

    /**
     * DELETE of one object with a body, waiting for its Job.
     */
    public RestClientResult<Job> deleteObject(ID id, MDL object) throws RipException {
        return deleteObject(id, object, null);
    }

    /**
     * DELETE of one object with a body, waiting for its Job.
     */
    public RestClientResult<Job> deleteObject(ID id, MDL object, RestRequest builder) throws RipException {
        // The ID becomes the last URL segment, but the result reports the collection URL, not this
        // one.
        return RestClientExecuteJob.executeJob(new DeleteWithBodyMethod(buildUrl(id)), object, builder, parent,
                resourceType);
    }

    /**
     * DELETE of one object with a body, answered at once (200) with the object.
     */
    public RestClientResult<MDL> deleteSyncObject(ID id, MDL object, RestRequest builder) throws RipException {
        // postCollection sends whatever method is built here, so a DELETE with a body goes through
        // it as well.
        return parent.postCollection(new DeleteWithBodyMethod(buildUrl(id)), resourceType, object, mdl, builder);
    }

    /**
     * The collection, object and Job URLs all come from one builder, so their form stays the same.
     */
    private String buildUrl(ObjectIdModelBase id) throws RipException {
        return RestClientExecuteJob.buildObjectsUrl(resourceType, id, parent);
    }

    /**
     * A DELETE that carries a body: commons-httpclient sends a body only with an entity enclosing
     * method, so this is a POST whose request line says DELETE.
     */
    private static class DeleteWithBodyMethod extends PostMethod {
        DeleteWithBodyMethod(String url) {
            super(url);
        }

        @Override
        public String getName() {
            // HttpMethodBase writes getName() on the request line, so this override is the only
            // change needed; the body handling comes from PostMethod.
            return "DELETE";
        }
    }
}
