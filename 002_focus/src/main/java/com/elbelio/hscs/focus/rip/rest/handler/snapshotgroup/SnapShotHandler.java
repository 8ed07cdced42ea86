/*
 * Serves snapshot pairs. GET on one pair or on the collection queries the storage through a
 * general channel and GetSnapShotGroupLogic. POST and DELETE only build a job and return it as an
 * AsyncHttpResult, so they do no storage query here. A single snapshot is always addressed by
 * P-VOL LDEV ID and MU number through analyzeId. The collection GET instead copies the four query
 * filters into one SnapShotGroup search target.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic.CreateSnapShotGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic.DeleteSnapShotGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic.GetSnapShotGroupLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.SnapShotQueryModel;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * REST handler of snapshots (snapshot pairs), each named by its P-VOL LDEV ID and MU number: GET
 * on one snapshot and on the collection (by snapshot group, P-VOL, MU number or S-VOL), POST on
 * the collection to add a pair to a snapshot group, DELETE on one snapshot, and the resync and
 * unassign-volume actions. POST and DELETE run as jobs.
 */
public class SnapShotHandler extends DefaultObjectHandler {

    public SnapShotHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.SnapShot, rip);
        // Single-snapshot URIs accept only GET and DELETE; the actions below are reached through
        // invoke.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.DELETE);
        // Collection URIs accept GET and POST; POST here creates a pair, so PUT and PATCH are not
        // offered on either URI type.
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);
        registerAction(new ResyncSnapShotAction(rip, resourceType));
        registerAction(new UnassignVolumeSnapShotAction(rip, resourceType));
    }

    @Override
    public HttpResult<?> handleSingleGetMethodSync(RestQuery query) throws RipException {
        // The target carries only P-VOL and MU number; the group name and S-VOL stay unset for the
        // lookup.
        SnapShotGroup target = analyzeId(query);
        try (IChannel session = RestUtil.openGeneralChannel(rip, query.getAuthentication())) {
            // A new logic each request: it keeps state while it reads one output.
            List<SnapShotGroup> list = new GetSnapShotGroupLogic().getSnapShotGroups(session, target,
                    query.getStorage().getModel().name());
            // Both a null and an empty result give 404.
            if (list == null || list.isEmpty()) {
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND,
                        RipMessage.get().REST_OBJECT_NOT_EXIST(query.getObjectId()));
            }
            // Only the first match is returned, even if the logic lists more than one.
            return new HttpResult<SnapShotGroup>(HttpURLConnection.HTTP_OK, list.get(0));
        }
    }

    @Override
    public HttpResult<? extends IResourceCollection> handleCollectionGetMethodSync(RestQuery query)
            throws RipException {
        // Each filter missing from the query stays null on the target; how a null filter is
        // treated is up to GetSnapShotGroupLogic.
        SnapShotQueryModel context = (SnapShotQueryModel) query.getQueryModel();
        SnapShotGroup target = new SnapShotGroup();
        target.setSnapshotGroupName(context.getSnapshotGroupName());
        target.setPvolLdevId(context.getPvolLdevId());
        target.setMuNumber(context.getMuNumber());
        target.setSvolLdevId(context.getSvolLdevId());
        try (IChannel session = RestUtil.openGeneralChannel(rip, query.getAuthentication())) {
            List<SnapShotGroup> list = new GetSnapShotGroupLogic().getSnapShotGroups(session, target,
                    query.getStorage().getModel().name());
            // An empty result is still 200 with an empty collection, unlike the single GET's 404.
            return new HttpResult<ResourceCollection<SnapShotGroup>>(HttpURLConnection.HTTP_OK,
                    new ResourceCollection<SnapShotGroup>(list));
        }
    }

    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
        // The job gets its own GetSnapShotGroupLogic, so no logic instance is shared between
        // requests.
        CreateSnapShotGroupJob job = new CreateSnapShotGroupJob(resourceType, rip, query.getAuthentication(),
                query, new GetSnapShotGroupLogic());
        // The body is cast straight to SnapShotGroup, so POST relies on the framework having
        // parsed it as that model.
        job.setup((SnapShotGroup) query.getBodyRootModel());
        return new AsyncHttpResult(job);
    }

    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
        // The pair's existence is not checked here; that is left to the job.
        DeleteSnapShotGroupJob job = new DeleteSnapShotGroupJob(resourceType, rip, query.getAuthentication(),
                query);
        job.setup(analyzeId(query));
        return new AsyncHttpResult(job);
    }

    /**
     * Shared by the single GET and DELETE, so both address a pair by the same two object ID
     * fields.
     */
    private SnapShotGroup analyzeId(RestQuery query) {
        SnapShotObjectIdModel id = (SnapShotObjectIdModel) query.getObjectIdModel();
        SnapShotGroup ssg = new SnapShotGroup();
        ssg.setPvolLdevId(id.getPvolLdevId());
        ssg.setMuNumber(id.getMuNumber());
        return ssg;
    }
}
