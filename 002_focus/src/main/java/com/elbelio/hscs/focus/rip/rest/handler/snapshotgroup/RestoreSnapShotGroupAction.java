/*
 * Builds the action template for restoring a whole snapshot group. It first confirms that the
 * group exists on the storage through a general channel, then lists the restore fields with their
 * default values. Running the restore goes through ModifySnapShotGroupAction.invokeAsync with the
 * RESTORE operation.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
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

/**
 * Restore action on a whole snapshot group, addressed by group name: the data of the snapshots is
 * written back to their P-VOLs.
 */
public class RestoreSnapShotGroupAction extends ModifySnapShotGroupAction {

  public RestoreSnapShotGroupAction(RipManagerContext rip, String resourceType) {
    // RESTORE supplies the -snapshot_data word ("restore") that the job passes on.
    super(RestActionDef.ObjectActions.SnapshotGroupRestore, rip, resourceType, SnapShotOperation.RESTORE);
  }

  /**
   * The template lists the fields of ACTION_TEMPLATE_RESTORE with their default values, once the
   * group is known to exist (404 otherwise).
   */
  @Override
  public ActionTemplateObject getCustomActionTemplateObject(RestQuery query)
      throws RipException {
    ActionTemplateObject ato = new ActionTemplateObject();

    Class<? extends TemplateBodyModelBase> clazz = getTemplateType();
    TemplateBodyModelBase instance = ReflectionUtil.newInstance(clazz);
    Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(clazz);
    // Without accessors the method returns null before querying the storage, so no 404 is raised
    // in that case.
    if (accessors == null) {
      return null;
    }

    // Only the group name from the object ID is set on the search target.
    SnapShotGroupObjectIdModel id = (SnapShotGroupObjectIdModel) query.getObjectIdModel();
    GetSnapShotGroupLogic logic = new GetSnapShotGroupLogic();
    // The channel is closed once the existence check ends, before the template map is built.
    try (IChannel session = RestUtil.openGeneralChannel(rip, query.getAuthentication())) {
      SnapShotGroup ssg = new SnapShotGroup();
      ssg.setSnapshotGroupName(id.getSnapshotGroupName());
      try {
        // The storage model's enum name is passed to the logic along with the search target.
        List<SnapShotGroup> list = logic.getSnapShotGroups(session, ssg, query.getStorage().getModel().name());
        // The group exists but the query matched no pairs, which is also reported as 404.
        if (list.isEmpty()) {
          LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(query.getObjectId());
          throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
        }
      } catch (RaidManagerException raidEx) {
        // A group that the storage does not know (EX_ENOOBJ) is the same 404.
        if (SnapShotConst.EX_ENOOBJ_ERROR.equals(raidEx.getProcessResult().getReturnValue())) {
          LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(query.getObjectId());
          throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
        }
        // Any other RAID Manager failure propagates unchanged instead of becoming 404.
        throw raidEx;
      }
    }

    for (Map.Entry<String, BeanUtil.Accessor> entry : accessors.entrySet()) {
      BeanUtil.Accessor accessor = entry.getValue();
      // Null accessors and fields marked ActionTemplateIgnore never appear in the template.
      if (accessor == null || accessor.findAnnotation(ActionTemplateIgnore.class) != null) {
        continue;
      }
      // Filtering by field name limits the output to the ACTION_TEMPLATE_RESTORE items, even when
      // the template type has more fields.
      if (isTemplateItem(accessor.getField().getName(), SnapShotConst.ACTION_TEMPLATE_RESTORE)) {
        ato.put(entry.getKey(), ReflectionUtil.invoke(accessor.getGetter(), instance));
      }
    }
    return ato;
  }
}
