/*
 * Serializable port attribute record with no fields; every instance is equivalent.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * ポート属性の詳細情報。
 */
public class Robj_interface_RJiPortAttributeInfoDetail implements Serializable {

	private static final long serialVersionUID = 1L;

}
