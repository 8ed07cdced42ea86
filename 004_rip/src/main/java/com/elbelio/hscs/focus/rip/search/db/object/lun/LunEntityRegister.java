package com.elbelio.hscs.focus.rip.search.db.object.lun;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceLUPathIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePortInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.utils.StorageUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.handler.lun.LunObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.db.model.LunEntity;
import com.elbelio.hscs.focus.rip.search.db.object.EntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.InformationOfDevice;
import com.elbelio.hscs.focus.rip.search.db.object.RmiDeviceInformationEnum;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;

import java.util.List;
import java.util.Map;

public class LunEntityRegister extends EntityRegister<LunEntity> {

	/**
	 * logger instance
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(LunEntityRegister.class);

	/**
	 * constructor
	 * 
	 * @param srip Can use SRIP
	 * @param storage Storage
	 * @param rmRmiObject rmiObject
	 * 
	 */
	public LunEntityRegister(SearchRipManagerContext srip, StorageEntity storage, InformationOfDevice rmRmiObject) {
		super(srip, storage, rmRmiObject, LunEntity.class);
	}

	/**
	 * execute Register of LUN
	 * 
	 * @param srip Can use SRIP
	 * 
	 * @throws DbException thrown if database error occurs
	 * @throws RestException thrown if can not find entity
	 */
	@Override
	public void execute(SearchRipManagerContext srip) throws DbException, RestException {
		final String METHOD_NAME = "execute";
		logger.beginMethod(METHOD_NAME);
		RmiInterfacePortInfoDetail relatedPort = null;
		LdevEntity dbLdevEntity = null;
		HostGroupEntity dbHostGroupEntity = null;
		String portId = null;
		String dbKey = null;

		// Get a LUN stored in DB.
		dbEntityMap = getDbMapAllFromStorage();
		// Get a HG stored in DB
		Map<String, HostGroupEntity> dbHostGroupEntityMap = getDbMapAllFromStorage(HostGroupEntity.class);
		// Get a LDEV stored in DB
		Map<String, LdevEntity> dbLdevEntityMap = getDbMapDefinedFromStorage(LdevEntity.class);

		// Get a Port list from RMI
		List<RmiInterfacePortInfoDetail> portInfoDetailList = (List<RmiInterfacePortInfoDetail>) dataObjectMap
				.get(RmiDeviceInformationEnum.PORT_INFO_DETAIL_LIST.getName());
		// Get a LUN list from RMI
		List<RmiInterfaceLUPathIndex> luPathIndexList = (List<RmiInterfaceLUPathIndex>) dataObjectMap
				.get(RmiDeviceInformationEnum.LU_PATH_INDEX.getName());
		// manage the retrieved Ports
		Map<String, RmiInterfacePortInfoDetail> portInfoDetailMap = generateDeviceInfoMap(portInfoDetailList);

		try (
			// database register session
			SearchDatabaseRegister<LunEntity> databaseRegister = new SearchDatabaseRegister<LunEntity>(srip, LunEntity.class);
		) {
			for (RmiInterfaceLUPathIndex luPathIndex : luPathIndexList) {
				// Port map keys are the decimal text of the port ID, so the lookup must use
				// String.valueOf to match.
				relatedPort = portInfoDetailMap.get( String.valueOf(luPathIndex.getPortId()));
				if (relatedPort == null) {
					// Skip paths whose port is unknown.
					continue;
				}

				portId = relatedPort.getPortDisplayName();

				// Convert DKC, CU, LDEV for get LDEV UK
				int ldevNumber = StorageUtil.convertLdevNumber(luPathIndex.getDkc(), luPathIndex.getCu(),
						luPathIndex.getLdev());
				// Get LDEV Entity.
				dbLdevEntity = dbLdevEntityMap.get(String.valueOf(ldevNumber));

				// Get HG Entity.
				String[] entitykeyName = { portId, String.valueOf(luPathIndex.getHostGroupId())};

				// The host group key is built from the port display name and the host group
				// number, and must use the same key format that getDbMapAllFromStorage produced
				// for host groups.
				dbKey = DatabaseFindUtils.generateMapKey(entitykeyName);
				dbHostGroupEntity = dbHostGroupEntityMap.get(dbKey);

				// A path whose LDEV or host group is not in the database is skipped, so the -1
				// fallbacks in generateLunEntity are never reached from this loop.
				if (dbLdevEntity == null || dbHostGroupEntity == null) {
					continue;
				}

				// Generate LUN information
				LunEntity lunEntity = getLun(dbLdevEntity, dbHostGroupEntity, luPathIndex, portId);

				// The LUN object ID is the record key; two paths giving the same port, host group
				// and LUN share one ID and the later one takes effect.
				String[] keyName = { lunEntity.getLunId() };
				addDatabaseRecordForUpdateOrInsert(lunEntity, dbEntityMap, databaseRegister, keyName);
			}
			// Must run after the loop: LUN records still left in dbEntityMap that no current path
			// matched are the ones deleted.
			addDatabaseRecordForDelete(dbEntityMap, databaseRegister);
			databaseRegister.commitDatabaseRecord();
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Generate information of LUN
	 * 
	 * @param dbLdevEntity     LDEV information
	 * @param dbHostGroupEntity     Host Group information
	 * @param luPathIndex   LUN information
	 * @param portId portId
	 * @return Registered LUN information
	 * @throws RestException thrown if can not find entity
	 */
	private LunEntity getLun(LdevEntity dbLdevEntity, HostGroupEntity dbHostGroupEntity,
			RmiInterfaceLUPathIndex luPathIndex, String portId) throws RestException {

		return generateLunEntity(dbLdevEntity, dbHostGroupEntity, luPathIndex, portId);
	}


	/**
	 * generate Information of LUN
	 * 
	 * @param dbLdevEntity
	 * @param dbHostGroupEntity
	 * @param luPathIndex
	 * @param portId
	 * @return generated LUN
	 * @throws RestException
	 */
	private LunEntity generateLunEntity(LdevEntity dbLdevEntity,
			HostGroupEntity dbHostGroupEntity, RmiInterfaceLUPathIndex luPathIndex, String portId) throws RestException {
		LunEntity lunEntity = new LunEntity();
		
		Lun lun = new Lun();
		lunEntity.setStorageDeviceId(storage.getDevId());
		
		// Register related KEY ID (LDEV UK, Host Group UK)
		if (dbLdevEntity == null) {
			// -1 marks a missing LDEV link; callers here always pass non-null entities.
			lunEntity.setLdevUk((long)-1);
		} else {
			lunEntity.setLdevUk(dbLdevEntity.getUk());
		}

		if (dbHostGroupEntity == null) {
			lunEntity.setHostGroupUk((long)-1);
		} else {
			lunEntity.setHostGroupUk(dbHostGroupEntity.getUk());
		}

		// Register objectId
		lun.setPortId(portId);
		// Host group ID and LUN are narrowed to int; values beyond int range would wrap.
		lun.setHostGroupNumber((int)luPathIndex.getHostGroupId());
		lun.setLun((int)luPathIndex.getLun());
		lunEntity.setLunId(LunObjectIdUtil.makeObjectIdForLun(lun));

		// Register LUN
		lunEntity.setLun((int)luPathIndex.getLun());
		return lunEntity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void generateRmLdevObjectMap(GetRmLdevObject rmLdevObject) {
		// None
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void generateRmObjectMap(GetRmObject rmObject) {
		// None
	}

	/**
	 * get Information of LUN from RMI
	 * 
	 * @param rmiObject rmiOject
	 */
	@Override
	public void generateRmiObjectMap(GetRmiObject rmiObject) {
		// execute reads both entries from dataObjectMap, so this must run before it or the casts
		// there yield null lists.
		dataObjectMap.put(RmiDeviceInformationEnum.LU_PATH_INDEX.getName(), rmiObject.getLUPathIndex());
		dataObjectMap.put(RmiDeviceInformationEnum.PORT_INFO_DETAIL_LIST.getName(), rmiObject.getPortInfoDetailList());
	}
}
