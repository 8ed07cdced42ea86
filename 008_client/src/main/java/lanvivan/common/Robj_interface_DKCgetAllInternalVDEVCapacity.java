/*
 * Declares no fields, so a serialized instance carries only its class identity and no values.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 全DKCの内部ボリューム(VDEV)のキャパシティ情報オブジェクト。RmiObj_08_09_04.getAllInternalVDEVCapacity()の戻り値。
 */
public class Robj_interface_DKCgetAllInternalVDEVCapacity implements Serializable {

	private static final long serialVersionUID = 1L;

}
