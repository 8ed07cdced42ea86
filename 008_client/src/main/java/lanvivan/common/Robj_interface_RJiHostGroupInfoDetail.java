package lanvivan.common;

import java.io.Serializable;

/**
 * ホストグループの詳細情報。
 */
public class Robj_interface_RJiHostGroupInfoDetail implements Serializable {

	private static final long serialVersionUID = 1L;

}
