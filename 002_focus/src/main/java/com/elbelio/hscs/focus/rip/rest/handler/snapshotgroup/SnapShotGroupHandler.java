/*
 * Serves the snapshot-group REST resource. GET on the collection lists groups, DELETE on a single
 * group runs asynchronously as a DeleteSnapShotGroupJob, and split, resync and restore are
 * registered as actions. A collection GET opens a channel, turns the query into a SnapShotGroup
 * filter, and asks the shared GetSnapShotGroupLogic for either the named groups or all groups. A
 * DELETE only reads the group name from the object ID, hands it to the job and returns at once
 * with an asynchronous result.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic.DeleteSnapShotGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic.GetSnapShotGroupLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.SnapShotGroupQueryModel;

import java.net.HttpURLConnection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SnapShotGroupHandler extends DefaultObjectHandler {

  /**
   * One logic instance per handler, reused by each collection GET; it is given each request's
   * session on every call rather than holding one.
   */
  private GetSnapShotGroupLogic logic = new GetSnapShotGroupLogic();
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(SnapShotGroupHandler.class);

  public SnapShotGroupHandler(RipManagerContext rip) {
    super(RestResourceDef.Objects.SnapShotGroup, rip);
    // Only DELETE is set up for a single group and only GET for the collection; no other method
    // and URI combination is enabled here.
    setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.DELETE);
    setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);
    registerAction(new SplitSnapShotGroupAction(rip, resourceType));
    registerAction(new ResyncSnapShotGroupAction(rip, resourceType));
    registerAction(new RestoreSnapShotGroupAction(rip, resourceType));
  }

  @Override
  public HttpResult<? extends IResourceCollection> handleCollectionGetMethodSync(
      RestQuery query) throws RipException {
    final String METHOD_NAME = "handleCollectionGetMethodSync";// $NON-NLS-1$
    final Object[] METHOD_PARAMS = new Object[] { "query=" + query };// $NON-NLS-1$
    logger.beginMethod(METHOD_NAME, METHOD_PARAMS);
    try {

      Authentication auth = query.getAuthentication();

      try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
        SnapShotGroup ssg = analyzeQuery(query);

        List<SnapShotGroup> list = null;
        // snapshotGroupNameがある場合
        if (StringUtils.isNotBlank(ssg.getSnapshotGroupName())) {
          // isNotBlank treats null, empty and whitespace-only names alike, so a name of " " falls
          // through to the unfiltered listing of all groups.
          list = logic.getSnapShotGroups(session, ssg, query.getStorage().getModel().name());
        } else {
          // クエリ無しの場合
          list = logic.getAllSnapShotGroups(session, query.getStorage().getModel().name());
        }
        // An empty list still yields HTTP 200 with an empty collection; unlike the resync actions,
        // no 404 is raised here.
        ResourceCollection<SnapShotGroup> ret = new ResourceCollection<>(list);
        return new HttpResult<>(HttpURLConnection.HTTP_OK, ret);
      }
    } finally {
      // The finally block pairs endMethod with beginMethod even when opening the channel or the
      // lookup throws.
      logger.endMethod(METHOD_NAME);// $NON-NLS-1$
    }
  }

  @Override
  public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
    final String METHOD_NAME = "handleDeleteMethodAsync";// $NON-NLS-1$
    final Object[] METHOD_PARAMS = new Object[] { "query=" + query };// $NON-NLS-1$
    logger.beginMethod(METHOD_NAME, METHOD_PARAMS);

    Authentication auth = query.getAuthentication();
    DeleteSnapShotGroupJob job = new DeleteSnapShotGroupJob(resourceType, rip, auth, query);
    // Nothing here checks that the group exists; the handler returns the AsyncHttpResult wrapping
    // the job without running any storage command itself.
    SnapShotGroup ssg = analyzeId(query);
    job.setup(ssg);
    logger.endMethod(METHOD_NAME);
    return new AsyncHttpResult(job);
  }

  /**
   * Copies only snapshotGroupName from the query model into a fresh filter; any other query-model
   * fields are ignored.
   */
  private SnapShotGroup analyzeQuery(RestQuery query) throws RipException {
    SnapShotGroup ssg = new SnapShotGroup();
    SnapShotGroupQueryModel context = (SnapShotGroupQueryModel) query.getQueryModel();
    ssg.setSnapshotGroupName(context.getSnapshotGroupName());
    return ssg;
  }

  /**
   * Builds the DELETE filter from the object ID's group name alone, mirroring how the group resync
   * action identifies its target.
   */
  private SnapShotGroup analyzeId(RestQuery query) throws RipException {
    SnapShotGroup ssg = new SnapShotGroup();
    SnapShotGroupObjectIdModel id = (SnapShotGroupObjectIdModel) query.getObjectIdModel();
    ssg.setSnapshotGroupName(id.getSnapshotGroupName());
    return ssg;
  }

}
