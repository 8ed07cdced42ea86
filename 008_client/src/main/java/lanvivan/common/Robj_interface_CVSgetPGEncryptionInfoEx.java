package lanvivan.common;

import java.io.Serializable;

/**
 * パリティグループの暗号化情報。
 */
public class Robj_interface_CVSgetPGEncryptionInfoEx implements Serializable {

	private static final long serialVersionUID = 1L;

}
