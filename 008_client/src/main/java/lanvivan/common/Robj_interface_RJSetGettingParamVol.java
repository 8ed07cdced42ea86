/*
 * Serializable volume query-condition object with no fields; every instance is equivalent.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * ボリューム情報取得の条件。
 */
public class Robj_interface_RJSetGettingParamVol implements Serializable {

	private static final long serialVersionUID = 1L;

}
