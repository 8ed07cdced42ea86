package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;

import java.util.List;

/**
 * {@link LocalPairInstance} 作成時に必要な項目をまとめるクラス。
 * 
 */
public class LocalPairInstanceDef {

	/**
	 * Storage UK plus the three names form the key that findSameInstances matches on; all names
	 * are compared null-safe.
	 */
	private StorageEntity storage;
	private String copyGroupName;
	private String primaryDeviceGroupName;
	private String secondaryDeviceGroupName;
	/** The pairs of the primary side, listed one by one when there is no primary device group. */
	private List<PairInfo> primaryPairInfos;
	/** The pairs of the secondary side, listed one by one when there is no secondary device group. */
	private List<PairInfo> secondaryPairInfos;

	public LocalPairInstanceDef(StorageEntity storage, String copyGroupName,
		String pDeviceGroupName, String sDeviceGroupName) {
		super();

		this.storage = storage;
		this.copyGroupName = copyGroupName;
		primaryDeviceGroupName = pDeviceGroupName;
		secondaryDeviceGroupName = sDeviceGroupName;
	}

	public StorageEntity getStorage() {
		return storage;
	}

	public String getCopyGroupName() {
		return copyGroupName;
	}

	public String getPrimaryDeviceGroupName() {
		return primaryDeviceGroupName;
	}

	public String getSecondaryDeviceGroupName() {
		return secondaryDeviceGroupName;
	}

	public List<PairInfo> getPrimaryPairInfos() {
		return primaryPairInfos;
	}

	public void setPrimaryPairInfos(List<PairInfo> primaryPairInfos) {
		this.primaryPairInfos = primaryPairInfos;
	}

	public List<PairInfo> getSecondaryPairInfos() {
		return secondaryPairInfos;
	}

	public void setSecondaryPairInfos(List<PairInfo> secondaryPairInfos) {
		this.secondaryPairInfos = secondaryPairInfos;
	}
}
