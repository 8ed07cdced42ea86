package lanvivan.common;

import java.io.Serializable;

/**
 * サブシステム情報。
 */
public class Robj_interface_DISKgetSubsystemInfoEx2 implements Serializable {

	private static final long serialVersionUID = 1L;

}
