package lanvivan.common;

import java.io.Serializable;

/**
 * キャッシュのPRMクラス情報。
 */
public class Robj_interface_RJiPRMClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private short sMaxNumClpr;

	public short getSMaxNumClpr() {
		return sMaxNumClpr;
	}

	public void setSMaxNumClpr(short sMaxNumClpr) {
		this.sMaxNumClpr = sMaxNumClpr;
	}

}
