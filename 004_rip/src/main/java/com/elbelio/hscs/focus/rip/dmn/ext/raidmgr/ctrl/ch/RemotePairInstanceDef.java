package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;

/**
 * リモートインスタンスの定義クラス。
 * 
 */
public class RemotePairInstanceDef {

	/**
	 * プライマリかどうか。
	 */
	private boolean isPrimary;
	
	/**
	 * 自系のストレージ。
	 */
	private StorageEntity selfStorage;
	
	/**
	 * リモートのストレージ。
	 */
	private StorageEntity remoteStorage;
	
	/**
	 * copy group 名。
	 */
	private String copyGroupName;
	
	/**
	 * 自系 Device グループ名。
	 */
	private String selfDeviceGroupName;
	
	/**
	 * リモート Device グループ名。
	 */
	private String remoteDeviceGroupName;
	
	/**
	 * 自系 Pathグループ Id。
	 */
	private Integer selfPathGroupId;
	
	/**
	 * リモート Pathグループ Id。
	 */
	private Integer remotePathGroupId;

	/**
	 * コンストラクタ。
	 * 
	 * @param isPrimary プライマリかどうか。
	 * @param selfStorage 自系のストレージ。
	 * @param remoteStorage リモートのストレージ。
	 * @param copyGroupName copy group 名。
	 * @param selfDeviceGroupName Device グループ名。
	 * @param remoteDeviceGroupName  リモート当該グループ名。
	 */
	public RemotePairInstanceDef(boolean isPrimary, StorageEntity selfStorage,
			StorageEntity remoteStorage, String copyGroupName,
			String selfDeviceGroupName, String remoteDeviceGroupName) {
		
		// Path group IDs are not set here; they stay null until their setters are called.
		this.isPrimary = isPrimary;
		this.selfStorage = selfStorage;
		this.remoteStorage = remoteStorage;
		this.copyGroupName = copyGroupName;
		this.selfDeviceGroupName = selfDeviceGroupName;
		this.remoteDeviceGroupName = remoteDeviceGroupName;
	}

	/**
	 * @return プライマリかどうか。
	 */
	public boolean isPrimary() {
		return isPrimary;
	}

	/**
	 * @return Deviceストレージ。
	 */
	public StorageEntity getSelfStorage() {
		return selfStorage;
	}

	/**
	 * @return リモートDeviceストレージ。
	 */
	public StorageEntity getRemoteStorage() {
		return remoteStorage;
	}

	/**
	 * @return copy group 名。
	 */
	public String getCopyGroupName() {
		return copyGroupName;
	}

	/**
	 * @return Deviceグループ名
	 */
	public String getSelfDeviceGroupName() {
		return selfDeviceGroupName;
	}

	/**
	 * @return リモートDevice グループ名
	 */
	public String getRemoteDeviceGroupName() {
		return remoteDeviceGroupName;
	}

	/**
	 * @return 自系 Pathグループ ID。
	 */
	public Integer getSelfPathGroupId() {
		return selfPathGroupId;
	}
	
	/**
	 * リモートStorageEntityを指定。
	 * 
	 * @param remoteStorage リモートのストレージ。
	 */
	public void setRemoteStorage(StorageEntity remoteStorage) {
		this.remoteStorage = remoteStorage;
	}

	/**
	 * 自系pathグループIDを指定。
	 * 
	 * @param selfPathGroupId path グループ番号
	 */
	public void setSelfPathGroupId(Integer selfPathGroupId) {
		this.selfPathGroupId = selfPathGroupId;
	}

	/**
	 * @return リモート Pathグループ ID。
	 */
	public Integer getRemotePathGroupId() {
		return remotePathGroupId;
	}

	/**
	 * リモートpathグループIDを指定。
	 * 
	 * @param remotePathGroupId リモートpathグループID。
	 */
	public void setRemotePathGroupId(Integer remotePathGroupId) {
		this.remotePathGroupId = remotePathGroupId;
	}
	/**
	 * リモートペアIDを取得する
	 * 
	 * @return リモートペアID。
	 */
	public String getRemotePairId() {
		// The ID is always built primary-first, so both ends of a pair produce the same string
		// whichever side is self.
		StorageEntity primary = isPrimary ? selfStorage : remoteStorage;
		StorageEntity secondary = isPrimary ? remoteStorage : selfStorage;
		Integer selfPath = isPrimary ? selfPathGroupId : remotePathGroupId;
		Integer remotePath = isPrimary ? remotePathGroupId : selfPathGroupId;
		StringBuilder bulder = new StringBuilder();
		// Pattern primaryDevId-secondaryDevId-copyGroup-primaryPath-secondaryPath. For example,
		// 10, 20, CG, 1 and 2 give "10-20-CG-1-2". A missing storage drops the first three parts,
		// and a null path leaves that part empty, e.g. "1-".
		if (primary != null && secondary != null) {
			bulder.append(primary.getDevId()).append(
				"-").append(secondary.getDevId()).append("-").append(copyGroupName)
					.append("-");
		}
		if (selfPath != null) {
			bulder.append(selfPath);
		}
		bulder.append("-");
		if (remotePath != null) {
			bulder.append(remotePath);
		}
		return bulder.toString();
	}
}
