/*
 * Answers an action-template request for resyncing one snapshot, identified by primary-volume LDEV
 * ID and MU number. It validates the query first, then opens a channel and asks
 * GetSnapShotGroupLogic for matching snapshot-group entries, failing with HTTP 404 when none come
 * back. Only after that lookup does it build the template from a freshly constructed template-body
 * instance, copying the getter value of each field that passes the ignore-annotation and
 * resync-item filters.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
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
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic.GetSnapShotGroupLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotObjectIdModel;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class ResyncSnapShotAction extends ModifySnapShotAction {

  public ResyncSnapShotAction(RipManagerContext rip, String resourceType) {
    super(RestActionDef.ObjectActions.SnapShotResync, rip, resourceType, SnapShotOperation.RESYNC);
  }

  @Override
  public ActionTemplateObject getCustomActionTemplateObject(RestQuery query)
      throws RipException {
    ActionTemplateObject ato = new ActionTemplateObject();

    Class<? extends TemplateBodyModelBase> clazz = getTemplateType();
    TemplateBodyModelBase instance = ReflectionUtil.newInstance(clazz);
    Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(clazz);
    // With no accessors the method returns null before it validates the query or touches the
    // storage, so no existence check happens in that case.
    if (accessors == null) {
      return null;
    }

    ValidationInfo info = ValidatorUtil.createValidationInfo(query);
    // Validation runs before the channel is opened, so a rejected query never reaches the storage.
    this.validate(info);

    Authentication auth = query.getAuthentication();
    SnapShotObjectIdModel id = (SnapShotObjectIdModel) query.getObjectIdModel();

    GetSnapShotGroupLogic logic = new GetSnapShotGroupLogic();
    // The channel is closed when this block ends, whether normally or by the 404, so the template
    // loop below runs with no open session.
    try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
      SnapShotGroup ssg = new SnapShotGroup();
      // The filter carries both the LDEV ID and the MU number from the object ID, and an empty
      // result for that pair is reported as not found.
      ssg.setPvolLdevId(id.getPvolLdevId());
      ssg.setMuNumber(id.getMuNumber());
      List<SnapShotGroup> list = null;
      list = logic.getSnapShotGroups(session, ssg, query.getStorage().getModel().name());
      if (list.isEmpty()) {
        LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(query.getObjectId());
        throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
      }
    }

    for (Map.Entry<String, BeanUtil.Accessor> entry : accessors.entrySet()) {
      String fieldName = entry.getKey();
      BeanUtil.Accessor accessor = entry.getValue();
      if (accessor == null) {
        continue;
      }
      if (accessor.findAnnotation(ActionTemplateIgnore.class) != null) {
        continue;
      }

      // A field is kept only if isTemplateItem accepts its declared field name against
      // ACTION_TEMPLATE_RESYNC, whose sole entry is autoSplit; the check uses the field name while
      // the result is keyed by the map key.
      if (!isTemplateItem(accessor.getField().getName(), SnapShotConst.ACTION_TEMPLATE_RESYNC)) {
        continue;
      }
      // Values come from an unmodified new instance, so the template shows each kept field's
      // default value.
      Object obj = ReflectionUtil.invoke(accessor.getGetter(), instance);
      ato.put(fieldName, obj);
    }

    return ato;
  }

}
