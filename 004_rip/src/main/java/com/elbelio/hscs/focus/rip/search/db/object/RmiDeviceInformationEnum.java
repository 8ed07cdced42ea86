/*
 * Maps each class returned by an RMI call to the name of the field that identifies an instance,
 * plus a name for logs. EntityRegister.generateDeviceInfoMap checks every constant whose clazz
 * equals an item's exact runtime class, selects the accessor whose field name equals the key, and
 * uses that field's value as the map key. RmiInterfacePortInfoDetail appears in two constants, and
 * each of them is tried for that class.
 */
package com.elbelio.hscs.focus.rip.search.db.object;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceFcoePortInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroupInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceLUPathIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePortAttribute;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePortInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.lunmanager.RmiInterfaceLoginWwnStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi.RmiIscsiAllPortAddress;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi.RmiIscsiPortNetworkConditions;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiAllIscsiPorts;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiAllPortIscsiAuthInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiIscsiPort;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiIscsiTarget;

/**
 * RMIから取得した情報を具現化するEnumクラス
 * 
 */
public enum RmiDeviceInformationEnum implements DeviceInformation {
    /**
     * HostGroupInfoDetail
     */
    HOST_GROUP_INFO_DETAIL(RmiInterfaceHostGroupInfoDetail.class, "portId", "HostGroupInfoDetai"),
    /**
     * HostGroupList
     */
    HOST_GROUP_LIST(RmiInterfaceHostGroup.class, "hostGroupId", "HostGroupList"),

    /**
     * ISCSI_PORT
     */
    ISCSI_PORT(RmiIscsiPort.class, "", "IscsiPort"),
    /**
     * ISCSI_TARGET
     */
    ISCSI_TARGET(RmiIscsiTarget.class, "", "iscsiTarget"),

    /**
     * PORT_INFO_DETAIL リスト取得 → ループ
     */
    PORT_INFO_DETAIL(RmiInterfacePortInfoDetail.class, "portId", "PortInfoDetail"),

    /**
     * ポート情報 一覧取得
     */
    PORT_INFO_DETAIL_LIST(RmiInterfacePortInfoDetail.class, "", "PortInfoDetailList"),

    /**
     * ポート情報 一括取得
     */
    PORT_ATTRIBUTE_LIST(RmiInterfacePortAttribute.class, "", "PortAttributeList"),

    /**
     * LU Path Index 取得
     */
    LU_PATH_INDEX(RmiInterfaceLUPathIndex.class, "", "LUPathIndex"),

    /**
     * Login WWN ステータス 取得
     */
    LOGIN_WWN_STATUS(RmiInterfaceLoginWwnStatus.class, "", "LoginWwnStatus"),

    /**
     * iSCSIポートネットワーク情報の参照(分散版)
     */
    ISCSI_PORT_NETWORK_CONDITIONS(RmiIscsiPortNetworkConditions.class, "", "IscsiPortNetworkConditions"),

    /**
     * iSCSIポートアドレスリストの参照
     */
    ISCSI_ALL_PORT_ADDRESS(RmiIscsiAllPortAddress.class, "", "IscsiAllPortAddress"),

    /**
     * Keys RmiInterfaceFcoePortInfo objects by their portDisplayName value.
     */
    FCOE_PORT_INFO(RmiInterfaceFcoePortInfo.class, "portDisplayName", "FcoePortInfo"),

    /**
     * iSCSI Target 一括インフォメーション
     */
    ALL_PORT_ISCSI_AUTH_INFO(RmiAllPortIscsiAuthInfo.class, "", "AllPortIscsiAuthInfo"),

    /**
     * iSCSI Port 一括インフォメーション
     */
    ALL_ISCSI_PORT(RmiAllIscsiPorts.class, "", "AllIscsiPort")
    ;

    /**
     * RMIから取得した結果を保持しているクラス。
     */
    private Class<?> clazz;

    /**
     * RMIから取得した結果の一意のキー情報となるフィールドの名前。
     */
    private String key;

    /**
     * RMIAPI名 (ログ表示用)
     */
    private String name;

    /**
     * {@link #clazz clazz}と{@link #key key}、name
     * の値を設定する。
     * 
     * @param clazz クラス
     * @param key 一意のキーとなるフィールドの値
     * @param name RMIAPI名
     */
    private RmiDeviceInformationEnum(Class<?> clazz, String key, String name) {
        // Values are fixed per constant and no setters exist.
        this.clazz = clazz;
        this.key = key;
        this.name = name;
    }

    /**
     * RMI結果を保持しているクラスを返却する。
     * 
     * @return  Class
     * @see     Class
     */
    @Override
    public Class<?> getClazz() {
        return this.clazz;
    }

    /**
     * RMI結果取得の一意のキー情報となるフィールド名を返却する。
     * 
     * @return  プロパティキー
     */
    @Override
    public String getKey() {
        // generateDeviceInfoMap compares this value with the Java field name itself, so it has to
        // match exactly, including case.
        return this.key;
    }

    /**
     * RMIAPI名を返却する。
     * 
     * @return  RMIAPI名
     */
    @Override
    public String getName() {
        // generateDeviceInfoMap does not read this; it uses only getClazz and getKey.
        return this.name;
    }
}
