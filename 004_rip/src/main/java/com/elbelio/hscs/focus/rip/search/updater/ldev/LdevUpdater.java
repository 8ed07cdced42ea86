package com.elbelio.hscs.focus.rip.search.updater.ldev;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.db.object.ldev.LdevEntityUtil;
import com.elbelio.hscs.focus.rip.search.updater.AbstractFetchUpdater;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.ldev.logic.LdevUpdaterLogic;
import com.elbelio.hscs.focus.rip.search.updater.ldev.logic.LdevUpdaterUtils;

import java.util.Arrays;

/**
 * The LDEV Updater class
 * 
 *
 */
public class LdevUpdater extends AbstractFetchUpdater {

	/**
	 * The constructor
	 * 
	 * @param task
	 * @param context
	 */
	public LdevUpdater(FetchUpdateTask task, SearchRipManagerContext context) {
		super(task, context);
	}

	/* =====================================================================
	 * Abstract Method (Logic)
	 * ===================================================================== */

	/**
	 * Refresh the part of LDEV information
	 * 
	 * @throws RipException
	 */
	@Override
	protected void fetchPartialModelBase(ObjectIdModelBase objectId) throws RipException {

		// Create instance about Logic
		LdevUpdaterLogic ldevUpdaterLogic = new LdevUpdaterLogic(context, auth);

		// Search for the LDEV entity
		LdevObjectIdModel ldevObjectIdModel = null;

		// An empty change set is created first, but it is only used when the object ID is an LDEV
		// ID; any other ID type leaves this method without touching the database.
		PartialChangeData partialChangeData = new PartialChangeData();

		if (objectId instanceof LdevObjectIdModel) {

			ldevObjectIdModel = (LdevObjectIdModel) objectId;
			// The database side and the REST side each hold at most one entity here, so the result
			// is a single update, insert or delete for this LDEV.
			partialChangeData = ldevUpdaterLogic.getLdevEntity(ldevObjectIdModel);

			// For update entity
			ldevUpdaterLogic.updateEntity(partialChangeData);

		}
	}

	/**
	 * Refresh the part of related LDEV information
	 * 
	 * @throws RipException
	 */
	@Override
	protected void fetchPartialRelatedModelBase(ObjectIdModelBase objectId) throws RipException {

		// Only LDEV object IDs are handled; any other ID type returns without changes.
		LdevObjectIdModel ldevObjectIdModel = null;
		LdevUpdaterLogic ldevUpdaterLogic;

		// Change to Undefined every LDEV entity for the specified objectId
		if (objectId instanceof LdevObjectIdModel) {

			// Confirming LDEV entity (Only for having UK)
			ldevObjectIdModel = (LdevObjectIdModel) objectId;
			// A lookup that finds no row means there is nothing to mark undefined, so the method
			// returns without updating.
			LdevEntity ldevEntity = LdevUpdaterUtils.getLdevEntity(context.getSearchDbCtrl(), auth.getStorage().getDevId(), ldevObjectIdModel);
			if (ldevEntity == null) {
				return;
			}

			// Carrying over the UK lets updateEntity find the LUN rows tied to this LDEV, because
			// deleteRelatedLun looks them up by LDEV UK.
			LdevEntity undefinedLdevEntity = LdevEntityUtil.ldevIdToUndefinedLdevEntity(auth.getStorage(), ldevEntity.getLdevId());
			// For updating of related LUN
			undefinedLdevEntity.setUk(ldevEntity.getUk());

			// For creating argument
			PartialChangeData partialChangeData = new PartialChangeData();
			// Only the update list is filled, because updateEntity throws if the insert or delete
			// list is non-empty.
			partialChangeData.setUpdateList(Arrays.asList(undefinedLdevEntity));

			// For update entity
			ldevUpdaterLogic = new LdevUpdaterLogic(context, auth);
			// The undefined entity reaches deleteRelatedLun, so the related LUN entities are
			// handled before the LDEV row is registered.
			ldevUpdaterLogic.updateEntity(partialChangeData);
		}
	}

}
