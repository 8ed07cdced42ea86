/*
 * Builds the action template for unassigning a volume from a snapshot. It validates the request,
 * then looks up the snapshot by P-VOL LDEV ID and MU number over a storage channel. A missing
 * snapshot gives 404. A snapshot without an S-VOL gives 412, with a vendor-specific product word
 * in the message, and so does a clone. Only after these checks does it copy the default getter
 * values of the fields allowed for the unassign template, as the split action does.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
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
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic.GetSnapShotGroupLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotObjectIdModel;

import java.util.List;
import java.util.Map;

/**
 * <p>Class name: UnassignVolumeSnapShotAction.java</p>
 * <p>Description: Unassign the snapshot.</p>
 */
public class UnassignVolumeSnapShotAction extends ModifySnapShotAction {

	/**
	 * Constructor.
	 *
	 * @param resourceType The resource type.
	 */
	public UnassignVolumeSnapShotAction(RipManagerContext rip, String resourceType) {
		// Ties this handler to the SnapShotUnassign action and the UNASSIGN operation.
		super(RestActionDef.ObjectActions.SnapShotUnassign, rip, resourceType, SnapShotOperation.UNASSIGN);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ActionTemplateObject getCustomActionTemplateObject(RestQuery query) throws RipException {
		ActionTemplateObject ato = new ActionTemplateObject();
		Class<? extends TemplateBodyModelBase> clazz = getTemplateType();
		TemplateBodyModelBase instance = ReflectionUtil.newInstance(clazz);

		// check template object
		Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(clazz);
		// A null accessor map returns null before validation, so in that case the request is never
		// validated.
		if (accessors == null) {
			return null;
		}
		// validate request parameters
		ValidationInfo info = ValidatorUtil.createValidationInfo(query);
		// Validation runs before the channel opens, so request parameters are checked ahead of any
		// storage query.
		validate(info);

		// get the Authentication
		Authentication auth = query.getAuthentication();

		// get the SnapShotObjectIdModel
		SnapShotObjectIdModel id = (SnapShotObjectIdModel) query.getObjectIdModel();

		// get the snapshot.
		GetSnapShotGroupLogic logic = new GetSnapShotGroupLogic();
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			// check that the snapshot exists, has an SVOL and is not a clone.
			SnapShotGroup ssg = new SnapShotGroup();
			// Filtering on P-VOL and MU number picks one snapshot pair, taken from the object ID.
			ssg.setPvolLdevId(id.getPvolLdevId());
			ssg.setMuNumber(id.getMuNumber());
			List<SnapShotGroup> list = null;
			// This lookup does not catch RaidManagerException, unlike the split action, so a RAID
			// manager not-found error propagates as it is instead of becoming 404.
			list = logic.getSnapShotGroups(session, ssg, query.getStorage().getModel().name());
			if (list.isEmpty()) {
				LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(query.getObjectId());
				throw new RestException(404, msg);
			}
			// Check SnapShot Method.
			SnapShotGroup targetSsg = list.get(0);
			// Get svolLdevId to check the snapshot state.
			if (targetSsg.getSvolLdevId() == null) {
				// Only the first entry in the list is checked. With no S-VOL assigned the request
				// fails with 412, and the product name in the message comes from the storage's
				// vendor type.
				VendorType vendorType = auth.getStorage().getVendorType();
				String thinImageName = ReplacementWordsUtil.getReplacementWord(ReplacementKey.TI, vendorType);
				LogMsg msg = RipMessage.get().REST_COPY_SNAPSHOT_CANNOT_UNASSIGN(thinImageName);
				throw new RestException(412, msg);
			}

			// Get the IsClone to check the snapshot method
			if (targetSsg.getIsClone() != null && targetSsg.getIsClone()) {
				// A null isClone counts as not a clone, and only an explicit true rejects the
				// request with 412.
				LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
				throw new RestException(412, msg);
			}
		}

		// check all fields in template body
		for (Map.Entry<String, BeanUtil.Accessor> entry : accessors.entrySet()) {
			String fieldName = entry.getKey();
			BeanUtil.Accessor accessor = entry.getValue();
			// Null accessors and ActionTemplateIgnore fields are left out of the template.
			if (accessor == null || accessor.findAnnotation(ActionTemplateIgnore.class) != null) {
				continue;
			}

			// check field of template body
			if (isTemplateItem(accessor.getField().getName(), SnapShotConst.ACTION_TEMPLATE_UNASSIGN_VOLUME)) {
				Object obj = ReflectionUtil.invoke(accessor.getGetter(), instance);
				ato.put(fieldName, obj);
			}
		}
		return ato;
	}
}
