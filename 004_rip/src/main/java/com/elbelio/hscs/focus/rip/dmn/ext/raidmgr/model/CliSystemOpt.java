package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.enums.SystemOptionCC;
import com.elbelio.hscs.focus.rip.dmn.enums.SystemOptionDS;
import com.elbelio.hscs.focus.rip.dmn.enums.SystemOptionDiskCopyPace;
import com.elbelio.hscs.focus.rip.dmn.enums.SystemOptionSpareDiskRecover;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToEnum;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;

/**
 * The system options of the storage, read from the "KEY : VALUE" lines of "raidcfg -a query sysop"
 * (CliLineResultParser), for example:
 * <pre>
 * CC : enable
 * DS : enable
 * DISK_COPY_PACE : medium
 * LINK_FAILURE_THRESHOLD : 10
 * SPARE_DISK_RECOVER : interleave
 * </pre>
 * Each field is filled from the key named in its CliMapKey; an enum field takes the constant whose
 * name matches the value, case ignored. A value that does not convert, or a key missing from the
 * output, leaves its field null.
 * <p>
 * The tree does not hold a sample of this output: CC and DS follow the names of SystemOptionCC and
 * SystemOptionDS, the other keys follow the field names.
 */
public class CliSystemOpt extends ModelBase implements ICliModel {

	/**
	 * Each field is found by its key, not by position, so the field order need not follow the
	 * output lines.
	 */
	@CliMapKey("DISK_COPY_PACE")
	@MapCvt(value = ToEnum.class, type = 1, genericType = SystemOptionDiskCopyPace.class)
	private SystemOptionDiskCopyPace diskCopyPace;

	/**
	 * Despite the is prefix this holds a SystemOptionCC constant, not a Boolean; compare it with
	 * the enum, and expect null when CC is absent.
	 */
	@CliMapKey("CC")
	@MapCvt(value = ToEnum.class, type = 1, genericType = SystemOptionCC.class)
	private SystemOptionCC isCorrectionCopyEnabled;

	/**
	 * Like CC: a SystemOptionDS constant, or null.
	 */
	@CliMapKey("DS")
	@MapCvt(value = ToEnum.class, type = 1, genericType = SystemOptionDS.class)
	private SystemOptionDS isDynamicSparingEnabled;

	/**
	 * The only numeric option; the sample line "LINK_FAILURE_THRESHOLD : 10" gives the Integer 10.
	 */
	@CliMapKey("LINK_FAILURE_THRESHOLD")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer linkFailureThreshold;

	@CliMapKey("SPARE_DISK_RECOVER")
	@MapCvt(value = ToEnum.class, type = 1, genericType = SystemOptionSpareDiskRecover.class)
	private SystemOptionSpareDiskRecover spareDiskRecover;

	public SystemOptionDiskCopyPace getDiskCopyPace() {
		return diskCopyPace;
	}

	public void setDiskCopyPace(SystemOptionDiskCopyPace diskCopyPace) {
		this.diskCopyPace = diskCopyPace;
	}

	public SystemOptionCC getIsCorrectionCopyEnabled() {
		return isCorrectionCopyEnabled;
	}

	public void setIsCorrectionCopyEnabled(SystemOptionCC isCorrectionCopyEnabled) {
		this.isCorrectionCopyEnabled = isCorrectionCopyEnabled;
	}

	public SystemOptionDS getIsDynamicSparingEnabled() {
		return isDynamicSparingEnabled;
	}

	public void setIsDynamicSparingEnabled(SystemOptionDS isDynamicSparingEnabled) {
		this.isDynamicSparingEnabled = isDynamicSparingEnabled;
	}

	public Integer getLinkFailureThreshold() {
		return linkFailureThreshold;
	}

	public void setLinkFailureThreshold(Integer linkFailureThreshold) {
		this.linkFailureThreshold = linkFailureThreshold;
	}

	public SystemOptionSpareDiskRecover getSpareDiskRecover() {
		return spareDiskRecover;
	}

	public void setSpareDiskRecover(SystemOptionSpareDiskRecover spareDiskRecover) {
		this.spareDiskRecover = spareDiskRecover;
	}
}
