package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

/**
 * Query parameters of the alert collection.
 */
public class AlertQueryModel extends QueryModelBase {

	/**
	 * Where the alerts were raised: the storage system (DKC) or one of its controllers.
	 */
	public enum AlertLocation {
		/** The storage system */
		DKC,
		/** Controller 1 */
		CTL1,
		/** Controller 2 */
		CTL2
	}
}
