package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * System Option Model: the storage system options read with "raidcfg -a query sysop".
 */
@XmlRootElement
public class SystemOption extends BodyRootModelBase {

	/** Copy pace of correction copy and dynamic sparing */
	private String diskCopyPace;

	/** Whether correction copy is enabled */
	private Boolean isCorrectionCopyEnabled;

	/** Whether dynamic sparing is enabled */
	private Boolean isDynamicSparingEnabled;

	/** Link failure threshold */
	private Integer linkFailureThreshold;

	/** Recovery mode of spare disks */
	private String spareDiskRecoverMode;

	/**
	 * @return diskCopyPace
	 */
	public String getDiskCopyPace() {
		// Pace is text, not an enum, so any value read from the query passes through unchanged.
		return diskCopyPace;
	}

	/**
	 * @param diskCopyPace セットする diskCopyPace
	 */
	public void setDiskCopyPace(String diskCopyPace) {
		this.diskCopyPace = diskCopyPace;
	}

	/**
	 * @return isCorrectionCopyEnabled
	 */
	public Boolean getIsCorrectionCopyEnabled() {
		// Boxed Boolean, so null means the value was not read, which is distinct from false.
		return isCorrectionCopyEnabled;
	}

	/**
	 * @param isCorrectionCopyEnabled セットする isCorrectionCopyEnabled
	 */
	public void setIsCorrectionCopyEnabled(Boolean isCorrectionCopyEnabled) {
		this.isCorrectionCopyEnabled = isCorrectionCopyEnabled;
	}

	/**
	 * @return isDynamicSparingEnabled
	 */
	public Boolean getIsDynamicSparingEnabled() {
		return isDynamicSparingEnabled;
	}

	/**
	 * @param isDynamicSparingEnabled セットする isDynamicSparingEnabled
	 */
	public void setIsDynamicSparingEnabled(Boolean isDynamicSparingEnabled) {
		this.isDynamicSparingEnabled = isDynamicSparingEnabled;
	}

	/**
	 * @return linkFailureThreshold
	 */
	public Integer getLinkFailureThreshold() {
		// The only numeric option here. It is boxed, so an absent threshold stays null rather than
		// 0.
		return linkFailureThreshold;
	}

	/**
	 * @param linkFailureThreshold セットする linkFailureThreshold
	 */
	public void setLinkFailureThreshold(Integer linkFailureThreshold) {
		this.linkFailureThreshold = linkFailureThreshold;
	}

	/**
	 * @return spareDiskRecoverMode
	 */
	public String getSpareDiskRecoverMode() {
		// Text as read, so new recovery modes need no change to this class.
		return spareDiskRecoverMode;
	}

	/**
	 * @param spareDiskRecoverMode セットする spareDiskRecoverMode
	 */
	public void setSpareDiskRecoverMode(String spareDiskRecoverMode) {
		this.spareDiskRecoverMode = spareDiskRecoverMode;
	}
}
