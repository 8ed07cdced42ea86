package com.elbelio.hscs.focus.rip.search.db.object.port;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;

/**
 * Makes the port records of the search database from port models.
 */
public class PortEntityUtil {

	private PortEntityUtil() {
	}

	/**
	 * @param storage storage of the resource
	 * @param port model read from the storage
	 * @return the record, without uk
	 */
	public static PortEntity portToPortEntityForPutOperation(StorageEntity storage, Port port) {
		// Used both for ports from RAID Manager and for the ID-only ports made from RMI. For the
		// latter, every field but the device ID and the port ID comes from a bare Port.
		PortEntity entity = new PortEntity();
		entity.setStorageDeviceId(storage.getDevId());
		entity.setPortId(port.getPortId());
		entity.setPortType(port.getPortType());
		entity.setPortAttributes(port.getPortAttributes());
		entity.setPortSpeed(port.getPortSpeed());
		entity.setLoopId(port.getLoopId());
		entity.setFabricMode(port.getFabricMode());
		entity.setPortConnection(port.getPortConnection());
		entity.setLunSecuritySetting(port.getLunSecuritySetting());
		entity.setWwn(port.getWwn());
		return entity;
	}
}
