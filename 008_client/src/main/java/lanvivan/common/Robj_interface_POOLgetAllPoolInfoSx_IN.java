/*
 * Empty serializable request object with no fields, so every instance is equivalent.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 全プール情報取得の入力。
 */
public class Robj_interface_POOLgetAllPoolInfoSx_IN implements Serializable {

	private static final long serialVersionUID = 1L;

}
