/*
 * Turns refresh status query results into SearchRefreshStatus REST models, one for each
 * DatabaseEntities group that holds a RefreshStatusEntity. Each model carries the storage id,
 * status name, start and success times, and an error block built from the stored message and
 * device error fields. When the search environment asks for additional info, it also carries
 * partial update times and whether a fetch update task is running or queued for that storage. The
 * value model is wrapped as the self of a root model before it is returned.
 */
package com.elbelio.hscs.focus.rip.search.db.util;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnv;
import com.elbelio.hscs.focus.rip.search.db.model.RefreshStatusEntity;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchRefreshStatus;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTaskController;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefreshStatusEntityConverter extends SearchEntityConverter<SearchRefreshStatus> {

	/**
	 * Read once per toModel call to decide whether the additional fields are filled.
	 */
	SearchEnv searchEnv;

	public RefreshStatusEntityConverter(Class<SearchRefreshStatus> resultModelType, SearchEnv searchEnv) {
		super(resultModelType);
		this.searchEnv = searchEnv;
	}

	@Override
	public List<SearchRefreshStatus> toModel(List<DatabaseEntities> entitiesList) {

		boolean needsResponseWithAdditionalInfo = searchEnv.needsResponseWithAdditionalInfo();
		List<SearchRefreshStatus> result = new ArrayList<SearchRefreshStatus>();

		for (DatabaseEntities entities : entitiesList) {
			RefreshStatusEntity tempEntity = null;
			SearchRefreshStatus tempRootModel = null;
			SearchRefreshStatus tempValueModel = null;
			RestError tempError = null;
			Map<String, String> tempErrorCodeMap = null;

			// Other entity types in the group are skipped; if a group holds more than one
			// RefreshStatusEntity, each one replaces the model built from the previous one, so
			// only the last is returned.
			for (DatabaseEntity entity : entities.getEntities()) {
				if (!(entity instanceof RefreshStatusEntity)) {
					continue;
				}
				tempEntity = (RefreshStatusEntity) entity;

				tempValueModel = new SearchRefreshStatus();
				tempValueModel.setStorageDeviceId(tempEntity.getStorageDeviceId());
				tempValueModel.setStatus((tempEntity.getStatus()).name());

				// A stored time of 0 leaves the model time unset instead of becoming a Date at the
				// epoch.
				if (tempEntity.getLastStartedTime() != 0) {
					tempValueModel.setLastStartedTime(new Date(tempEntity.getLastStartedTime()));
				}
				if (tempEntity.getLastSucceededTime() != 0) {
					tempValueModel.setLastSucceededTime(new Date(tempEntity.getLastSucceededTime()));
				}

				// The error block exists only when a message id is stored; each device error field
				// is added under its own key only when non-null, and an empty map is not attached,
				// so errorCode then stays unset.
				if (tempEntity.getErrorMessageId() != null) {
					tempError = new RestError();
					tempError.setMessageId(tempEntity.getErrorMessageId());
					tempError.setMessage(tempEntity.getErrorMessage());
					tempError.setCause(tempEntity.getErrorCause());
					tempError.setSolution(tempEntity.getErrorSolution());

					tempErrorCodeMap = new HashMap<String, String>();
					if (tempEntity.getRmErrorCode() != null) {
						tempErrorCodeMap.put("errorCode", tempEntity.getRmErrorCode());
					}
					if (tempEntity.getRmErrorSSB1() != null) {
						tempErrorCodeMap.put("SSB1", tempEntity.getRmErrorSSB1());
					}
					if (tempEntity.getRmErrorSSB2() != null) {
						tempErrorCodeMap.put("SSB2", tempEntity.getRmErrorSSB2());
					}
					if (tempEntity.getRmiErrorCode() != null) {
						tempErrorCodeMap.put("rmiErrorCode", tempEntity.getRmiErrorCode());
					}
					if (tempEntity.getRmiErrorData() != null) {
						tempErrorCodeMap.put("rmiErrorData", tempEntity.getRmiErrorData());
					}
					if (!tempErrorCodeMap.isEmpty()) {
						tempError.setErrorCode(tempErrorCodeMap);
					}
					tempValueModel.setError(tempError);
				}

				if (needsResponseWithAdditionalInfo) {
					if (tempEntity.getPartialUpdateStartedTime() != 0) {
						tempValueModel.setPartialUpdateStartedTime(new Date(tempEntity.getPartialUpdateStartedTime()));
					}
					if (tempEntity.getPartialUpdateSucceededTime() != 0) {
						tempValueModel.setPartialUpdateSucceededTime(new Date(tempEntity.getPartialUpdateSucceededTime()));
					}

					// A null controller reports no running task; otherwise a task that is either
					// executing or only queued for this storage counts as true.
					FetchUpdateTaskController controller = FetchUpdateTaskController.getInstance();
					if (controller != null) {
						boolean isExecuting = (controller.hasExecutingTask(tempEntity.getStorageDeviceId())
								|| controller.hasQueuedTask(tempEntity.getStorageDeviceId()));
						tempValueModel.setHasExecutingTask(isExecuting);
					} else {
						tempValueModel.setHasExecutingTask(Boolean.FALSE);
					}
				}
			}

			// Groups without a RefreshStatusEntity add nothing, so the result can be shorter than
			// entitiesList.
			if (tempValueModel != null) {
				tempRootModel = new SearchRefreshStatus();
				tempRootModel.setSelf(tempValueModel);
				result.add(tempRootModel);
			}
		}

		return result;
	}
}
