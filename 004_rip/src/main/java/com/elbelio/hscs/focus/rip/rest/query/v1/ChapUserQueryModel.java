/*
 * Holds the two query parameters of the CHAP user collection, each bound from the request key
 * named in its RestRequestMapKey annotation.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;

/**
 * Query model of the CHAP user collection: port and host group.
 */
public class ChapUserQueryModel extends QueryModelBase {
	@RestRequestMapKey("portId")
	private String portId;
	/**
	 * The request value is turned into an Integer by the ToInt converter that the MapCvt
	 * annotation names.
	 */
	@RestRequestMapKey("hostGroupNumber")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer hostGroupNumber;

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public Integer getHostGroupNumber() {
		return hostGroupNumber;
	}

	public void setHostGroupNumber(Integer hostGroupNumber) {
		this.hostGroupNumber = hostGroupNumber;
	}
}
