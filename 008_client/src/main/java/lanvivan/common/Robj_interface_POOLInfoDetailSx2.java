/*
 * Adds one long, lPoolOptionFlag, to the base pool record; an instance serializes both its own and
 * every inherited field.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * プールの詳細情報(08-02-00)。
 */
public class Robj_interface_POOLInfoDetailSx2 extends Robj_interface_POOLInfoDetailSx {

	private static final long serialVersionUID = 1L;

	private long lPoolOptionFlag;

	public long getLPoolOptionFlag() {
		return lPoolOptionFlag;
	}

	public void setLPoolOptionFlag(long lPoolOptionFlag) {
		this.lPoolOptionFlag = lPoolOptionFlag;
	}

}
