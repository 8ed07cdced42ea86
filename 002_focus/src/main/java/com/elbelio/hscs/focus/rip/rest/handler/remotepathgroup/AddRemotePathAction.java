/*
 * Adds a remote path to an existing remote path group, as an action on that group. getDataObject
 * opens a channel and looks the group up by remote serial number, series name and path group ID.
 * It answers 404 when the group is absent and 412 when it already holds 8 or more paths; otherwise
 * it returns a template with both port IDs set to null. invokeAsync copies those three identifiers
 * from the object ID into the parameters template of the request body, hands it to an
 * AddRemotePathJob and returns the job wrapped in an AsyncHttpResult. Both methods use the one
 * GetRemotePathGroupLogic built in the constructor.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.AddRemotePathJob;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.GetRemotePathGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.RemotePathActionTemplate;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;

public class AddRemotePathAction extends DefaultAction {

    private GetRemotePathGroupLogic logic;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(AddRemotePathAction.class);

    public AddRemotePathAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.AddRemotePath, rip, resourceType);
        this.logic = new GetRemotePathGroupLogic(rip);
        // Turns on the base class's lock control for this action, as the group handler does for
        // its POST, PUT and DELETE methods.
        enableLock();
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        final String METHOD_NAME = "invokeAsync";
        {
            Object[] logParam = new Object[] { "query=" + query };
            logger.beginMethod(METHOD_NAME, logParam);
        }
        Authentication auth = query.getAuthentication();
        // The object ID model must be a RemotePathGroupObjectIdModel and the body parameters a
        // RemotePathActionTemplate; any other type fails these casts with ClassCastException.
        RemotePathGroupObjectIdModel remotePathGrpObjectIdModel = (RemotePathGroupObjectIdModel) query.getObjectIdModel();
        String remoteSerialNumber = remotePathGrpObjectIdModel.getRemoteSerialNumber();
        String inputRemoteSeriesName = remotePathGrpObjectIdModel.getRemoteSeriesName();
        Integer pathGroupId = remotePathGrpObjectIdModel.getPathGroupId();
        RemotePathActionTemplate actionTemplate = (RemotePathActionTemplate) ((ActionTemplateBodyModel) query.getBodyRootModel()).getParameters();
        // The identifiers from the addressed object ID overwrite any values the body carried for
        // these three fields, so the job acts on the group named by the object ID.
        actionTemplate.setRemoteSerialNumber(remoteSerialNumber);
        actionTemplate.setRemoteSeriesName(inputRemoteSeriesName);
        actionTemplate.setPathGroupId(pathGroupId);

        AddRemotePathJob job = new AddRemotePathJob(resourceType, rip, auth, query, logic);
        // The job is given the template before being wrapped, and the logic passed to it is the
        // same instance that getDataObject uses.
        job.setup(actionTemplate);
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    @Override
    public RemotePathActionTemplate getDataObject(RestQuery query) throws RipException {
        final String METHOD_NAME = "getDataObject";
        {
            Object[] logParam = new Object[] { "query=" + query };
            logger.beginMethod(METHOD_NAME, logParam);
        }
        RemotePathGroupObjectIdModel remotePathGrpObjectIdModel = (RemotePathGroupObjectIdModel) query.getObjectIdModel();
        String remoteSerialNumber = remotePathGrpObjectIdModel.getRemoteSerialNumber();
        String remoteSeriesName = remotePathGrpObjectIdModel.getRemoteSeriesName();
        Integer pathGroupId = remotePathGrpObjectIdModel.getPathGroupId();
        Authentication auth = query.getAuthentication();

        RemotePathActionTemplate template = new RemotePathActionTemplate();

        // try-with-resources closes the channel on every exit, including the 404 and 412 throws
        // below.
        try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {
            Rcu rcu = null;
            rcu = this.logic.getRemotePathsForSpecifiedPathGroup(session, remoteSerialNumber, remoteSeriesName, pathGroupId);
            if (DataCheckUtils.checkIsNull(rcu)) {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(404, msg);
            }
            // MaxOfPath is : 8
            if (rcu.getRemotePaths().size() >= 8) {
                LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
                throw new RestException(412, msg);
            }
            // Both port IDs are left null; the template's other fields are whatever its
            // no-argument constructor sets.
            template.setLocalPortId(null);
            template.setRemotePortId(null);
        } catch (RipException e) {
            throw e;
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return template;
    }
}
