package com.elbelio.hscs.focus.rip.search.updater.ldev.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.FwUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.GetLdevLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.db.def.LdevEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.db.object.ldev.LdevEntityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The LDEV Updater Utility Class
 * 
 *
 */
public class LdevUpdaterUtils {

	/* =====================================================================
	 * Member Field
	 * ===================================================================== */
	private static final StringBuffer COUNT_OPTION = new StringBuffer("Count");
	/**
	 * This option differs from COUNT_OPTION and is used only by the pool queries below.
	 */
	private static final StringBuffer COUNT_POOL_OPTION = new StringBuffer("CountAndOptionAndPool");
	private static final String POOL = "pool";
	private static final String DP_VOLUME = "dp_volume";

	/* =====================================================================
	 * Method for Getting Entity
	 * ===================================================================== */

	/**
	 * Get the designated LDEV entity from database
	 * 
	 * @param dbCtrl
	 * @param storageDeviceId
	 * @param ldevObjectIdModel
	 * @return
	 * @throws RipException
	 */
	public static LdevEntity getLdevEntity(DatabaseController dbCtrl, String storageDeviceId, LdevObjectIdModel ldevObjectIdModel) throws RipException {

		// Get Object ID from request parameter (Conversion)
		String ldevObjectId = FwUtil.createObjectId(ldevObjectIdModel);

		// Find Object from database
		List<LdevEntity> ldevEntityList = null;
		// The match is on the LDEV ID column within this storage, so more than one matching row is
		// treated as an error.
		ldevEntityList = DatabaseFindUtils.findColumnFromStorage(dbCtrl, storageDeviceId, LdevEntity.class, LdevEntityFieldDef.LdevId.getColumnFieldName(), ldevObjectId);

		// Processing about result (Success/Failure)
		if (ldevEntityList == null || ldevEntityList.size() == 0) {
			// No row found is reported as null rather than as an error.
			return null;
		} else if (ldevEntityList.size() != 1) {
			// Duplicate data found
			LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
			throw new SearchException(msg);
		}

		// Return ldevEntity
		return ldevEntityList.get(0);
	}

	/**
	 * Get the LDEV entity list of the designated pool from database
	 * 
	 * @param dbCtrl
	 * @param storageDeviceId
	 * @param poolObjectIdModel
	 * @return
	 * @throws RipException
	 */
	public static List<LdevEntity> getLdevEntityList(DatabaseController dbCtrl, String storageDeviceId, PoolObjectIdModel poolObjectIdModel) throws RipException {

		// Find Object from database
		List<LdevEntity> ldevEntityList = null;
		// The match is on ComposingPoolId; a null pool ID would throw NullPointerException on
		// toString.
		ldevEntityList = DatabaseFindUtils.findColumnFromStorage(dbCtrl, storageDeviceId, LdevEntity.class, LdevEntityFieldDef.ComposingPoolId.getColumnFieldName(), poolObjectIdModel.getPoolId()
				.toString());

		// Return ldevEntity
		return ldevEntityList;
	}

	/**
	 * Get the LDEV information from REST layer
	 * @param ripContext
	 * @param auth
	 * @param ldevObjectIdModel
	 * @return
	 * @throws RipException
	 */
	public static Ldev getLdev(RipManagerContext ripContext, Authentication auth, LdevObjectIdModel ldevObjectIdModel) throws RipException {

		// Get the LDEV list from REST layer
		List<Ldev> ldevs = null;

		// try-with-resources closes the channel even when the REST call throws.
		try (IChannel channel = RestUtil.openGeneralChannel(ripContext, auth)) {
			GetLdevLogic logic = new GetLdevLogic();
			// The count of 1 asks for only the requested LDEV; any result with more than one entry
			// is rejected below.
			ldevs = logic.getConvertedLdevs(auth.getStorage(), channel, COUNT_OPTION, ldevObjectIdModel.getLdevId(), 1, null, null, null, null, null, false, null, null, ripContext);
		}

		// Processing about result (Success/Failure)
		if (ldevs == null || ldevs.size() == 0) {
			// An empty result means the LDEV is not present, and null is returned.
			return null;
		} else if (ldevs.size() != 1) {
			// Duplicate data found
			LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
			throw new SearchException(msg);
		}

		// Return ldev
		return ldevs.get(0);
	}

	/**
	 * Get the LDEV information list from REST layer
	 * @param ripContext
	 * @param auth
	 * @param poolObjectIdModel
	 * @return
	 * @throws RipException
	 */
	public static List<Ldev> getLdevList(RipManagerContext ripContext, Authentication auth, PoolObjectIdModel poolObjectIdModel) throws RipException {

		// Get the LDEV list from REST layer
		List<Ldev> ldevs = new ArrayList<>();

		// Both queries share one channel, which is closed after both finish.
		try (IChannel channel = RestUtil.openGeneralChannel(ripContext, auth)) {
			GetLdevLogic logic = new GetLdevLogic();
			// The "pool" query and the "dp_volume" query are both made with the same pool ID and
			// count 0xFF00 (65280); the results are joined without removing duplicates.
			List<Ldev> poolLdevs = logic.getConvertedLdevs(auth.getStorage(), channel, COUNT_POOL_OPTION, null, 0xFF00, POOL, poolObjectIdModel.getPoolId().toString(), null, null, null, false, null,
					null, ripContext);
			ldevs.addAll(poolLdevs);
			List<Ldev> dpVolumes = logic.getConvertedLdevs(auth.getStorage(), channel, COUNT_POOL_OPTION, null, 0xFF00, DP_VOLUME, poolObjectIdModel.getPoolId().toString(), null, null, null,
					false, null, null, ripContext);
			ldevs.addAll(dpVolumes);
		}

		// Return ldevs
		return ldevs;
	}

	/* =====================================================================
	 * Method for Creating Entity
	 * ===================================================================== */

	/**
	 * Create a new LdevEntity from StorageEntity
	 * 
	 * @param storage
	 * @param ldev
	 * @return a new LdevEntity corresponding to parameter objects
	 */
	public static LdevEntity createLdevEntity(StorageEntity storage, Ldev ldev) {

		// Create a new entity
		LdevEntity ldevEntity = LdevEntityUtil.ldevToLdevEntity(storage, ldev);

		// Return LdevEntity
		return ldevEntity;
	}

	/**
	 * Create a new LdevEntity from StorageEntity and UK remaining in origin LdevEntity
	 * 
	 * @param storage
	 * @param ldev
	 * @param originLdevEntity
	 * @return a new LdevEntity corresponding to parameter objects
	 */
	public static LdevEntity createLdevEntity(StorageEntity storage, Ldev ldev, LdevEntity originLdevEntity) {

		// Create a new entity
		LdevEntity ldevEntity = createLdevEntity(storage, ldev);
		// The entity is rebuilt from REST data, but the UK is copied from the stored row so later
		// steps work on that same row.
		ldevEntity.setUk(originLdevEntity.getUk());

		// Return LdevEntity
		return ldevEntity;
	}

	/**
	 * Create instance of LdevObjectIdModel
	 * 
	 * @param ldevId
	 * @return The LDEV ObjectId Model instance
	 */
	public static LdevObjectIdModel createLdevObjectIdModel(Integer ldevId) {

		LdevObjectIdModel ldevObjectIdModel = new LdevObjectIdModel();
		ldevObjectIdModel.setLdevId(ldevId);
		return ldevObjectIdModel;
	}
}
