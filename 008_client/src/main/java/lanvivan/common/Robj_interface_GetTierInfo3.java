/*
 * Extends the tier record with two long page counts; an instance can stand wherever a
 * Robj_interface_GetTierInfo2 is expected, as in pool detail tier arrays, and serializes both
 * classes' fields.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * プールの階層(Tier)情報(08-05-00)。
 */
public class Robj_interface_GetTierInfo3 extends Robj_interface_GetTierInfo2 {

	private static final long serialVersionUID = 1L;

	private long lActualUsedPages;
	private long lActualTotalPages;

	public long getLActualUsedPages() {
		return lActualUsedPages;
	}

	public void setLActualUsedPages(long lActualUsedPages) {
		this.lActualUsedPages = lActualUsedPages;
	}

	public long getLActualTotalPages() {
		return lActualTotalPages;
	}

	public void setLActualTotalPages(long lActualTotalPages) {
		this.lActualTotalPages = lActualTotalPages;
	}

}
