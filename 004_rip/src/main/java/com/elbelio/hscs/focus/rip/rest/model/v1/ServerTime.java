package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import java.util.Date;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The current time of a REST server (private-server-time), read to find how far a storage clock is from this server.
 */
@XmlRootElement
public class ServerTime extends BodyRootModelBase {

	/** the current time of the server */
	private Date serverTime;

	public Date getServerTime() {
		// Date is mutable and returned as held, so a caller changing it changes this model.
		return serverTime;
	}

	public void setServerTime(Date serverTime) {
		this.serverTime = serverTime;
	}
}
