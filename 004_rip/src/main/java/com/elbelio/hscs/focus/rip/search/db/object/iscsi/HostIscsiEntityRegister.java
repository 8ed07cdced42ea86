/*
 * Rebuilds a storage's rows of host iSCSI names from the HBA iSCSI list that RAID Manager returns.
 * generateRmObjectMap puts that list into dataObjectMap, and execute later reads it from there.
 * execute loads this storage's stored rows and host groups, and queues an update or insert for
 * each name whose host group is stored. Stored rows left in dbEntityMap after the loop get
 * deletes, and every change is committed together.
 */
package com.elbelio.hscs.focus.rip.search.db.object.iscsi;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.HbaIscsiObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.HostIscsiEntity;
import com.elbelio.hscs.focus.rip.search.db.object.EntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.InformationOfDevice;
import com.elbelio.hscs.focus.rip.search.db.object.RmDeviceInformationEnum;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;

import java.util.List;
import java.util.Map;

/**
 * Refreshes the table of the iSCSI names registered to the iSCSI targets of a storage, from what
 * RAID Manager reports. A name whose iSCSI target is not stored is skipped; records of names that
 * are gone are deleted.
 */
public class HostIscsiEntityRegister extends EntityRegister<HostIscsiEntity> {

	public HostIscsiEntityRegister(SearchRipManagerContext srip, StorageEntity storage,
			InformationOfDevice rmRmiObject) {
		super(srip, storage, rmRmiObject, HostIscsiEntity.class);
	}

	@Override
	protected void generateRmLdevObjectMap(GetRmLdevObject rmLdevObject) {
		// iSCSI names are not read with the LDEVs.
	}

	/**
	 * Only RAID Manager supplies the list. A null object or null list leaves dataObjectMap without
	 * it, and execute then returns with no change.
	 */
	@Override
	protected void generateRmObjectMap(GetRmObject rmObject) {
		if (rmObject != null && rmObject.getHbaIscsiList() != null) {
			dataObjectMap.put(RmDeviceInformationEnum.HOST_ISCSI_LIST.getName(), rmObject.getHbaIscsiList());
		}
	}

	@Override
	protected void generateRmiObjectMap(GetRmiObject rmiObject) {
		// RMI reports no iSCSI names of hosts.
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void execute(SearchRipManagerContext srip) throws DbException, RestException {
		List<HbaIscsi> hbaIscsiList = (List<HbaIscsi>) dataObjectMap.get(RmDeviceInformationEnum.HOST_ISCSI_LIST.getName());
		// With no list, nothing is known to be gone, so the stored rows stay as they are instead
		// of all being deleted.
		if (hbaIscsiList == null) {
			return;
		}
		// Loaded fresh on each run. The loop takes matched rows out of it, and whatever remains
		// drives the deletes below.
		dbEntityMap = getDbMapAllFromStorage();
		// The loop looks host groups up by a key built from port id and host group number, so this
		// map must use that same key form.
		Map<String, HostGroupEntity> hostGroups = getDbMapAllFromStorage(HostGroupEntity.class);
		try (SearchDatabaseRegister<HostIscsiEntity> databaseRegister = new SearchDatabaseRegister<HostIscsiEntity>(
				srip, HostIscsiEntity.class)) {
			for (HbaIscsi hbaIscsi : hbaIscsiList) {
				// Example: port CL1-A with host group number 3 gives the key generateMapKey of
				// {"CL1-A", "3"}, which must equal the key of that stored host group.
				HostGroupEntity hostGroup = hostGroups.get(DatabaseFindUtils.generateMapKey(
						new String[] { hbaIscsi.getPortId(), String.valueOf(hbaIscsi.getHostGroupNumber()) }));
				// A name on a host group that is not stored has no hostGroupUk to point at, so it
				// is skipped. If a row for it was stored earlier, that row stays in the map and is
				// deleted.
				if (hostGroup == null) {
					continue;
				}
				HostIscsiEntity entity = new HostIscsiEntity();
				entity.setStorageDeviceId(storage.getDevId());
				entity.setHostGroupUk(hostGroup.getUk());
				// This id is the match key passed below. If it changed between refreshes, the row
				// would be deleted and inserted again.
				entity.setHostIscsiId(HbaIscsiObjectIdUtill.makeObjectIdForHbaIscsi(hbaIscsi));
				entity.setIscsiName(hbaIscsi.getIscsiName());
				entity.setIscsiNickname(hbaIscsi.getIscsiNickname());
				// Matches on hostIscsiId alone: a stored row with that id gets an update, and any
				// other id gets an insert.
				addDatabaseRecordForUpdateOrInsert(entity, dbEntityMap, databaseRegister,
						new String[] { entity.getHostIscsiId() });
			}
			// What is left in the map was not reported any more.
			addDatabaseRecordForDelete(dbEntityMap, databaseRegister);
			// The updates, inserts and deletes of this run all go in one commit here, after the
			// deletes are queued.
			databaseRegister.commitDatabaseRecord();
		}
	}
}
