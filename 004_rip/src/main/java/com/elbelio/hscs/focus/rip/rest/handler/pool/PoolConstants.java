package com.elbelio.hscs.focus.rip.rest.handler.pool;

/**
 * Constants of the pool handler.
 */
public final class PoolConstants {

	/**
	 * Duplication number of a pool that has no de-duplication LDEVs; as the duplicationLdevIds of
	 * a modify request ("-1"), it turns de-duplication of the pool off.
	 */
	public static final Integer UNEXIST_DUPLICATIONLDEVIDS = -1;

	/**
	 * Holds only constants, so it is never instantiated.
	 */
	private PoolConstants() {
	}
}
