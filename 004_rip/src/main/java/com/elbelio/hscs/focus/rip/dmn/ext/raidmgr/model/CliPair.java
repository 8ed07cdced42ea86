package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * Holds one row of the pairdisplay output of a local pair (two rows per pair, P-VOL and
 * S-VOL); each field is filled from the column named in its CliMapKey and kept as raw text,
 * with null for any column not present.
 */
public class CliPair extends ModelBase implements ICliModel {

	/**
	 * Every column is kept as String, including numeric ones such as Seq#, LDEV# and %. Compare
	 * them as text or parse them at the point of use.
	 */
	@CliMapKey("Group")
	private String group;

	@CliMapKey("PairVol")
	private String pairVol;

	/**
	 * Keys like L/R, P/S, Port#, LDEV# and P-LDEV# include '/', '#' and '-' as part of the header.
	 * Keep them verbatim, or the field is never filled.
	 */
	@CliMapKey("L/R")
	private String localOrRemote;

	@CliMapKey("Port#")
	private String portNumber;

	@CliMapKey("TID")
	private String tid;

	@CliMapKey("LU-M")
	private String lu;

	@CliMapKey("Seq#")
	private String seqNumber;

	@CliMapKey("LDEV#")
	private String ldevNumber;

	/**
	 * Each pair yields two rows, and this column is what tells the P-VOL row from the S-VOL row.
	 */
	@CliMapKey("P/S")
	private String primaryOrSecondary;

	@CliMapKey("Status")
	private String status;

	/**
	 * Copy progress is raw text from the % column with no conversion, so parse it before any
	 * arithmetic.
	 */
	@CliMapKey("%")
	private String copyProgressRate;

	@CliMapKey("P-LDEV#")
	private String pairLdevNumber;

	@CliMapKey("M")
	private String m;

	@CliMapKey("CTG")
	private String ctg;

	@CliMapKey("CM")
	private String cm;

	/**
	 * @return the group (column Group)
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
	 * @return the pairVol (column PairVol)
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
	 * @return the localOrRemote (column L/R)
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
	 * @return the portNumber (column Port#)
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
	 * @return the tid (column TID)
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
	 * @return the lu (column LU-M)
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
	 * @return the seqNumber (column Seq#)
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
	 * @return the ldevNumber (column LDEV#)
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
	 * @return the primaryOrSecondary (column P/S)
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
	 * @return the status (column Status)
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
	 * @return the copyProgressRate (column %)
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
	 * @return the pairLdevNumber (column P-LDEV#)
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
	 * @return the m (column M)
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
	 * @return the ctg (column CTG)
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
	 * @return the cm (column CM)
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
}
