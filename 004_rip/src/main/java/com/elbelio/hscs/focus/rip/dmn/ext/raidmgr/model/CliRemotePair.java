package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * Holds one row of pair display output; each field is filled from the column named in its
 * CliMapKey and every value is kept as raw text, with null for any column not present.
 */
public class CliRemotePair extends ModelBase implements ICliModel {

	@CliMapKey("Group")
	private String group = null;
	@CliMapKey("PairVol")
	private String pairVol = null;
	@CliMapKey("L/R")
	private String localOrRemote = null;
	@CliMapKey("Port#")
	private String portNumber = null;
	@CliMapKey("TID")
	private String tid = null;
	@CliMapKey("LU")
	private String lu = null;
	@CliMapKey("Seq#")
	private String seqNumber = null;
	@CliMapKey("LDEV#")
	private String ldevNumber = null;
	/**
	 * skipWords = "SMPL" is set only on this column, marking SMPL as a word the mapper treats
	 * specially when it appears in the P/S column.
	 */
	@CliMapKey(value="P/S", skipWords="SMPL")
	private String primaryOrSecondary = null;
	@CliMapKey("Status")
	private String status = null;
	@CliMapKey("Fence")
	private String fence = null;
	/**
	 * The column header is just "%"; the value stays text, so it is not parsed as a number here.
	 */
	@CliMapKey("%")
	private String copyProgressRate = null;
	/**
	 * Separate from ldevNumber, which is mapped from the LDEV# column.
	 */
	@CliMapKey("P-LDEV#")
	private String pairLdevNumber = null;
	@CliMapKey("M")
	private String m = null;
	@CliMapKey("CTG")
	private String ctg = null;
	@CliMapKey("CM")
	private String cm = null;
	@CliMapKey("JID")
	private String jid = null;
	@CliMapKey("AP")
	private String ap = null;
	@CliMapKey("EM")
	private String em = null;
	/**
	 * E-Seq# and E-LDEV# are separate columns from Seq# and LDEV#, each filling its own field.
	 */
	@CliMapKey("E-Seq#")
	private String externalSeqNumber = null;
	@CliMapKey("E-LDEV#")
	private String externalLdev = null;
	@CliMapKey("R/W")
	private String readOrWrite = null;
	@CliMapKey("QM")
	private String qm = null;
	/**
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}
	/**
	 * @param group the group to set
	 */
	public void setGroup(String group) {
		this.group = group;
	}
	/**
	 * @return the pairVol
	 */
	public String getPairVol() {
		return pairVol;
	}
	/**
	 * @param pairVol the pairVol to set
	 */
	public void setPairVol(String pairVol) {
		this.pairVol = pairVol;
	}
	/**
	 * @return the localOrRemote
	 */
	public String getLocalOrRemote() {
		return localOrRemote;
	}
	/**
	 * @param localOrRemote the localOrRemote to set
	 */
	public void setLocalOrRemote(String localOrRemote) {
		this.localOrRemote = localOrRemote;
	}
	/**
	 * @return the portNumber
	 */
	public String getPortNumber() {
		return portNumber;
	}
	/**
	 * @param portNumber the portNumber to set
	 */
	public void setPortNumber(String portNumber) {
		this.portNumber = portNumber;
	}
	/**
	 * @return the tid
	 */
	public String getTid() {
		return tid;
	}
	/**
	 * @param tid the tid to set
	 */
	public void setTid(String tid) {
		this.tid = tid;
	}
	/**
	 * @return the lu
	 */
	public String getLu() {
		return lu;
	}
	/**
	 * @param lu the lu to set
	 */
	public void setLu(String lu) {
		this.lu = lu;
	}
	/**
	 * @return the seqNumber
	 */
	public String getSeqNumber() {
		return seqNumber;
	}
	/**
	 * @param seqNumber the seqNumber to set
	 */
	public void setSeqNumber(String seqNumber) {
		this.seqNumber = seqNumber;
	}
	/**
	 * @return the ldevNumber
	 */
	public String getLdevNumber() {
		return ldevNumber;
	}
	/**
	 * @param ldevNumber the ldevNumber to set
	 */
	public void setLdevNumber(String ldevNumber) {
		this.ldevNumber = ldevNumber;
	}
	/**
	 * @return the primaryOrSecondary
	 */
	public String getPrimaryOrSecondary() {
		return primaryOrSecondary;
	}
	/**
	 * @param primaryOrSecondary the primaryOrSecondary to set
	 */
	public void setPrimaryOrSecondary(String primaryOrSecondary) {
		this.primaryOrSecondary = primaryOrSecondary;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the fence
	 */
	public String getFence() {
		return fence;
	}
	/**
	 * @param fence the fence to set
	 */
	public void setFence(String fence) {
		this.fence = fence;
	}
	/**
	 * @return the copyProgressRate
	 */
	public String getCopyProgressRate() {
		return copyProgressRate;
	}
	/**
	 * @param copyProgressRate the copyProgressRate to set
	 */
	public void setCopyProgressRate(String copyProgressRate) {
		this.copyProgressRate = copyProgressRate;
	}
	/**
	 * @return the pairLdevNumber
	 */
	public String getPairLdevNumber() {
		return pairLdevNumber;
	}
	/**
	 * @param pairLdevNumber the pairLdevNumber to set
	 */
	public void setPairLdevNumber(String pairLdevNumber) {
		this.pairLdevNumber = pairLdevNumber;
	}
	/**
	 * @return the m
	 */
	public String getM() {
		return m;
	}
	/**
	 * @param m the m to set
	 */
	public void setM(String m) {
		this.m = m;
	}
	/**
	 * @return the ctg
	 */
	public String getCtg() {
		return ctg;
	}
	/**
	 * @param ctg the ctg to set
	 */
	public void setCtg(String ctg) {
		this.ctg = ctg;
	}
	/**
	 * @return the cm
	 */
	public String getCm() {
		return cm;
	}
	/**
	 * @param cm the cm to set
	 */
	public void setCm(String cm) {
		this.cm = cm;
	}
	/**
	 * @return the jid
	 */
	public String getJid() {
		return jid;
	}
	/**
	 * @param jid the jid to set
	 */
	public void setJid(String jid) {
		this.jid = jid;
	}
	/**
	 * @return the ap
	 */
	public String getAp() {
		return ap;
	}
	/**
	 * @param ap the ap to set
	 */
	public void setAp(String ap) {
		this.ap = ap;
	}
	/**
	 * @return the em
	 */
	public String getEm() {
		return em;
	}
	/**
	 * @param em the em to set
	 */
	public void setEm(String em) {
		this.em = em;
	}
	/**
	 * @return the externalSeqNumber
	 */
	public String getExternalSeqNumber() {
		return externalSeqNumber;
	}
	/**
	 * @param externalSeqNumber the externalSeqNumber to set
	 */
	public void setExternalSeqNumber(String externalSeqNumber) {
		this.externalSeqNumber = externalSeqNumber;
	}
	/**
	 * @return the externalLdev
	 */
	public String getExternalLdev() {
		return externalLdev;
	}
	/**
	 * @param externalLdev the externalLdev to set
	 */
	public void setExternalLdev(String externalLdev) {
		this.externalLdev = externalLdev;
	}
	/**
	 * @return the readOrWrite
	 */
	public String getReadOrWrite() {
		return readOrWrite;
	}
	/**
	 * @param readOrWrite the readOrWrite to set
	 */
	public void setReadOrWrite(String readOrWrite) {
		this.readOrWrite = readOrWrite;
	}
	/**
	 * @return the qm
	 */
	public String getQm() {
		return qm;
	}
	/**
	 * @param qm the qm to set
	 */
	public void setQm(String qm) {
		this.qm = qm;
	}

}
