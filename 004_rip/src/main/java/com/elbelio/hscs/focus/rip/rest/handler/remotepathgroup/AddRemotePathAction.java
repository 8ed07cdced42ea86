/*
 * Handles the action that adds a remote path to a remote path group. getDataObject reads the
 * group's current paths over a channel and returns an action template whose local and remote port
 * IDs are null; it refuses a group that is missing or already full. invokeAsync takes the template
 * from the request body, fills in the remote serial number, storage type ID and path group ID from
 * the object ID, and wraps an AddRemotePathJob in an AsyncHttpResult. Both methods use the one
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
	/**
	 * Created once per action; it is used by getDataObject's lookup and handed to every
	 * AddRemotePathJob this action builds.
	 */
	private GetRemotePathGroupLogic logic;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(AddRemotePathAction.class);

	public AddRemotePathAction(RipManagerContext rip, String resourceType) {
		super(RestActionDef.ObjectActions.AddRemotePath, rip, resourceType);
		logic = new GetRemotePathGroupLogic(rip);
		enableLock();
	}

	@Override
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {

		final String METHOD_NAME = "invokeAsync";
		Object[] logParam = new Object[]{"query=" + query};
		logger.beginMethod(METHOD_NAME, logParam);
		Authentication auth = query.getAuthentication();
		RemotePathGroupObjectIdModel remotePathGrpObjectIdModel = (RemotePathGroupObjectIdModel) query.getObjectIdModel();
		String remoteSerialNumber = remotePathGrpObjectIdModel.getRemoteSerialNumber();
		String inputRemoteStorageTypeId = remotePathGrpObjectIdModel.getRemoteStorageTypeId();

		// The path group ID arrives in the object ID as text. Integer.valueOf turns "3" into 3 and
		// throws NumberFormatException on a non-numeric value, before any job is created.
		Integer pathGroupId = Integer.valueOf(remotePathGrpObjectIdModel.getPathGroupIdOrCuNumber());

		// The request body must be an ActionTemplateBodyModel whose parameters are a
		// RemotePathActionTemplate, or the casts throw ClassCastException. The three values set
		// next come from the object ID and overwrite whatever the body held for them.
		RemotePathActionTemplate actionTemplate = (RemotePathActionTemplate) ((ActionTemplateBodyModel) query.getBodyRootModel()).getParameters();
		actionTemplate.setRemoteSerialNumber(remoteSerialNumber);
		actionTemplate.setRemoteStorageTypeId(inputRemoteStorageTypeId);
		actionTemplate.setPathGroupId(pathGroupId);

		AddRemotePathJob job = new AddRemotePathJob(resourceType, rip, auth, query, logic);
		job.setup(actionTemplate);

		logger.endMethod(METHOD_NAME);
		return new AsyncHttpResult(job);
	}

	@Override
	public RemotePathActionTemplate getDataObject(RestQuery query) throws RipException {
		final String METHOD_NAME = "getDataObject";
		Object[] logParam = new Object[]{"query=" + query};
		logger.beginMethod(METHOD_NAME, logParam);
		RemotePathGroupObjectIdModel remotePathGrpObjectIdModel = (RemotePathGroupObjectIdModel) query.getObjectIdModel();
		String remoteSerialNumber = remotePathGrpObjectIdModel.getRemoteSerialNumber();
		String remoteStorageTypeId = remotePathGrpObjectIdModel.getRemoteStorageTypeId();

		Integer pathGroupId = Integer.valueOf(remotePathGrpObjectIdModel.getPathGroupIdOrCuNumber());

		Authentication auth = query.getAuthentication();
		RemotePathActionTemplate template = new RemotePathActionTemplate();
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {

			Rcu rcu = null;
			// pathGroupId.toString() passes the number back as text in its parsed form, so an
			// object ID value of "07" is looked up as "7".
			rcu = logic.getRemotePathsForSpecifiedPathGroup(session, remoteSerialNumber, remoteStorageTypeId, pathGroupId.toString(), false);
			if (DataCheckUtils.checkIsNull(rcu)) {
				LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
				throw new RestException(404, msg);
			}
			// no further path can be added once the group holds eight remote paths
			if (rcu.getRemotePaths().size() >= 8) {
				LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
				throw new RestException(412, msg);
			}
			// The returned template has both port IDs set to null and no other fields set here.
			template.setLocalPortId(null);
			template.setRemotePortId(null);
			return template;
		} catch (RipException rip) {
			throw rip;
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
}
