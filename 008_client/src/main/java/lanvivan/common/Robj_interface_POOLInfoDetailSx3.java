/*
 * Adds one long page count, lPoolReservedPages, on top of Sx2's fields, so it also carries the
 * option flag and all base pool values.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * プールの詳細情報(08-02-01)。
 */
public class Robj_interface_POOLInfoDetailSx3 extends Robj_interface_POOLInfoDetailSx2 {

	private static final long serialVersionUID = 1L;

	private long lPoolReservedPages;

	public long getLPoolReservedPages() {
		return lPoolReservedPages;
	}

	public void setLPoolReservedPages(long lPoolReservedPages) {
		this.lPoolReservedPages = lPoolReservedPages;
	}

}
