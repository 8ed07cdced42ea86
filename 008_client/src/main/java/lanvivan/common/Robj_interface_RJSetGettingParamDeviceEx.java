package lanvivan.common;

import java.io.Serializable;

/**
 * デバイス情報取得の条件。
 */
public class Robj_interface_RJSetGettingParamDeviceEx implements Serializable {

	private static final long serialVersionUID = 1L;

}
