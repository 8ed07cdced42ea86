/*
 * Serializable value holder for whole-pool totals: three parallel groups of long capacity figures
 * (unprefixed, MF-prefixed and DS-prefixed), one pool control value, and an array of per-pool
 * detail records. Values are only set and read back through paired accessors; nothing is computed,
 * converted or checked here. The _OUT wrapper carries an instance of this type, and the Sx2
 * subclass adds one field, so a reader may receive either class at runtime.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 全プールの情報。
 */
public class Robj_interface_POOLgetAllPoolInfoSx implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable between builds. Default serialization
	 * matches fields by name, so renaming a field drops its value on the receiving side instead of
	 * raising an error.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every long field starts at 0 and is never validated, so a reader cannot tell an unset figure
	 * from a real zero.
	 */
	private long lAOUPoolSysCapa;
	private long lAOUPoolCapaTotal;
	private long lDPVolSysCapa;
	private long lDPVolCapa;
	private long lAOUPoolUsedTotal;
	private long lAOUPoolSysCapaEst;
	private long lDPVolSysCapaEst;
	/**
	 * The MF-prefixed fields repeat the first seven fields one for one, with the same suffixes.
	 */
	private long lMFAOUPoolSysCapa;
	private long lMFAOUPoolCapaTotal;
	private long lMFDPVolSysCapa;
	private long lMFDPVolCapa;
	private long lMFAOUPoolUsedTotal;
	private long lMFAOUPoolSysCapaEst;
	private long lMFDPVolSysCapaEst;
	/**
	 * The DS group follows the same pattern with two differences. Its volume field is spelled
	 * lDSVolSysCap, and its accessors keep that short spelling. It also has a pair estimate,
	 * lDSPairSysCapaEst, where the other groups have a volume estimate.
	 */
	private long lDSPoolSysCapa;
	private long lDSPoolCapaTotal;
	private long lDSVolSysCap;
	private long lDSVolCapa;
	private long lDSPoolUsedTotal;
	private long lDSPoolSysCapaEst;
	private long lDSPairSysCapaEst;
	/**
	 * A single long with no group prefix; it is stored and returned unchanged.
	 */
	private long lPoolControl;
	/**
	 * Per-pool detail records, null until setObjPoolInfo is called. The array reference is stored
	 * and returned as is, so changes a caller makes to the array after setting it show through
	 * getObjPoolInfo.
	 */
	private Robj_interface_POOLInfoDetailSx[] objPoolInfo;

	public long getLAOUPoolSysCapa() {
		return lAOUPoolSysCapa;
	}

	public void setLAOUPoolSysCapa(long lAOUPoolSysCapa) {
		this.lAOUPoolSysCapa = lAOUPoolSysCapa;
	}

	public long getLAOUPoolCapaTotal() {
		return lAOUPoolCapaTotal;
	}

	public void setLAOUPoolCapaTotal(long lAOUPoolCapaTotal) {
		this.lAOUPoolCapaTotal = lAOUPoolCapaTotal;
	}

	public long getLDPVolSysCapa() {
		return lDPVolSysCapa;
	}

	public void setLDPVolSysCapa(long lDPVolSysCapa) {
		this.lDPVolSysCapa = lDPVolSysCapa;
	}

	public long getLDPVolCapa() {
		return lDPVolCapa;
	}

	public void setLDPVolCapa(long lDPVolCapa) {
		this.lDPVolCapa = lDPVolCapa;
	}

	public long getLAOUPoolUsedTotal() {
		return lAOUPoolUsedTotal;
	}

	public void setLAOUPoolUsedTotal(long lAOUPoolUsedTotal) {
		this.lAOUPoolUsedTotal = lAOUPoolUsedTotal;
	}

	public long getLAOUPoolSysCapaEst() {
		return lAOUPoolSysCapaEst;
	}

	public void setLAOUPoolSysCapaEst(long lAOUPoolSysCapaEst) {
		this.lAOUPoolSysCapaEst = lAOUPoolSysCapaEst;
	}

	public long getLDPVolSysCapaEst() {
		return lDPVolSysCapaEst;
	}

	public void setLDPVolSysCapaEst(long lDPVolSysCapaEst) {
		this.lDPVolSysCapaEst = lDPVolSysCapaEst;
	}

	public long getLMFAOUPoolSysCapa() {
		return lMFAOUPoolSysCapa;
	}

	public void setLMFAOUPoolSysCapa(long lMFAOUPoolSysCapa) {
		this.lMFAOUPoolSysCapa = lMFAOUPoolSysCapa;
	}

	public long getLMFAOUPoolCapaTotal() {
		return lMFAOUPoolCapaTotal;
	}

	public void setLMFAOUPoolCapaTotal(long lMFAOUPoolCapaTotal) {
		this.lMFAOUPoolCapaTotal = lMFAOUPoolCapaTotal;
	}

	public long getLMFDPVolSysCapa() {
		return lMFDPVolSysCapa;
	}

	public void setLMFDPVolSysCapa(long lMFDPVolSysCapa) {
		this.lMFDPVolSysCapa = lMFDPVolSysCapa;
	}

	public long getLMFDPVolCapa() {
		return lMFDPVolCapa;
	}

	public void setLMFDPVolCapa(long lMFDPVolCapa) {
		this.lMFDPVolCapa = lMFDPVolCapa;
	}

	public long getLMFAOUPoolUsedTotal() {
		return lMFAOUPoolUsedTotal;
	}

	public void setLMFAOUPoolUsedTotal(long lMFAOUPoolUsedTotal) {
		this.lMFAOUPoolUsedTotal = lMFAOUPoolUsedTotal;
	}

	public long getLMFAOUPoolSysCapaEst() {
		return lMFAOUPoolSysCapaEst;
	}

	public void setLMFAOUPoolSysCapaEst(long lMFAOUPoolSysCapaEst) {
		this.lMFAOUPoolSysCapaEst = lMFAOUPoolSysCapaEst;
	}

	public long getLMFDPVolSysCapaEst() {
		return lMFDPVolSysCapaEst;
	}

	public void setLMFDPVolSysCapaEst(long lMFDPVolSysCapaEst) {
		this.lMFDPVolSysCapaEst = lMFDPVolSysCapaEst;
	}

	public long getLDSPoolSysCapa() {
		return lDSPoolSysCapa;
	}

	public void setLDSPoolSysCapa(long lDSPoolSysCapa) {
		this.lDSPoolSysCapa = lDSPoolSysCapa;
	}

	public long getLDSPoolCapaTotal() {
		return lDSPoolCapaTotal;
	}

	public void setLDSPoolCapaTotal(long lDSPoolCapaTotal) {
		this.lDSPoolCapaTotal = lDSPoolCapaTotal;
	}

	public long getLDSVolSysCap() {
		return lDSVolSysCap;
	}

	public void setLDSVolSysCap(long lDSVolSysCap) {
		this.lDSVolSysCap = lDSVolSysCap;
	}

	public long getLDSVolCapa() {
		return lDSVolCapa;
	}

	public void setLDSVolCapa(long lDSVolCapa) {
		this.lDSVolCapa = lDSVolCapa;
	}

	public long getLDSPoolUsedTotal() {
		return lDSPoolUsedTotal;
	}

	public void setLDSPoolUsedTotal(long lDSPoolUsedTotal) {
		this.lDSPoolUsedTotal = lDSPoolUsedTotal;
	}

	public long getLDSPoolSysCapaEst() {
		return lDSPoolSysCapaEst;
	}

	public void setLDSPoolSysCapaEst(long lDSPoolSysCapaEst) {
		this.lDSPoolSysCapaEst = lDSPoolSysCapaEst;
	}

	public long getLDSPairSysCapaEst() {
		return lDSPairSysCapaEst;
	}

	public void setLDSPairSysCapaEst(long lDSPairSysCapaEst) {
		this.lDSPairSysCapaEst = lDSPairSysCapaEst;
	}

	public long getLPoolControl() {
		return lPoolControl;
	}

	public void setLPoolControl(long lPoolControl) {
		this.lPoolControl = lPoolControl;
	}

	public Robj_interface_POOLInfoDetailSx[] getObjPoolInfo() {
		return objPoolInfo;
	}

	public void setObjPoolInfo(Robj_interface_POOLInfoDetailSx[] objPoolInfo) {
		this.objPoolInfo = objPoolInfo;
	}

}
