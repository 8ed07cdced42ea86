package com.elbelio.hscs.focus.rip.search.db.object;

import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;

/**
 * RMGWから取得した情報を具現化するEnumクラス
 * 
 */
public enum RmDeviceInformationEnum implements DeviceInformation {
    /**
     * LdevList
     */
    LDEV_LIST(Ldev.class, "", "LdevList"),
    /**
     * PortList
     */
    PORT_LIST(Port.class, "", "PortList"),
    /**
     * hostIscsiList
     */
    HOST_ISCSI_LIST(HbaIscsi.class, "", "HbaIscsiList")
    ;

    /**
     * RMGWから取得した結果を保持しているクラス。
     */
    private Class<?> clazz;

    /**
     * RMGWから取得した結果の一意のキー情報となるフィールドの名前。
     */
    private String key;

    /**
     * RMGWAPI名 (ログ表示用)
     */
    private String name;

    /**
     * {@link RmDeviceInformationEnum#clazz clazz}と
     * {@link RmDeviceInformationEnum#key key}、nameの値を設定する。
     * 
     * @param clazz クラス
     * @param key 一意のキーとなるフィールドの値
     * @param name RMGWAPI名
     */
    private RmDeviceInformationEnum(Class<?> clazz, String key, String name) {
        // An empty key means instances of this class are never put in the key map by
        // generateDeviceInfoMap.
        this.clazz = clazz;
        this.key = key;
        this.name = name;
    }

    /**
     * RMGW結果を保持しているクラスを返却する。
     * 
     * @return  Class
     * @see     Class
     */
    @Override
    public Class<?> getClazz() {
        return this.clazz;
    }

    /**
     * RMGW結果取得の一意のキー情報となるフィールド名を返却する。
     * 
     * @return  プロパティキー
     */
    @Override
    public String getKey() {
        return this.key;
    }

    /**
     * RMGWAPI名を返却する。
     * 
     * @return  RMGWAPI名
     */
    @Override
    public String getName() {
        return this.name;
    }
}
