/*
 * Holds the cache logical partition records together with a short maximum partition count; the
 * array length is not compared with sMaxNumClpr here.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * キャッシュのPRMクラス情報。
 */
public class Robj_interface_RJiPRMClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_RJiCLPRInfo[] objCLPRInfo;

	private short sMaxNumClpr;

	public short getSMaxNumClpr() {
		return sMaxNumClpr;
	}

	public void setSMaxNumClpr(short sMaxNumClpr) {
		this.sMaxNumClpr = sMaxNumClpr;
	}

	public Robj_interface_RJiCLPRInfo[] getObjCLPRInfo() {
		return objCLPRInfo;
	}

	public void setObjCLPRInfo(Robj_interface_RJiCLPRInfo[] objCLPRInfo) {
		this.objCLPRInfo = objCLPRInfo;
	}

}
