/*
 * Answers an action-template request for resyncing a whole snapshot group, identified by group
 * name. It opens a channel and asks GetSnapShotGroupLogic for groups with that name. It turns both
 * an empty result and a RaidManagerException that carries the no-object return code into HTTP 404.
 * After the channel closes, it fills the template with the default getter values of the fields
 * that pass the ignore-annotation and resync-item filters. Unlike the single-snapshot resync
 * action, it runs no ValidationInfo check first.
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
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotGroupObjectIdModel;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class ResyncSnapShotGroupAction extends ModifySnapShotGroupAction {

  public ResyncSnapShotGroupAction(RipManagerContext rip, String resourceType) {
    super(RestActionDef.ObjectActions.SnapshotGroupResync, rip, resourceType, SnapShotOperation.RESYNC);
  }

  @Override
  public ActionTemplateObject getCustomActionTemplateObject(RestQuery query)
      throws RipException {
    ActionTemplateObject ato = new ActionTemplateObject();

    Class<? extends TemplateBodyModelBase> clazz = getTemplateType();
    TemplateBodyModelBase instance = ReflectionUtil.newInstance(clazz);
    Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(clazz);
    // With no accessors, null is returned before any storage call is made.
    if (accessors == null) {
      return null;
    }

    Authentication auth = query.getAuthentication();
    SnapShotGroupObjectIdModel id = (SnapShotGroupObjectIdModel) query.getObjectIdModel();

    GetSnapShotGroupLogic logic = new GetSnapShotGroupLogic();
    try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
      SnapShotGroup ssg = new SnapShotGroup();
      // Only the group name is set on the filter, so the lookup is by name alone.
      ssg.setSnapshotGroupName(id.getSnapshotGroupName());
      List<SnapShotGroup> list = null;
      try {
        list = logic.getSnapShotGroups(session, ssg, query.getStorage().getModel().name());
        if (list.isEmpty()) {
          LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(query.getObjectId());
          throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
        }
      } catch (RaidManagerException raidEx) {
        // 対象が無い場合の指定EX_ENOOBJのエラーコードの場合はREST_OBJECT_NOT_EXISTに置き換える
        Integer returnValue = raidEx.getProcessResult().getReturnValue();
        // equals is called on the constant, so a null return value fails the match and the
        // original exception is rethrown instead of a NullPointerException.
        if (SnapShotConst.EX_ENOOBJ_ERROR.equals(returnValue)) {
          LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(query.getObjectId());
          throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
        } else {
          // Any other return value propagates the original RaidManager exception unchanged.
          throw raidEx;
        }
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

      // Same filter as the single-snapshot action: only fields whose names isTemplateItem matches
      // in ACTION_TEMPLATE_RESYNC, here autoSplit, reach the template, each with the value a new
      // instance holds.
      if (!isTemplateItem(accessor.getField().getName(), SnapShotConst.ACTION_TEMPLATE_RESYNC)) {
        continue;
      }
      Object obj = ReflectionUtil.invoke(accessor.getGetter(), instance);
      ato.put(fieldName, obj);
    }

    return ato;
  }

}
