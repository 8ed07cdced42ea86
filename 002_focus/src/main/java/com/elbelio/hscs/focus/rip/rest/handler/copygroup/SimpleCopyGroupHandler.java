package com.elbelio.hscs.focus.rip.rest.handler.copygroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliCopyGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.logic.CreateSimpleCopyGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.logic.GetLocalCopyGroupLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * The inner-simple-copygroups resource, which another REST server reads when it pairs volumes
 * across storages (RemoteCopyGroupHandler, CreateRemotePairJob, DeleteRemotePairJob): GET on the
 * collection gives every copy group of the storage with one of its device groups and its MU
 * number, one entry per row of raidcom get copy_grp, without grouping them; POST creates a copy group
 * of one device group (CreateRemotePairJob, for the partner's side of a new copy group).
 */
public class SimpleCopyGroupHandler extends DefaultObjectHandler {

    /**
     * One instance serves every request. It holds only the field mapping, and getCopyGroups makes
     * a new parser per call.
     */
    private GetLocalCopyGroupLogic groupLogic = new GetLocalCopyGroupLogic(
            CliFieldMapping.createCliJavaMapping(CliCopyGroup.class));

    public SimpleCopyGroupHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.SimpleCopyGroup, rip);
        // Only the collection URI is set up, so both GET and POST act on the whole collection.
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);
    }

    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
        CreateSimpleCopyGroupJob job = new CreateSimpleCopyGroupJob(resourceType, rip, query.getAuthentication(),
                query);
        // The copy group type given to createCopyGroup is fixed here, whatever the body holds.
        job.setup((LocalCopyGroup) query.getBodyRootModel(), "H");
        return new AsyncHttpResult(job);
    }

    @Override
    public HttpResult<ResourceCollection<LocalCopyGroup>> handleCollectionGetMethodSync(RestQuery query)
            throws RipException {
        // The channel is closed when the read ends, also when the command fails.
        try (IChannel session = RestUtil.openGeneralChannel(rip, query.getAuthentication())) {
            // With no filter and skipBlankRows true, every copy group comes back, except rows that
            // lack a copy group or device group name.
            List<LocalCopyGroup> copyGroups = groupLogic.getCopyGroups(session, null, true);
            return new HttpResult<ResourceCollection<LocalCopyGroup>>(HttpURLConnection.HTTP_OK,
                    new ResourceCollection<LocalCopyGroup>(copyGroups));
        }
    }
}
