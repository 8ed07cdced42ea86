package lanvivan.common;

import java.io.Serializable;

/**
 * LDEVのインデックス。
 */
public class Robj_interface_RJiLDEVIndex implements Serializable {

	private static final long serialVersionUID = 1L;

}
