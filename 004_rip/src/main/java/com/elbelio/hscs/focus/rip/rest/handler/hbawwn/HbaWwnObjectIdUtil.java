package com.elbelio.hscs.focus.rip.rest.handler.hbawwn;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbawwnObjectIdModel;

/**
 * Builds the object ID of a host WWN from its port ID, host group number and WWN.
 */
public class HbaWwnObjectIdUtil {

	/**
	 * Only static helpers; never instantiated.
	 */
	private HbaWwnObjectIdUtil() {
	}

	/**
	 * The host WWN goes into the model's wwn field. The ID depends only on port, host group number
	 * and WWN, never on the nickname.
	 */
	public static String makeObjectIdForHbaWwn(HbaWwn hbaWwn) throws RestException {
		HbawwnObjectIdModel model = new HbawwnObjectIdModel();
		model.setPortId(hbaWwn.getPortId());
		model.setHostGroupNumber(hbaWwn.getHostGroupNumber());
		model.setWwn(hbaWwn.getHostWwn());
		return ResourceUtil.createObjectId(model);
	}
}
