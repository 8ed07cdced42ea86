package com.elbelio.hscs.focus.rip.fw.db.base;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * Thrown when a name of a query (a model, or a field of a model) maps to no entity or field.
 */
@SuppressWarnings("serial")
public class EntityNotDefinedException extends RipException {

	public EntityNotDefinedException() {
		super(RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL("undefined name"));
	}

	/**
	 * @param name the name that maps to nothing
	 */
	public EntityNotDefinedException(String name) {
		// The name goes into the detail of the invalid-query message, e.g. "undefined name:
		// hostGroup.foo".
		super(RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL("undefined name: " + name));
	}
}
