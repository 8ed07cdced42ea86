/*
 * Serializable record for one cache logical partition: its short number, its name, two int
 * capacities, an optional extent limit and an index array. Instances are collected in the PRMClass
 * array.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * CLPR(キャッシュ論理パーティション)1件の情報。
 */
public class Robj_interface_RJiCLPRInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private short sCLPR;
	private String strCLPRName;
	private int iCacheCapacity;
	private int iDCRCapacity;
	/**
	 * Boxed Integer, unlike the other numbers, so null can stand for an absent limit; unboxing it
	 * into an int without a null check throws NullPointerException.
	 */
	private Integer iDCRExtentLimit;
	/**
	 * Typed as Object[], so elements are not checked at compile time, and callers must cast each
	 * element back to whatever type was stored.
	 */
	private Object[] objPGIndex;

	public short getSCLPR() {
		return sCLPR;
	}

	public void setSCLPR(short sCLPR) {
		this.sCLPR = sCLPR;
	}

	public String getStrCLPRName() {
		return strCLPRName;
	}

	public void setStrCLPRName(String strCLPRName) {
		this.strCLPRName = strCLPRName;
	}

	public int getICacheCapacity() {
		return iCacheCapacity;
	}

	public void setICacheCapacity(int iCacheCapacity) {
		this.iCacheCapacity = iCacheCapacity;
	}

	public int getIDCRCapacity() {
		return iDCRCapacity;
	}

	public void setIDCRCapacity(int iDCRCapacity) {
		this.iDCRCapacity = iDCRCapacity;
	}

	public Integer getIDCRExtentLimit() {
		return iDCRExtentLimit;
	}

	public void setIDCRExtentLimit(Integer iDCRExtentLimit) {
		this.iDCRExtentLimit = iDCRExtentLimit;
	}

	public Object[] getObjPGIndex() {
		return objPGIndex;
	}

	public void setObjPGIndex(Object[] objPGIndex) {
		this.objPGIndex = objPGIndex;
	}

}
