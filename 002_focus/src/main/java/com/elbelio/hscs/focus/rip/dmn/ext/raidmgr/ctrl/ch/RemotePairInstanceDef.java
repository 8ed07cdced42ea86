package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;

/**
 * Raid Manager 遠隔リソースイベントチャネル実行環境の定義情報を表します。<br>
 */
public class RemotePairInstanceDef {
    /** プライマリ側ストレージかどうか **/
    private boolean isPrimary;
    /** 自ストレージ情報 **/
    private StorageEntity selfStorage;
    /** 相手ストレージ情報 **/
    private StorageEntity remoteStorage;

    /** コピーグループ名 **/
    private String copyGroupName;
    /** 自デバイスグループ名 **/
    private String selfDeviceGroupName;
    /** 相手デバイスグループ名 **/
    private String remoteDeviceGroupName;

    /** インスタンス選択時に関係する自パスグループ ID **/
    private Integer selfPathGroupId;
    /** インスタンス選択時に関係する相手パスグループ ID **/
    private Integer remotePathGroupId;

    /**
     * コンストラクタです。<br>
     * @param isPrimary                 プライマリ側ストレージかどうかを表すフラグ
     * @param selfStorage               自ストレージ情報
     * @param remoteStorage             相手ストレージ情報
     * @param copyGroupName             コピーグループ名
     * @param selfDeviceGroupName       自デバイスグループ名
     * @param remoteDeviceGroupName     相手デバイスグループ名
     */
    public RemotePairInstanceDef(
            boolean isPrimary,
            StorageEntity selfStorage,
            StorageEntity remoteStorage,
            String copyGroupName,
            String selfDeviceGroupName,
            String remoteDeviceGroupName) {
        this.isPrimary = isPrimary;
        this.selfStorage = selfStorage;
        this.remoteStorage = remoteStorage;
        this.copyGroupName = copyGroupName;
        this.selfDeviceGroupName = selfDeviceGroupName;
        this.remoteDeviceGroupName = remoteDeviceGroupName;
    }

    /**
     * プライマリ側ストレージかどうかを取得します。<br>
     * @return プライマリ側ストレージの場合はtrue
     */
    public boolean isPrimary() {
        return isPrimary;
    }

    /**
     * 自ストレージを取得します。<br>
     * @return 自ストレージ
     */
    public StorageEntity getSelfStorage() {
        return selfStorage;
    }

    /**
     * 相手ストレージを取得します。<br>
     * @return 相手ストレージ
     */
    public StorageEntity getRemoteStorage() {
        return remoteStorage;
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
     * コピーグループ名を取得します。<br>
     * @return コピーグループ名
     */
    public String getCopyGroupName() {
        return copyGroupName;
    }

    /**
     * 自デバイスグループ名を取得します。<br>
     * @return 自デバイスグループ名
     */
    public String getSelfDeviceGroupName() {
        return selfDeviceGroupName;
    }

    /**
     * 相手デバイスグループ名取得します。<br>
     * @return 相手デバイスグループ名
     */
    public String getRemoteDeviceGroupName() {
        return remoteDeviceGroupName;
    }

    /**
     * インスタンス選択時に関係する自パスグループ ID を取得します。<br>
     * @return インスタンス選択時に関係する自パスグループ ID
     */
    public Integer getSelfPathGroupId() {
        return selfPathGroupId;
    }

    /**
     * インスタンス選択時に関係する自パスグループ ID を設定します。<br>
     * @param selfPathGroupId インスタンス選択時に関係する自パスグループ ID
     */
    public void setSelfPathGroupId(Integer selfPathGroupId) {
        this.selfPathGroupId = selfPathGroupId;
    }

    /**
     * インスタンス選択時に関係する相手パスグループ ID を取得します。<br>
     * @return インスタンス選択時に関係する相手パスグループ ID
     */
    public Integer getRemotePathGroupId() {
        return remotePathGroupId;
    }

    /**
     * インスタンス選択時に関係する相手パスグループ ID を設定します。<br>
     * @param remotePathGroupId インスタンス選択時に関係する相手パスグループ ID
     */
    public void setRemotePathGroupId(Integer remotePathGroupId) {
        this.remotePathGroupId = remotePathGroupId;
    }

    /**
     * ペアインスタンスのキーとして利用するキーを作成します。<br>
     * @return ペアインスタンスのキー
     */
    public String getRemotePairId() {
        // The key is ordered primary first, so both ends of a pair build the same string whichever
        // side calls it.
        StorageEntity primary = this.isPrimary ? this.selfStorage : this.remoteStorage;
        StorageEntity secondary = this.isPrimary ? this.remoteStorage : this.selfStorage;
        Integer selfPath = this.isPrimary ? this.selfPathGroupId : this.remotePathGroupId;
        Integer remotePath = this.isPrimary ? this.remotePathGroupId : this.selfPathGroupId;

        StringBuilder bulder = new StringBuilder();

        bulder.append(primary.getDevId());
        bulder.append("-");
        bulder.append(secondary.getDevId());
        bulder.append("-");
        bulder.append(this.copyGroupName);
        bulder.append("-");

        // A null path group ID leaves that field empty but keeps its dash, so the key always has
        // five dash-separated fields, for example "10-20-CG1--".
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
