package com.elbelio.hscs.focus.rip.search.db.object.port;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePortInfoDetail;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;
import com.elbelio.hscs.focus.rip.search.db.object.EntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.InformationOfDevice;
import com.elbelio.hscs.focus.rip.search.db.object.RmDeviceInformationEnum;
import com.elbelio.hscs.focus.rip.search.db.object.RmiDeviceInformationEnum;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the port table of a storage: one record per port that RAID Manager reports, or, where
 * it was not used, per port that RMI reports (with its id only). Records of ports that are gone
 * are deleted.
 */
public class PortEntityRegister extends EntityRegister<PortEntity> {

	public PortEntityRegister(SearchRipManagerContext srip, StorageEntity storage, InformationOfDevice rmRmiObject) {
		super(srip, storage, rmRmiObject, PortEntity.class);
	}

	@Override
	protected void generateRmLdevObjectMap(GetRmLdevObject rmLdevObject) {
		// Ports are not read with the LDEVs.
	}

	@Override
	protected void generateRmObjectMap(GetRmObject rmObject) {
		// Only a list that was read is put, so execute can tell "not read" from "read and empty".
		if (rmObject != null && rmObject.getPortList() != null) {
			dataObjectMap.put(RmDeviceInformationEnum.PORT_LIST.getName(), rmObject.getPortList());
		}
	}

	@Override
	protected void generateRmiObjectMap(GetRmiObject rmiObject) {
		if (rmiObject != null && rmiObject.getPortInfoDetailList() != null) {
			dataObjectMap.put(RmiDeviceInformationEnum.PORT_INFO_DETAIL_LIST.getName(), rmiObject.getPortInfoDetailList());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void execute(SearchRipManagerContext srip) throws DbException, RestException {
		// The list from RAID Manager is used whenever it was read. RMI is used only when it was
		// not.
		List<Port> ports = (List<Port>) dataObjectMap.get(RmDeviceInformationEnum.PORT_LIST.getName());
		if (ports == null) {
			ports = new ArrayList<Port>();
			List<RmiInterfacePortInfoDetail> details = (List<RmiInterfacePortInfoDetail>) dataObjectMap
					.get(RmiDeviceInformationEnum.PORT_INFO_DETAIL_LIST.getName());
			if (details == null) {
				// Nothing was read, so nothing is known to be gone.
				return;
			}
			for (RmiInterfacePortInfoDetail detail : details) {
				// Only the ID is set, so the record is built from an otherwise bare Port.
				Port port = new Port();
				// The display name becomes the port ID, which is the key at 654. It has to match
				// the ID that RAID Manager gives the same port, or the record would be deleted and
				// inserted again whenever the source changes.
				port.setPortId(detail.getPortDisplayName());
				ports.add(port);
			}
		}

		// Records of this storage, matched by port ID. Each record matched below is taken out of
		// the map.
		dbEntityMap = getDbMapAllFromStorage();
		try (SearchDatabaseRegister<PortEntity> databaseRegister = new SearchDatabaseRegister<PortEntity>(srip,
				PortEntity.class)) {
			// An empty list that was read leaves every port record of this storage to be deleted
			// below.
			for (Port port : ports) {
				PortEntity portEntity = PortEntityUtil.portToPortEntityForPutOperation(storage, port);
				addDatabaseRecordForUpdateOrInsert(portEntity, dbEntityMap, databaseRegister,
						new String[] { portEntity.getPortId() });
			}
			// What is left in the map was not reported any more.
			addDatabaseRecordForDelete(dbEntityMap, databaseRegister);
			// Inserts, updates and deletes are committed together; an exception before this line
			// commits none of them.
			databaseRegister.commitDatabaseRecord();
		}
	}
}
