/*
 * Extends the whole-pool totals with one long flag; when held in a base-typed reference it needs a
 * cast to reach getLPoolSOMFlag.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 全プールの情報(08-02-00)。
 */
public class Robj_interface_POOLgetAllPoolInfoSx2 extends Robj_interface_POOLgetAllPoolInfoSx {

	private static final long serialVersionUID = 1L;

	private long lPoolSOMFlag;

	public long getLPoolSOMFlag() {
		return lPoolSOMFlag;
	}

	public void setLPoolSOMFlag(long lPoolSOMFlag) {
		this.lPoolSOMFlag = lPoolSOMFlag;
	}

}
