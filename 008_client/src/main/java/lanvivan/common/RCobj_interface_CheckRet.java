/*
 * Serializable login result holding four boolean flags and the String strRegBindName, each with
 * its own getter and setter; the flags read false and the name null until they are set, and no
 * field depends on another.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * checkLicenseSxの戻り値(ログインの結果)。
 */
public class RCobj_interface_CheckRet implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean bHitachi;
	private boolean bHP;
	private boolean bDomestic;
	private boolean bOverseas;

	private String strRegBindName;

	public String getStrRegBindName() {
		return strRegBindName;
	}

	public void setStrRegBindName(String strRegBindName) {
		this.strRegBindName = strRegBindName;
	}

	public boolean isBHitachi() {
		return bHitachi;
	}

	public void setBHitachi(boolean bHitachi) {
		this.bHitachi = bHitachi;
	}

	public boolean isBHP() {
		return bHP;
	}

	public void setBHP(boolean bHP) {
		this.bHP = bHP;
	}

	public boolean isBDomestic() {
		return bDomestic;
	}

	public void setBDomestic(boolean bDomestic) {
		this.bDomestic = bDomestic;
	}

	public boolean isBOverseas() {
		return bOverseas;
	}

	public void setBOverseas(boolean bOverseas) {
		this.bOverseas = bOverseas;
	}

}
