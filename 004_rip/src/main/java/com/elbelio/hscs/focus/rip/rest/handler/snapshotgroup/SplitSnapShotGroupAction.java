/*
 * Builds the action template for splitting a snapshot group. It first checks over a storage
 * channel that the group named in the object ID exists, and sends back 404 when it does not. It
 * then makes a fresh template-body instance and copies into the template the getter value of each
 * field that isTemplateItem accepts for the split template. The check finishes and its channel
 * closes before any template field is read.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateIgnore;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateObject;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic.GetSnapShotGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic.SnapshotGroupUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotGroupObjectIdModel;

import java.util.List;
import java.util.Map;

/**
 * <p>Class name: SplitSnapShotGroupAction.java</p>
 * <p>Description: Split Snapshot Group.</p>
 */
public class SplitSnapShotGroupAction extends ModifySnapShotGroupAction {

	/**
	 * Constructor.
	 *
	 * @param resourceType The resource type.
	 */
	public SplitSnapShotGroupAction(RipManagerContext rip, String resourceType) {
		// Ties this handler to the SnapshotGroupSplit action and the SPLIT operation, which the
		// parent class keeps for its shared logic.
		super(RestActionDef.ObjectActions.SnapshotGroupSplit, rip, resourceType, SnapShotOperation.SPLIT);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ActionTemplateObject getCustomActionTemplateObject(RestQuery query) throws RipException {
		ActionTemplateObject ato = new ActionTemplateObject();
		Class<? extends TemplateBodyModelBase> clazz = getTemplateType();
		// The new instance gives the default values that go into the template, so each value is
		// whatever the template class's no-argument constructor leaves in that field.
		TemplateBodyModelBase instance = ReflectionUtil.newInstance(clazz);

		// check template object
		Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(clazz);
		// With no accessors the method returns null before any validation or storage access, so no
		// channel is opened.
		if (accessors == null) {
			return null;
		}

		// get the Authentication
		Authentication auth = query.getAuthentication();

		// get the SnapShotGroupObjectIdModel
		SnapShotGroupObjectIdModel id = (SnapShotGroupObjectIdModel) query.getObjectIdModel();

		// check that the snapshot group exists.
		GetSnapShotGroupLogic logic = new GetSnapShotGroupLogic();
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			SnapShotGroup ssg = new SnapShotGroup();
			// Only the group name is set on the query model, so the lookup filters on the name and
			// the storage model name alone.
			ssg.setSnapshotGroupName(id.getSnapshotGroupName());
			List<SnapShotGroup> list = null;
			try {
				list = logic.getSnapShotGroups(session, ssg, query.getStorage().getModel().name());
				// An empty result means no group has this name, and it maps to 404 with the
				// request's object ID in the message.
				if (list.isEmpty()) {
					LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(query.getObjectId());
					throw new RestException(404, msg);
				}
			} catch (RaidManagerException ex) {
				// A not-found error from the RAID manager also maps to 404, the same as an empty
				// list, so the client cannot tell the two apart.
				if (SnapshotGroupUtil.isObjectNotFoundError(ex)) {
					LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(query.getObjectId());
					throw new RestException(404, msg);
				}
				// Every other RAID manager failure leaves the channel's try block unchanged.
				throw ex;
			}
		}

		// check all fields in template body
		for (Map.Entry<String, BeanUtil.Accessor> entry : accessors.entrySet()) {
			String fieldName = entry.getKey();
			BeanUtil.Accessor accessor = entry.getValue();
			// Null accessors and fields marked ActionTemplateIgnore are skipped.
			if (accessor == null || accessor.findAnnotation(ActionTemplateIgnore.class) != null) {
				continue;
			}

			// check field of template body
			if (isTemplateItem(accessor.getField().getName(), SnapShotConst.ACTION_TEMPLATE_SPLIT)) {
				Object obj = ReflectionUtil.invoke(accessor.getGetter(), instance);
				ato.put(fieldName, obj);
			}
		}
		return ato;
	}
}
