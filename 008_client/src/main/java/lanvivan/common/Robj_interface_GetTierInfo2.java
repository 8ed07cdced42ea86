/*
 * Serializable record of one tier's figures: four long values, two short capacity values and two
 * int codes, each with a getter and setter and no checks. Robj_interface_GetTierInfo3 extends it,
 * and pool detail objects hold arrays of it, so changing serialVersionUID makes streams written
 * with the old value fail to deserialize on either side.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * プールの階層(Tier)情報。
 */
public class Robj_interface_GetTierInfo2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private long lTierRangeValue;
	private long lTierRangeDelta;
	private long lUseTier;
	private long lTotalTier;
	/**
	 * Held as short, so these two values are limited to -32768..32767.
	 */
	private short sTierAlocateCapa;
	private short sTierRelocateCapa;
	/**
	 * The same pair of int codes as Robj_interface_POOLPGKindInfo, kept here per tier.
	 */
	private int iDriveAttribute;
	private int iRAIDLevel;

	public long getLTierRangeValue() {
		return lTierRangeValue;
	}

	public void setLTierRangeValue(long lTierRangeValue) {
		this.lTierRangeValue = lTierRangeValue;
	}

	public long getLTierRangeDelta() {
		return lTierRangeDelta;
	}

	public void setLTierRangeDelta(long lTierRangeDelta) {
		this.lTierRangeDelta = lTierRangeDelta;
	}

	public long getLUseTier() {
		return lUseTier;
	}

	public void setLUseTier(long lUseTier) {
		this.lUseTier = lUseTier;
	}

	public long getLTotalTier() {
		return lTotalTier;
	}

	public void setLTotalTier(long lTotalTier) {
		this.lTotalTier = lTotalTier;
	}

	public short getSTierAlocateCapa() {
		return sTierAlocateCapa;
	}

	public void setSTierAlocateCapa(short sTierAlocateCapa) {
		this.sTierAlocateCapa = sTierAlocateCapa;
	}

	public short getSTierRelocateCapa() {
		return sTierRelocateCapa;
	}

	public void setSTierRelocateCapa(short sTierRelocateCapa) {
		this.sTierRelocateCapa = sTierRelocateCapa;
	}

	public int getIDriveAttribute() {
		return iDriveAttribute;
	}

	public void setIDriveAttribute(int iDriveAttribute) {
		this.iDriveAttribute = iDriveAttribute;
	}

	public int getIRAIDLevel() {
		return iRAIDLevel;
	}

	public void setIRAIDLevel(int iRAIDLevel) {
		this.iRAIDLevel = iRAIDLevel;
	}

}
