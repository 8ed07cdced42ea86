/*
 * Creates resource groups on a storage system through one RMI call and returns the id the system
 * assigned. A caller first passes ResourceGroup templates to setup, then runs executeJob.
 * executeJob turns each template into an RMI resource group entry and wraps them all in a single
 * box-info request marked as an add operation. It sends that request over a connection opened with
 * the job's authentication. The reply is searched by nickname, so only the id of the group created
 * from the last template is returned, as a string, and RMI failures become RestException when an
 * error message can be built for their code.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.RmiInterfaceResourceGroupMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceVdkcBox;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceVdkcBoxInfo;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.model.v1.ResourceGroup;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateResourceGroupJob extends DefaultJob {

    /**
     * Set by setup before executeJob runs; when null, the request is sent with an empty resource
     * group list and executeJob returns an empty list.
     */
    private List<ResourceGroup> templates;

    public CreateResourceGroupJob(
            String resourceType,
            RipManagerContext rip,
            Authentication auth,
            RestQuery query){
        super(resourceType, rip, auth,query);
        // Kept on this class because executeJob passes it to the self-lock check.
        this.query = query;
    }

    RestQuery query;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(
        CreateResourceGroupJob.class);

    public void setup(
            List<ResourceGroup> templates) {
        this.templates = templates;
    }

    public List<String> executeJob(
            JobContext context) throws RipException {

        final String METHOD_NAME = "executeJob";
        Object[] logParam = {"context=" + context};
        logger.beginMethod(METHOD_NAME, logParam);
        // Runs before any request is built, so the self-lock check happens ahead of the RMI call.
        SelfLockErrorMessageUtil.checkIsSelfLock(query);

        LogMsg logMsg = null;
        List<String> ret = new ArrayList<String>();
        // Overwritten for each template, so after the loop it holds the last template's name,
        // which is the only name looked up in the reply.
        String resourceGroupName = null;
        try {
            RmiInterfaceVdkcBoxInfo vdkcBoxInfo =
                                        new RmiInterfaceVdkcBoxInfo();
            List<RmiInterfaceResourceGroupInfo> resourceGroupList =
                                new ArrayList<RmiInterfaceResourceGroupInfo>();
            RmiInterfaceResourceGroupInfo resourceGroupInfo =
                    new RmiInterfaceResourceGroupInfo();
            RmiInterfaceVdkcBox vdkcBox= new RmiInterfaceVdkcBox();
            if (templates != null) {
                // Declared outside the loop so a template without a virtual storage id reuses the
                // previous template's id; for example, ids 5 then null give 5 and 5, while a null
                // first id gives 0.
                int vdkcId = 0;
                for (ResourceGroup template : templates) {
                    resourceGroupInfo = new RmiInterfaceResourceGroupInfo();
                    resourceGroupName = template.getResourceGroupName();
                    if (template.getVirtualStorageId() != null) {
                        vdkcId = template.getVirtualStorageId();
                    }
                    resourceGroupInfo.setNickname(resourceGroupName);
                    resourceGroupInfo.setVdkcBoxId(vdkcId);
                    resourceGroupList.add(resourceGroupInfo);
                }
            }
            vdkcBox.setResourceGroupList(resourceGroupList);
            // operation 2: add resource group
            vdkcBoxInfo.setOperation(2);
            vdkcBoxInfo.setVdkcBox(vdkcBox);

            List<RmiInterfaceVdkcBoxInfo> resultVdkcInfo=null;
            try {
                // Try-with-resources closes the connection once invoke returns or throws, before
                // the error mapping below runs.
                try (IRmiInterfaceConnection rmiConnection = this.rip
                        .getRmiApiCtrl().openInterfaceConnection(auth)) {
                    resultVdkcInfo = this.rip
                            .getRmiApiCtrl()
                            .invoke(rmiConnection,
                                    RmiInterfaceResourceGroupMeta.HUVMsetOperation,
                                    vdkcBoxInfo);
                }
            } catch(RmiInvocationException rmi) {
                // A message found for the RMI code becomes a RestException; otherwise the original
                // exception propagates unchanged.
                logMsg = ErrorCodeAnalyserUtils
                            .generateErrorMessageForRmiCode(rmi);
                if (logMsg != null) {
                    throw new RestException(logMsg);
                } else {
                    throw rmi;
                }
            }
            boolean isFound = false;
            if (resultVdkcInfo != null) {
                for (RmiInterfaceVdkcBoxInfo resultVdkc : resultVdkcInfo) {
                    List<RmiInterfaceResourceGroupInfo> resultList =
                            resultVdkc.getVdkcBox().getResourceGroupList();
                    if (resultList != null) {
                        for (RmiInterfaceResourceGroupInfo result :
                                                            resultList) {
                            // The null check covers a null or empty template list; this break and
                            // the one below stop at the first match across all boxes, so at most
                            // one id is returned.
                            if (resourceGroupName != null && resourceGroupName.equals(
                                    result.getNickname())) {
                                ret.add(String.valueOf(
                                    result.getResourceGroupId()));
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) {
                            break;
                        }
                    }
                }
            }
            return ret;
        }
        catch (RipException e) {
            throw e;
        }
        finally {
           // In finally so end-of-method logging happens on both the return path and the exception
           // path.
           logger.endMethod(METHOD_NAME);
        }
    }
}
