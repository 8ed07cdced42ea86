/*
 * Turns a port into its object ID by filling a PortObjectIdModel with only the port ID and letting
 * ResourceUtil encode it. A RestException from that step reaches the caller.
 */
package com.elbelio.hscs.focus.rip.rest.handler.port;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PortObjectIdModel;

/**
 * Builds the object ID of a port from its port ID.
 */
public class PortObjectIdUtill {

	private PortObjectIdUtill() {
	}

	public static String makeObjectIdForPort(Port port) throws RestException {
		PortObjectIdModel model = new PortObjectIdModel();
		model.setPortId(port.getPortId());
		return ResourceUtil.createObjectId(model);
	}
}
