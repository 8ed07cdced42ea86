/*
 * Sentinel values for primitives that have not been set; a real value equal to the sentinel, such
 * as -1 or false, cannot be told apart from an unset one.
 */
package com.elbelio.hscs.focus.rip.fw.base;

/**
 * Defines global constants.
 *
 */
public abstract class Globals {

	// Primitive types
	public static final short UNINITIALIZED_SHORT = -1;
	public static final int UNINITIALIZED_INT = -1;
	public static final byte UNINITIALIZED_BYTE = -1;
	public static final long UNINITIALIZED_LONG = -1;
	public static final double UNINITIALIZED_DOUBLE = -1.0;
	public static final float UNINITIALIZED_FLOAT = -1.0f;
	public static final boolean UNINITIALIZED_BOOLEAN = false;

}
