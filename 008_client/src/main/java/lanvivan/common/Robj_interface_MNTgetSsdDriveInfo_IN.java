/*
 * Has no fields, so the input carries no parameters beyond its type.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * SSDドライブ情報取得の入力。
 */
public class Robj_interface_MNTgetSsdDriveInfo_IN implements Serializable {

	private static final long serialVersionUID = 1L;

}
