/*
 * Serializable FCoE port record with no fields; every instance is equivalent.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * FCoEポート情報。
 */
public class Robj_interface_RJiFcoePortInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
