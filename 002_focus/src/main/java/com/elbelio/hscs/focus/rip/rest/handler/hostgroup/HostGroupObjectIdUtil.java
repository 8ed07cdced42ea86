/*
 * Builds the ObjectId string of a host group from its port ID and host group number through
 * HostGroupObjectIdModel and ResourceUtil.createObjectId.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;

/**
 * Utility methods of HostGroup ObjectId
 */
public class HostGroupObjectIdUtil {
	/**
	 * @param hostgroup
	 * @return ObjectId for Host_Group object
	 * @throws RestException
	 */
	public static String makeObjectIdForHostGroup(HostGroup hostgroup) throws RestException {
		HostGroupObjectIdModel hostgroupmodel = new HostGroupObjectIdModel();
		hostgroupmodel.setPortId(hostgroup.getPortId());
		hostgroupmodel.setHostGroupNumber(hostgroup.getHostGroupNumber());
		// Only the port ID and number go into the id; every other field of the host group is
		// ignored.
		return ResourceUtil.createObjectId(hostgroupmodel);
	}
}
