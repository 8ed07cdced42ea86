package com.elbelio.hscs.focus.rip.search.updater.ldev.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.model.v1.Spaces;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.db.model.LunEntity;
import com.elbelio.hscs.focus.rip.search.db.object.PartialEntityRegister;
import com.elbelio.hscs.focus.rip.search.updater.AbstractUpdateLogic;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdaterUtils;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.lun.logic.LunUpdaterLogic;
import com.elbelio.hscs.focus.rip.search.updater.lun.logic.LunUpdaterUtils;
import com.elbelio.hscs.focus.rip.search.updater.paritygroup.logic.ParityGroupUpdaterUtils;
import com.elbelio.hscs.focus.rip.search.updater.pool.logic.PoolUpdaterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The LDEV Updater Logic Class
 * 
 *
 */
public class LdevUpdaterLogic extends AbstractUpdateLogic {

	/* =====================================================================
	 * Member Field
	 * ===================================================================== */

	/** Logger */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(LdevUpdaterLogic.class);

	/* =====================================================================
	 * Constructor
	 * ===================================================================== */
	/**
	 * The constructor
	 * 
	 * @param context
	 * @param restAuth
	 */
	public LdevUpdaterLogic(SearchRipManagerContext context, RestAuthentication restAuth) {
		super(context, restAuth);
	}

	/* =====================================================================
	 * Method for Getting Entity
	 * ===================================================================== */

	/**
	 * Get the entity list which is NOT subject to update
	 * 
	 * @throws RipException
	 */
	public PartialChangeData getLdevEntity(LdevObjectIdModel ldevObjectIdModel) throws RipException {

		// Get the LdevEntity list from database
		List<LdevEntity> ldevEntityList = new ArrayList<LdevEntity>();
		// The lookup returns null when no row exists and throws when more than one row matches, so
		// this list holds zero or one entity.
		LdevEntity ldevEntity = LdevUpdaterUtils.getLdevEntity(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), ldevObjectIdModel);
		if (ldevEntity != null) {
			ldevEntityList.add(ldevEntity);
		}

		// Get Ldev list from REST layer
		List<Ldev> ldevList = new ArrayList<Ldev>();
		// A missing LDEV on the storage leaves the REST list empty, so an existing database row
		// ends up in the delete list and updateEntity rejects it.
		Ldev ldev = LdevUpdaterUtils.getLdev(context.getRipManagerContext(), restAuth.getAuth(), ldevObjectIdModel);
		if (ldev != null) {
			ldevList.add(ldev);
		}

