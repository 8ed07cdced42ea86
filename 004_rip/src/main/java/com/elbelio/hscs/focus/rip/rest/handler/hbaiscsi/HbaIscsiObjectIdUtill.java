package com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbaIscsiObjectIdModel;

/**
 * Builds the object ID of a host iSCSI name from its port ID, host group number and iSCSI name.
 */
public class HbaIscsiObjectIdUtill {

	/**
	 * Static helpers only; no instances.
	 */
	private HbaIscsiObjectIdUtill() {
	}

	public static String makeObjectIdForHbaIscsi(HbaIscsi hbaIscsi) throws RestException {
		HbaIscsiObjectIdModel model = new HbaIscsiObjectIdModel();
		model.setPortId(hbaIscsi.getPortId());
		model.setHostGroupNumber(hbaIscsi.getHostGroupNumber());
		model.setIscsiName(hbaIscsi.getIscsiName());
		// Only these three fields enter the ID; other members of the HbaIscsi do not affect it.
		return ResourceUtil.createObjectId(model);
	}
}
