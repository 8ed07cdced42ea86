/*
 * Serves the single date-times instance of a storage. Both methods first pass
 * StorageDeviceUtil.checkHasMapp. GET then builds the response at once from DateTimeGetLogic. PUT
 * also checks the initial setting role, then hands the body and object ID to a DateTimeModifyJob
 * and returns it as an asynchronous result. Each method brackets its work with beginMethod and
 * endMethod logging.
 */
package com.elbelio.hscs.focus.rip.rest.handler.datetime;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.datetime.logic.DateTimeGetLogic;
import com.elbelio.hscs.focus.rip.rest.handler.datetime.logic.DateTimeModifyJob;
import com.elbelio.hscs.focus.rip.rest.model.v1.DateTime;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

/**
 * The date-times resource of a storage (its date, time and NTP settings, a singleton
 * {@code date-times/instance}): GET reads them from the GUM (DateTime getSetting); PUT starts a
 * job that changes them (DateTime setSetting), which needs the initial setting role, as the
 * storage's other GUM settings do.
 */
public class DateTimeHandler extends DefaultObjectHandler {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DateTimeHandler.class);

    /**
     * One instance serves every GET. DateTimeGetLogic keeps no per-request fields, and each call
     * opens its own JsonClient.
     */
    private DateTimeGetLogic logic = new DateTimeGetLogic();

    public DateTimeHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.DateTime, rip);
        // The URI names one instance (NumOfInstance.SINGLE), and only GET and PUT are set up for
        // it.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.PUT);
    }

    @Override
    public HttpResult<DateTime> handleSingleGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleSingleGetMethodSync";
        logger.beginMethod(METHOD_NAME);
        try {
            Authentication auth = query.getAuthentication();
            // Runs before any GUM call, so a request stopped here opens no JsonClient.
            StorageDeviceUtil.checkHasMapp(query, auth.getStorage());
            // Answers 200 with the converted settings. getDateTime has already turned JSON API
            // errors into RestExceptions.
            return new HttpResult<DateTime>(200, logic.getDateTime(auth));
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    @Override
    public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handlePutMethodAsync";
        logger.beginMethod(METHOD_NAME, "query=" + query);
        try {
            Authentication auth = query.getAuthentication();
            StorageDeviceUtil.checkHasMapp(query, auth.getStorage());
            // Runs after the storage check and before the job is built, so the job is created only
            // once both checks have been passed.
            RestUserManagementUtils.hasInitialSettingRole(auth);
            DateTimeModifyJob job = new DateTimeModifyJob(resourceType, rip, auth, query);
            // The job fills each member the body leaves null from the storage's current settings.
            // The object ID becomes the single entry of the job's result.
            job.setup((DateTime) query.getBodyRootModel(), query.getObjectId());
            return new AsyncHttpResult(job);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }
}