		// Get the list which is NOT subject to update
		return getPartialChangeData(ldevEntityList, ldevList);
	}

	/**
	 * Get the entity list which is NOT subject to update
	 * 
	 * @throws RipException
	 */
	public PartialChangeData getLdevEntity(PoolObjectIdModel poolObjectIdModel) throws RipException {
		String METHOD_NAME = "getLdevEntity";

		// This check applies only in cipher proxy mode; other modes go straight to the per-pool
		// fetch.
		if (DmnUtil.isCipherProxyModeOnHCSREST(restAuth.getAuth())) {
			Pool pool = PoolUpdaterUtils.getPool(context.getRipManagerContext(), restAuth, poolObjectIdModel);

			// If LocatedVolumeCount is bigger than 1000, all refresh will occur.
			if (pool != null && pool.getLocatedVolumeCount() > 1000) {
				// When a pool has more than 1000 located volumes, a full storage refresh is queued
				// in place of fetching each LDEV, and an empty change set is returned so nothing
				// is updated here.
				LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The RAID800 CipherMode is required the all refresh of the storage (" + restAuth.getStorage().getDevId() + ")");
				logger.put(METHOD_NAME, msg);
				FetchUpdaterUtils.performAllRefreshTask(restAuth.getStorage());
				return new PartialChangeData();
			}
		}

		// Get the LdevEntity list from database
		List<LdevEntity> ldevEntityList = LdevUpdaterUtils.getLdevEntityList(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), poolObjectIdModel);

		// Get Ldev list from REST layer
		List<Ldev> ldevList = LdevUpdaterUtils.getLdevList(context.getRipManagerContext(), restAuth.getAuth(), poolObjectIdModel);

		// Get the list which is NOT subject to update
		return getPartialChangeData(ldevEntityList, ldevList);
	}

	/**
	 * Get the entity list which is NOT subject to update
	 * 
	 * @throws RipException
	 */
	public PartialChangeData getLdevEntity(ParityGroupObjectIdModel parityGroupObjectIdModel) throws RipException {

		// The LdevEntity list stays empty (not read from database)
		List<LdevEntity> ldevEntityList = new ArrayList<LdevEntity>();

		// Get ParityGroup from REST layer
		ParityGroup parityGroup = ParityGroupUpdaterUtils.getParityGroup(context.getRipManagerContext(), restAuth, parityGroupObjectIdModel);

		// Get Ldev list from REST layer
		List<Ldev> ldevList = new ArrayList<Ldev>();
		// Spaces without an LDEV ID are skipped, and LDEVs that the REST layer does not return are
		// left out of the list.
		if (parityGroup != null && parityGroup.getSpaces() != null) {
			for (Spaces spaces : parityGroup.getSpaces()) {
				if (spaces.getLdevId() == null) {
					continue;
				}
				// Each LDEV is fetched on its own, so a parity group with N spaces needs N REST
				// calls.
				LdevObjectIdModel ldevObjectIdModel = LdevUpdaterUtils.createLdevObjectIdModel(spaces.getLdevId());
				Ldev ldev = LdevUpdaterUtils.getLdev(context.getRipManagerContext(), restAuth.getAuth(), ldevObjectIdModel);
				if (ldev != null) {
					ldevList.add(ldev);
				}
			}
		}

		// Get the list which is NOT subject to update
		return getPartialChangeData(ldevEntityList, ldevList);
	}

	/* =====================================================================
	 * Method for Updating Entity
	 * ===================================================================== */

	/**
	 * Delete related LUN entity because related data in storage is updated
	 * @param databaseEntityList
	 * @throws RipException
	 */
	private void deleteRelatedLun(List<? extends DatabaseEntity> databaseEntityList) throws RipException {

		// Create instance from Updater Class for LUN
		PartialChangeData partialChangeData = null;
		// A single LUN logic instance is reused for every LDEV in the list.
		LunUpdaterLogic lunUpdaterLogic = new LunUpdaterLogic(context, restAuth);

		// The following loop processing is called only for UPDATE list.
		for (DatabaseEntity databaseEntity : databaseEntityList) {
			LdevEntity ldevEntity = (LdevEntity) databaseEntity;
			// Only undefined LDEVs have their LUNs processed; defined LDEVs keep their LUN rows.
			if (ldevEntity.getIsDefined() == true) {
				// In this case, related resource doesn't be deleted so nothing processing.
				continue;
			}

			// Get related LUN entity (related to LUN) from DB
			List<LunEntity> lunEntityList = LunUpdaterUtils.getLunEntityFromLdevUk(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), ldevEntity.getUk());

			// For create parameter (empty REST list)
			List<Lun> lunList = new ArrayList<Lun>();

			// Get parameter
			partialChangeData = lunUpdaterLogic.getPartialChangeData(lunEntityList, lunList);

			// For updating LUN
			lunUpdaterLogic.updateEntity(partialChangeData);
		}
	}


	/**
	 * Create a new entity for updating information
	 * 
	 * @param databaseEntity
	 * @param model
	 * @return   Changed entity (NULL is returned if failure to create)
	 * @throws RipException
	 */
	@Override
	protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity, BodyRootModelBase model) throws RipException {
		// The casts assume the base class passes only LDEV entities and models; any other type
		// throws ClassCastException.
		LdevEntity ldevEntity = (LdevEntity) databaseEntity;
		Ldev ldev = (Ldev) model;

		// Entities whose LDEV ID differs from the model return null, so no update is created for
		// them.
		if (ldevEntity.getLdevId().equals(ldev.getLdevId())) {
			// For create a new entry (For UPDATE entity)
			return LdevUpdaterUtils.createLdevEntity(restAuth.getStorage(), ldev, ldevEntity);
		}
		// A null return means no update entity is created for this pair.
		return null;
	}

	/**
	 * Create a new entity for updating information
	 * 
	 * @param databaseEntity
	 * @return   Changed entity (NULL is returned if failure to create)
	 * @throws RipException
	 */
	@Override
	protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity) throws RipException {
		// The current state is read again from the REST layer using the stored LDEV ID.
		LdevEntity ldevEntity = (LdevEntity) databaseEntity;
		LdevObjectIdModel ldevObjectIdModel = LdevUpdaterUtils.createLdevObjectIdModel(ldevEntity.getLdevId());

		// Get ldev object from REST model
		Ldev ldev = LdevUpdaterUtils.getLdev(context.getRipManagerContext(), restAuth.getAuth(), ldevObjectIdModel);
		// If the LDEV is no longer reported, null is returned and no update entity is built.
		if (ldev != null) {
			// For create a new entry (For UPDATE entity)
			return LdevUpdaterUtils.createLdevEntity(restAuth.getStorage(), ldev, ldevEntity);
		}
		return null;
	}

	/**
	 * Create a new entity for updating information
	 * 
	 * @param model
	 * @return   Changed entity (NULL is returned if failure to create)
	 * @throws RipException
	 */
	@Override
	protected DatabaseEntity createUpdateEntity(BodyRootModelBase model) throws RipException {

		// The existing database row is needed so its UK can be kept; without that row nothing is
		// updated.
		Ldev ldev = (Ldev) model;
		LdevObjectIdModel ldevObjectIdModel = LdevUpdaterUtils.createLdevObjectIdModel(ldev.getLdevId());
		LdevEntity ldevEntity = LdevUpdaterUtils.getLdevEntity(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), ldevObjectIdModel);

		// For update entity
		if (ldevEntity != null) {
			return LdevUpdaterUtils.createLdevEntity(restAuth.getStorage(), ldev, ldevEntity);
		}
		return null;
	}

	/**
	 * Create a new entity for inserting information
	 * 
	 * @param model
	 * @return   Changed entity (NULL is returned if failure to create)
	 * @throws RipException
	 */
	@Override
	protected DatabaseEntity createInsertEntity(BodyRootModelBase model) throws RipException {
		Ldev ldev = (Ldev) model;
		// A new entity is built without a UK taken from an existing row.
		return LdevUpdaterUtils.createLdevEntity(restAuth.getStorage(), ldev);
	}

	/**
	 * Update the entity list
	 * 
	 * @param partialChangeData
	 * @throws RipException
	 */
	@Override
	public void updateEntity(PartialChangeData partialChangeData) throws RipException {
		
		// Only updates are allowed, so insert or delete work in the change set fails the whole
		// call before anything is written.
		if(partialChangeData.getInsertList() != null && !partialChangeData.getInsertList().isEmpty()){
			LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
			throw new SearchException(msg);
		}else if(partialChangeData.getDeleteList() != null && !partialChangeData.getDeleteList().isEmpty()){
			LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
			throw new SearchException(msg);
		}
		
		// LUN handling runs before the LDEV rows are registered, using the same update list.
		if(partialChangeData.getUpdateList() != null){
			deleteRelatedLun(partialChangeData.getUpdateList());
		}
		

		// Update dependency entity that contains parts of LDEV information
		PartialEntityRegister partialEntityRegister = new PartialEntityRegister();
		// The register step applies the change set to LdevEntity rows, and callers have already
		// ensured that only the update list has content.
		partialEntityRegister.register(context, LdevEntity.class, partialChangeData);
	}

}
