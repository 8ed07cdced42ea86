/*
 * Writes one LDEV row per possible LDEV ID of a storage into the search database.
 * generateRmLdevObjectMap stores the device's LDEV list in dataObjectMap, and execute reads it
 * back, so the list must be stored before execute runs. For each ID from 0 up to the model's
 * maximum, execute takes the matching device LDEV or an undefined placeholder and queues an insert
 * or update. All rows are committed once at the end.
 */
package com.elbelio.hscs.focus.rip.search.db.object.ldev;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageResourceMaxNumber;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.db.object.EntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.InformationOfDevice;
import com.elbelio.hscs.focus.rip.search.db.object.RmDeviceInformationEnum;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;

import java.util.List;

/**
 * 
 * LdevEntityRegister class<br>
 *
 */
public class LdevEntityRegister extends EntityRegister<LdevEntity> {

	/**
	 * logger instance
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(LdevEntityRegister.class);
	
	
	/**
	 * constructor
	 * 
	 * @param srip Can use SRIP
	 * @param storage Storage
	 * @param rmRmiObject rmiObject
	 * 
	 * @throws DbException thrown if database error occurs
	 * 
	 */
	public LdevEntityRegister(SearchRipManagerContext srip, StorageEntity storage,  InformationOfDevice rmRmiObject) throws DbException {
		super(srip, storage, rmRmiObject, LdevEntity.class);
	}
	
	
	/**
	 * Register LDEV information to database.
	 * @param srip   SRIP Interface
	 * 
	 * @throws DbException Database Error
	 * @throws RestException Error in the ID enter to RIP specifications
	 */
	@Override
	public void execute(SearchRipManagerContext srip) throws DbException, RestException {
		final String METHOD_NAME = "execute";
		logger.beginMethod(METHOD_NAME);
		// Existing rows for this storage are loaded first so that
		// addDatabaseRecordForUpdateOrInsert can compare each key against what is already stored.
		dbEntityMap = getDbMapAllFromStorage();
		
		LdevEntity ldevEntity = null;
		List<Ldev> ldevList = (List<Ldev>) dataObjectMap.get(RmDeviceInformationEnum.LDEV_LIST.getName());

		try (
			SearchDatabaseRegister<LdevEntity> databaseRegister = new SearchDatabaseRegister<LdevEntity>(srip, LdevEntity.class);
		) {
			// The ID range comes from the storage model, not from the device list. If the maximum
			// is 4, IDs 0, 1, 2 and 3 are each written, whether or not the device reports them.
			int maxNumOfLdevs = StorageResourceMaxNumber.getMaxNumber(storage.getModel(), "ldev");
			for (int i = 0; i < maxNumOfLdevs; i++) {
				ldevEntity = getLdev(ldevList, i);

				// The key is the decimal ID, so LDEV 12 has the key "12".
				String dbKey = Integer.toString(i);
				String[] keyName = { dbKey };

				addDatabaseRecordForUpdateOrInsert(ldevEntity, dbEntityMap, databaseRegister, keyName);
			}
			// Records are committed once, after every ID has been queued.
			databaseRegister.commitDatabaseRecord();
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Searches the list linearly for the ID. A match is removed, which shrinks the list held in
	 * dataObjectMap for later lookups. Entries whose ID is at or above the model maximum are never
	 * read.
	 */
	private LdevEntity getLdev(List<Ldev> ldevList, int ldevId) {
		Ldev ldev = null;
		for (Ldev searchLdev : ldevList) {
			if (searchLdev.getLdevId().intValue() == ldevId) {
				ldev = searchLdev;
				break;
			}
		}
		if (ldev != null) {
			ldevList.remove(ldev);
		} else {
			// LDEV IDs missing from the device are registered as undefined
			ldev = new Ldev();
			ldev.setLdevId(ldevId);
			// The placeholder carries only the ID and this emulation type.
			ldev.setEmulationType("NOT DEFINED");
		}
		return LdevEntityUtil.ldevToLdevEntity(storage, ldev);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void generateRmLdevObjectMap(GetRmLdevObject rmLdevObject) {
		GetRmLdevObject getRmLdevObject = rmRmiObject.getGetRmLdevObject();
		// Stored under the LDEV_LIST name, which is the key execute reads back.
		dataObjectMap.put(RmDeviceInformationEnum.LDEV_LIST.getName(), getRmLdevObject.getLdevList());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void generateRmObjectMap(GetRmObject rmObject) {
		// Nothing to do
	}

	/**
	 * This register adds no RM or RMI data of its own.
	 */
	@Override
	public void generateRmiObjectMap(GetRmiObject rmiObject) {
		// Nothing to do
	}

}
