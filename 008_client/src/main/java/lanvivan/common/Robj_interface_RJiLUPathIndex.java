package lanvivan.common;

import java.io.Serializable;

/**
 * LUパスのインデックス。
 */
public class Robj_interface_RJiLUPathIndex implements Serializable {

	private static final long serialVersionUID = 1L;

}
