/*
 * Serves the single audit-log syslog setting resource over REST: GET reads the current setting
 * synchronously, and PUT hands the new setting to an asynchronous modify job. Both paths first
 * pass the query and the authenticated user's storage to StorageDeviceUtil.checkHasMapp, then
 * check audit-log permission, view-only for GET and view-and-modify for PUT. The PUT path briefly
 * masks client certificate passwords in the parsed body and the raw body so they stay out of the
 * begin-method log entry, then restores them before the job is built.
 */
package com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.MaskPasswordUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.logic.AuditLogSyslogGetLogic;
import com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.logic.AuditLogSyslogModifyJob;
import com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.validator.AuditLogSyslogValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.validator.AuditLogSyslogValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.AuditLogSetting;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

import org.apache.commons.lang.StringUtils;

public class AuditLogSyslogHandler  extends DefaultObjectHandler {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(AuditLogSyslogHandler.class);
    /**
     * Created once in the constructor and reused for every GET; PUT does not use it.
     */
    private AuditLogSyslogGetLogic logic;

    public AuditLogSyslogHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.AuditlogSyslog, rip);
        logic = new AuditLogSyslogGetLogic();
        // Exposes the resource as a single instance accepting only GET and PUT; the send-test
        // operation is added separately as an action.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.PUT);
        registerAction(new SendTestInvokeAction(rip, resourceType));
        // Registers the syslog-specific validator, keyed by this handler class and the resource
        // type.
        validationManager.registerValidator(new ValidatorTypeInfo(
                AuditLogSyslogHandler.class, resourceType), new AuditLogSyslogValidator());
    }

    /**
     * Swaps in the syslog-specific validation manager for this resource type.
     */
    protected void registerValidationManager() {
        this.validationManager = new AuditLogSyslogValidationManager(resourceType);
    }


    @Override
    public HttpResult<AuditLogSetting> handleSingleGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleSingleGetMethodSync";
        logger.beginMethod(METHOD_NAME);
        try {
            Authentication auth = query.getAuthentication();
            StorageEntity storage = auth.getStorage();
            // The storage check runs before the permission check, and both work from the storage
            // resolved from the caller's authentication.
            StorageDeviceUtil.checkHasMapp(query, storage);
            // GET needs only view permission; both flags are passed as false.
            RestUserManagementUtils.checkViewAuditLogPermission(auth, false, false);
            AuditLogSetting auditlogSetting = logic.getAuditLogSetting(auth);
            // Returns status 200 with the setting as the body; failures propagate as RipException.
            return  new HttpResult<AuditLogSetting>(200, auditlogSetting);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    @Override
    public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handlePutMethodAsync";
        RequestData requestData = query.getRequestData();
        AuditLogSetting bodyRootModel = (AuditLogSetting)requestData.getBodyRootModel();

        // Keeps the real passwords so they can be put back after logging; the parsed body must
        // contain both a primary and a secondary server at this point.
        String tempPrimaryPassword = bodyRootModel.getPrimarySyslogServer().getClientCertFilePassword();
        String tempSecondaryPassword = bodyRootModel.getSecondarySyslogServer().getClientCertFilePassword();
        // Only a non-empty password is replaced by the mask, so an empty or null value is left as
        // it is.
        if (StringUtils.isNotEmpty(tempPrimaryPassword)) {
            bodyRootModel.getPrimarySyslogServer().setClientCertFilePassword(AuditLogSyslogConstants.MASKED_PASSWORD);
        }
        if (StringUtils.isNotEmpty(tempSecondaryPassword)) {
            bodyRootModel.getSecondarySyslogServer().setClientCertFilePassword(AuditLogSyslogConstants.MASKED_PASSWORD);
        }
		// The raw body is saved first so it can be restored after being swapped for the masked
		// copy.
		String tempRawBody = requestData.getRawBody();
		// Mask passwords in the raw body before logging
		String maskRawBody = MaskPasswordUtil.maskPassword(requestData.getRawBody());
		requestData.setRawBody(maskRawBody);
        Object[] logParam = {"query=" + query};
        // The begin-method log entry includes the query text, which is why masking has to happen
        // before this call.
        logger.beginMethod(METHOD_NAME, logParam);
        // Restores the real passwords and raw body right after logging, so the permission check
        // and the job see the actual values and not the mask.
        bodyRootModel.getPrimarySyslogServer().setClientCertFilePassword(tempPrimaryPassword);
        bodyRootModel.getSecondarySyslogServer().setClientCertFilePassword(tempSecondaryPassword);
        requestData.setRawBody(tempRawBody);
        try {
            Authentication auth = query.getAuthentication();
            StorageEntity storage = auth.getStorage();
            StorageDeviceUtil.checkHasMapp(query, storage);
            // PUT needs view-and-modify permission, stricter than the view check used by GET.
            RestUserManagementUtils.checkViewAndModifyAuditLogPermission(auth, false, false);
            AuditLogSetting auditLogSetting = (AuditLogSetting) query.getBodyRootModel();
            // The job is built and set up with the setting and object ID but not run here;
            // AsyncHttpResult wraps it so it is carried out outside this call.
            AuditLogSyslogModifyJob job = new AuditLogSyslogModifyJob(resourceType, rip, auth, query);
            job.setup(auditLogSetting, query.getObjectId());
            return new AsyncHttpResult(job);
        }
        finally {
            logger.endMethod(METHOD_NAME);
        }
    }

}
