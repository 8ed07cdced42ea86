/*
 * Handles the view refresh action for one storage device. After an administrator check, it reads
 * the device id from the request's action template body and registers a database-refresh fetch
 * task for that storage with the shared task controller. It then narrows the request's query model
 * to that device's refresh-status record and runs a refresh-status search. This method does not
 * wait on the task; it returns the first status row with HTTP 202.
 */
package com.elbelio.hscs.focus.rip.search.handler.view;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.filter.HqlFilterParam;
import com.elbelio.hscs.focus.rip.fw.rest.parser.HQLParser;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Expression;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.search.base.handler.DefaultSearchAction;
import com.elbelio.hscs.focus.rip.search.base.handler.SearchHandlerUtils;
import com.elbelio.hscs.focus.rip.search.base.handler.SearchQuery;
import com.elbelio.hscs.focus.rip.search.base.model.SearchResult;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.util.RefreshStatusEntityConverter;
import com.elbelio.hscs.focus.rip.search.def.SearchActionDef;
import com.elbelio.hscs.focus.rip.search.enums.FetchUpdateMode;
import com.elbelio.hscs.focus.rip.search.handler.logic.RefreshStatusSearch;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchRefreshStatus;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTaskController;

/**
 * RefreshInvoke action handler
 *
 */
public class RefreshInvokeAction extends DefaultSearchAction {

  /**
   * Constructor
   *
   * @param searchContext Search Rip manager context
   * @param resourceType view resource type
   */
  public RefreshInvokeAction(SearchRipManagerContext searchContext, String resourceType) {
    // Binds this handler to the view-object refresh action definition for the given resource type,
    // so the base class can route requests for it here.
    super(SearchActionDef.ViewObjectActions.Refesh, searchContext, resourceType);
  }

  /** {@inheritDoc} */
  @Override
  public HttpResult<?> invokeSync(SearchQuery query) throws RipException {
    // 1. check administrator or not
    SearchHandlerUtils.isAdminstrator(query, false, searchContext, isEnabledAuthCheck());
    
    // 2. get the param
    ActionTemplateBodyModel templateBody = (ActionTemplateBodyModel) query.getBodyRootModel();
    // The casts assume the body root is an ActionTemplateBodyModel whose parameters are a
    // RefreshTemplate; any other body shape fails here with a ClassCastException before a task is
    // registered.
    RefreshTemplate refreshParam = (RefreshTemplate) templateBody.getParameters();
    
    // 3. submit the task
    StorageEntity deviceEntity = RestUtil.findStorageByDevId(searchContext.getRipManagerContext(), refreshParam.getStorageDeviceId());
    // The task is built in REFRESH_DATABASE mode for the storage entity looked up by device id,
    // with the "storages" label, the flag true and a null last argument.
    FetchUpdateTask task =
        new FetchUpdateTask(FetchUpdateMode.REFRESH_DATABASE, deviceEntity, "storages", true, null);
    // Registration hands the task to the process-wide controller singleton; this method keeps no
    // reference to the task afterwards.
    FetchUpdateTaskController.getInstance().registerTask(task);
    
    // 4. get refresh status
    String hql = "refreshStatus.storageDeviceId=" + "\'" + refreshParam.getStorageDeviceId() + "\'";
    Expression expression = HQLParser.parse(hql); 

    // The request's existing query model is reused, and only its HQL parameter is replaced, so the
    // search is limited to this device but keeps the caller's count and offset for paging.
    QueryModelBase model = query.getRequestData().getQueryModel();
    HqlFilterParam hqlParam = new HqlFilterParam();
    hqlParam.setExpression(expression);
    hqlParam.setCount(query.getRequestData().getContext().getCount());
    hqlParam.setOffset(query.getRequestData().getContext().getOffset());
    model.setHqlParam(hqlParam);

    // The updated model is stored back on the request before RefreshStatusSearch is built from the
    // same query object, which is how the filter reaches the search.
    query.getRequestData().setQueryModel(model);
    RefreshStatusEntityConverter refreshStatusConverter =
        new RefreshStatusEntityConverter(SearchRefreshStatus.class, searchContext.getSearchEnv());
    RefreshStatusSearch refreshStatusSearchLogic = new RefreshStatusSearch(query, refreshStatusConverter);
    SearchResult<SearchRefreshStatus> searchResult = refreshStatusSearchLogic.execute(searchContext);
    // get(0) assumes the search returned at least one status row for the device; an empty result
    // throws IndexOutOfBoundsException instead of producing a response.
    return new HttpResult<>(202, searchResult.getData().get(0));
  }

}
