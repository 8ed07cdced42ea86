package com.elbelio.hscs.focus.rip.search.ext;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ObjectResource;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ChangeNotificationMessage;
import com.elbelio.hscs.focus.rip.dmn.upper.function.IUpperPackageClassListener;
import com.elbelio.hscs.focus.rip.dmn.upper.function.UpperPackageClassListenerParam;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.enums.FetchUpdateMode;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateResourceMapper;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTaskController;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdaterUtils;

/**
 * Keeps the search database up to date with the changes of the storages: it runs the task
 * controller of the updates, queues a partial update of each resource that a request of this
 * server changed (a partial delete for a DELETE), and a refresh of the whole storage on a change
 * notification that the storage changed or may have been missed.
 */
public class SearchListener implements IUpperPackageClassListener {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(SearchListener.class);

	/**
	 * Starts the task controller of the updates.
	 *
	 * @param searchContext search context
	 * @throws RipException when the controller cannot start
	 */
	public SearchListener(SearchRipManagerContext searchContext) throws RipException {
		// The controller is one shared instance, and it gets the context before it starts. A
		// second listener would init and start that same instance again.
		FetchUpdateTaskController.getInstance().init(searchContext);
		FetchUpdateTaskController.getInstance().start();
	}

	@Override
	public void perform(UpperPackageClassListenerParam param) throws RipException {
		// A call that names no object resources queues nothing.
		if (param.getObjectResourceList() == null) {
			return;
		}
		// One mode serves every resource of the request. A DELETE removes the records and the
		// records that depend on them; any other method reads the object again from the storage.
		FetchUpdateMode mode = (param.getMethod() == AllowMethod.DELETE) ? FetchUpdateMode.PARTIAL_DELETE
				: FetchUpdateMode.PARTIAL_UPDATE_WITH_STORAGE_ACCESS;
		for (ObjectResource resource : param.getObjectResourceList()) {
			String resourceType = resource.getResourceType();
			// A type needs both an id model and an updater; if either is missing, the resource is
			// skipped rather than failing the call.
			Class<? extends ObjectIdModelBase> idType = FetchUpdateResourceMapper.getObjectIdModel(resourceType);
			if (FetchUpdateResourceMapper.getFetchUpdater(resourceType) == null || idType == null) {
				// The search database keeps no data of this resource type.
				continue;
			}
			// The object id of the resource becomes the id model of its type, which is the key the
			// task updates by.
			ObjectIdModelBase objectId = ResourceUtil.createObjectIdModel(idType, resource.getObjectId());
			// The task is only queued, so perform returns before the search database changes.
			FetchUpdateTaskController.getInstance()
					.registerTask(new FetchUpdateTask(mode, param.getStorage(), resourceType, false, objectId));
		}
	}

	@Override
	public void perform(StorageEntity storage, ChangeNotificationMessage message) throws RipException {
		// A notification that asks for a full refresh, or an event message, refreshes the whole
		// storage. Any other notification is ignored here.
		if (FetchUpdateResourceMapper.isAllRefreshRequired(message) || FetchUpdateResourceMapper.isEventMessage(message)) {
			logger.put("perform", RipMessage.get().TRACE_MAINTENANCE_INFO(
					"A refresh is queued for a change notification. StorageDeviceId=" + storage.getDevId()));
			FetchUpdaterUtils.performAllRefreshTask(storage);
		}
	}

	/**
	 * Stops the task controller of the updates.
	 */
	public void stop() {
		// This stops the shared controller, so no queued task of any user runs after it.
		FetchUpdateTaskController.getInstance().stop();
	}
}
