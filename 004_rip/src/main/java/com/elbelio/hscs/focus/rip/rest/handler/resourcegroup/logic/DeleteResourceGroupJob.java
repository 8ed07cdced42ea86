/*
 * Deletes one resource group from a virtual storage box through ResourceGroupUtil and reports the
 * deleted id. setup must be called before executeJob, because executeJob reads the group id from
 * the model stored there and passes it along with the stored box id. A non-null reply yields a
 * one-element list holding the id as a string, and a null reply yields an empty list. RMI failures
 * are mapped to RestException when an error message exists for their code, and are otherwise
 * rethrown.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceVdkcBoxInfo;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.utils.ResourceGroupUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ResourceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

public class DeleteResourceGroupJob extends DefaultJob {

    public DeleteResourceGroupJob(
            String resourceType,
            RipManagerContext rip,
            Authentication auth,
            RestQuery query){
        super(resourceType, rip, auth, query);
        this.query = query;
    }
    private ResourceGroupObjectIdModel resourceGroup;
    private Integer vDkcBoxId;
    RestQuery query;

    private static ICommonLogger logger =
            CommonLoggerFactory.getLogger(
            DeleteResourceGroupJob.class);

    public void setup(
            ResourceGroupObjectIdModel resourceGroup, Integer vDkcBoxId) {
        this.resourceGroup = resourceGroup;
        this.vDkcBoxId = vDkcBoxId;
    }

    public List<String> executeJob(JobContext context)
                throws RipException {
        final String METHOD_NAME = "executeJob";
        Object[] logParam = {"context=" + context};
        logger.beginMethod(METHOD_NAME, logParam);
        // Checked before the id is read and before any delete request is made.
        SelfLockErrorMessageUtil.checkIsSelfLock(query);

        LogMsg logMsg = null;

        List<String> ret = new ArrayList<String>();

        // Unboxed into an int here, so the model's id must be non-null before this runs.
        int resourceGroupId = resourceGroup.getResourceGroupId();
        List<RmiInterfaceVdkcBoxInfo> vdkcInfo=null;
        try {
            vdkcInfo = ResourceGroupUtil
                                    .deleteResourceGroup(
                                        rip, auth, vDkcBoxId, resourceGroupId);
        } catch(RmiInvocationException rmi) {
            // A generated message becomes a RestException, and a null message rethrows the RMI
            // exception as is.
            logMsg = ErrorCodeAnalyserUtils
                                .generateErrorMessageForRmiCode(rmi);
            if (logMsg != null) {
                throw new RestException(logMsg);
            } else {
                throw rmi;
            }
        }
        // Only a non-null reply counts as success; the returned id comes from the request model,
        // not from the reply.
        if (vdkcInfo != null) {
            ret.add(String.valueOf(resourceGroup.getResourceGroupId()));
        }
        // Reached only when no exception was thrown, since there is no finally block.
        logger.endMethod(METHOD_NAME);
        return ret;
    }
}
