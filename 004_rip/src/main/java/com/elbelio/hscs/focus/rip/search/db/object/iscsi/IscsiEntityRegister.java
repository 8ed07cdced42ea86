/*
 * Adds a row for each distinct iSCSI name in the RAID Manager HBA iSCSI list to the name table
 * that every storage shares. generateRmObjectMap stores the list in dataObjectMap, and execute
 * collects the distinct non-null names from it. It loads every stored row and queues an update or
 * insert per name, then commits once. No deletes are queued, because other storages' names live in
 * the same table.
 */
package com.elbelio.hscs.focus.rip.search.db.object.iscsi;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.IscsiEntity;
import com.elbelio.hscs.focus.rip.search.db.object.EntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.InformationOfDevice;
import com.elbelio.hscs.focus.rip.search.db.object.RmDeviceInformationEnum;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds to the iSCSI name table (shared by every storage) each iSCSI name of a host that RAID
 * Manager reports for the storage. Names no longer used are removed by the cleanup of the
 * relations, not here.
 */
public class IscsiEntityRegister extends EntityRegister<IscsiEntity> {

	public IscsiEntityRegister(SearchRipManagerContext srip, StorageEntity storage, InformationOfDevice rmRmiObject) {
		super(srip, storage, rmRmiObject, IscsiEntity.class);
	}

	@Override
	protected void generateRmLdevObjectMap(GetRmLdevObject rmLdevObject) {
		// iSCSI names are not read with the LDEVs.
	}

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
		// With no list, nothing is added.
		if (hbaIscsiList == null) {
			return;
		}
		// LinkedHashSet drops repeats but keeps report order, so a name registered to three
		// targets gives one row. Example: names a, b, a give a, b.
		Set<String> names = new LinkedHashSet<String>();
		for (HbaIscsi hbaIscsi : hbaIscsiList) {
			// Elements without a name are left out, so no row with a null name is written.
			if (hbaIscsi.getIscsiName() != null) {
				names.add(hbaIscsi.getIscsiName());
			}
		}
		// Reads the whole table, not only this storage's rows, because the rows are shared. A name
		// stored under any storage matches here and is updated rather than inserted again.
		dbEntityMap = getDbMapAllFromEntity();
		try (SearchDatabaseRegister<IscsiEntity> databaseRegister = new SearchDatabaseRegister<IscsiEntity>(srip,
				IscsiEntity.class)) {
			for (String name : names) {
				IscsiEntity entity = new IscsiEntity();
				entity.setIscsiName(name);
				// The name itself is the match key, so a name already stored is updated instead of
				// getting a second row.
				addDatabaseRecordForUpdateOrInsert(entity, dbEntityMap, databaseRegister, new String[] { name });
			}
			// All inserts and updates of this run go in one commit.
			databaseRegister.commitDatabaseRecord();
		}
	}
}
