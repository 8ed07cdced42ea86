/*
 * Implements the audit-log send-test action attached to the syslog setting resource. After the
 * storage mapping check and a view-and-modify audit-log permission check, it builds an
 * AuditLogSyslogSendTestJob and returns it wrapped in AsyncHttpResult, so the test is carried out
 * by the job rather than in this call. Unlike the PUT path, it makes no setup call on the job,
 * which receives only the resource type, context, authentication and query.
 */
package com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.logic.AuditLogSyslogSendTestJob;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

public class SendTestInvokeAction extends DefaultAction {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SendTestInvokeAction.class);

    public SendTestInvokeAction(RipManagerContext rip, String resoruceType) {
        // Binds this action to the AuditLogSendTest definition and to the resource type passed in
        // by the owning handler.
        super(RestActionDef.ObjectActions.AuditLogSendTest, rip, resoruceType);
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        final String METHOD_NAME = "invokeAsync";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);
        try {
            Authentication auth = query.getAuthentication();
            StorageEntity storage = auth.getStorage();
            StorageDeviceUtil.checkHasMapp(query, storage);

            // Requires the same permission as changing the setting, not just viewing it.
            RestUserManagementUtils.checkViewAndModifyAuditLogPermission(auth, false, false);
            AuditLogSyslogSendTestJob job = new AuditLogSyslogSendTestJob(resourceType, rip, auth, query);
            return new AsyncHttpResult(job);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

}
