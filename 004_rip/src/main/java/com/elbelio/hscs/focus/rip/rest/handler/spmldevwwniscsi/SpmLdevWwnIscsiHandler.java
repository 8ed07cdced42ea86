package com.elbelio.hscs.focus.rip.rest.handler.spmldevwwniscsi;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.spmldevwwniscsi.logic.CreateSpmLdevWwnIscsiJob;
import com.elbelio.hscs.focus.rip.rest.handler.spmldevwwniscsi.logic.DeleteSpmLdevWwnIscsiJob;
import com.elbelio.hscs.focus.rip.rest.model.v1.SpmLdevWwnIscsi;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SpmLdevWwnIscsiObjectIdModel;

/**
 * REST handler of the links between an I/O-controlled LDEV and a host WWN or iSCSI name
 * (io-control-ldev-wwns-iscsis): POST on the collection and DELETE on one link, each run as a job.
 */
public class SpmLdevWwnIscsiHandler extends DefaultObjectHandler {

    /**
     * Neither URI allows GET, and no validator is registered here.
     */
    public SpmLdevWwnIscsiHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.SpmLdevWwnIscsi, rip);
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.DELETE);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.POST);
    }

    /**
     * The link is named by the body (LDEV ID and WWN or iSCSI name).
     */
    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
        SpmLdevWwnIscsi body = (SpmLdevWwnIscsi) query.getBodyRootModel();
        // The body's two fields are copied into an object-ID model, so the create and delete jobs
        // both get the same type.
        SpmLdevWwnIscsiObjectIdModel link = new SpmLdevWwnIscsiObjectIdModel();
        link.setLdevId(body.getLdevId());
        link.setWwnOrIscsiName(body.getWwnOrIscsiName());
        CreateSpmLdevWwnIscsiJob job = new CreateSpmLdevWwnIscsiJob(resourceType, rip,
                query.getAuthentication(), query);
        job.setup(link);
        return new AsyncHttpResult(job);
    }

    /**
     * The link is named by the object ID of the URI (LDEV ID and WWN or iSCSI name).
     */
    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
        DeleteSpmLdevWwnIscsiJob job = new DeleteSpmLdevWwnIscsiJob(resourceType, rip,
                query.getAuthentication(), query);
        // The cast needs the object-ID model of this resource to be SpmLdevWwnIscsiObjectIdModel;
        // the body is not read.
        job.setup((SpmLdevWwnIscsiObjectIdModel) query.getObjectIdModel());
        return new AsyncHttpResult(job);
    }
}
