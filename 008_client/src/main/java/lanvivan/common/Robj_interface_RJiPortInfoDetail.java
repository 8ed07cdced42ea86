/*
 * Detail record for one port: its number, fibre address, partition number, display and kind names,
 * a security switch, two byte speed codes and the port WWN bytes. Fields are only stored and
 * returned, and the byte codes are not interpreted here.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * ポートの詳細情報。
 */
public class Robj_interface_RJiPortInfoDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean bPortSecuritySwitch;
	/**
	 * The DKC speed and the user speed are separate codes, so setting one never changes what the
	 * other returns.
	 */
	private byte byDKCChannelSpeed;
	/**
	 * WWN bytes are held by reference, so changing the returned array alters this record.
	 */
	private byte[] byPortWWN;
	private byte byUserChannelSpeed;
	private short sPort;
	private short sPortFibreAddress;
	private short sSLPR;
	private String strPortDisplayName;
	private String strPortKindName;

	public boolean isBPortSecuritySwitch() {
		return bPortSecuritySwitch;
	}

	public void setBPortSecuritySwitch(boolean bPortSecuritySwitch) {
		this.bPortSecuritySwitch = bPortSecuritySwitch;
	}

	public byte getByDKCChannelSpeed() {
		return byDKCChannelSpeed;
	}

	public void setByDKCChannelSpeed(byte byDKCChannelSpeed) {
		this.byDKCChannelSpeed = byDKCChannelSpeed;
	}

	public byte[] getByPortWWN() {
		return byPortWWN;
	}

	public void setByPortWWN(byte[] byPortWWN) {
		this.byPortWWN = byPortWWN;
	}

	public byte getByUserChannelSpeed() {
		return byUserChannelSpeed;
	}

	public void setByUserChannelSpeed(byte byUserChannelSpeed) {
		this.byUserChannelSpeed = byUserChannelSpeed;
	}

	public short getSPort() {
		return sPort;
	}

	public void setSPort(short sPort) {
		this.sPort = sPort;
	}

	public short getSPortFibreAddress() {
		return sPortFibreAddress;
	}

	public void setSPortFibreAddress(short sPortFibreAddress) {
		this.sPortFibreAddress = sPortFibreAddress;
	}

	public short getSSLPR() {
		return sSLPR;
	}

	public void setSSLPR(short sSLPR) {
		this.sSLPR = sSLPR;
	}

	public String getStrPortDisplayName() {
		return strPortDisplayName;
	}

	public void setStrPortDisplayName(String strPortDisplayName) {
		this.strPortDisplayName = strPortDisplayName;
	}

	public String getStrPortKindName() {
		return strPortKindName;
	}

	public void setStrPortKindName(String strPortKindName) {
		this.strPortKindName = strPortKindName;
	}

}
