/*
 * Holds one storage device row: its keys and model details, the SVP and REST addresses, and the
 * GUM, VCMD, Java API proxy and RMI endpoints used to reach it. It also holds the two controller
 * communication modes, the vendor type, login credentials and license IDs. Fields carry DbUnique,
 * DbVarCharType and DbDefaultValue markers for the database framework behind DatabaseEntity, and
 * callers fill and read the row only through getters and setters. Endpoints come in numbered sets,
 * two for GUM and VCMD and three for proxies, with each IP kept separate from its port. toString
 * hands the whole object to StringUtil.toString, and clone narrows the inherited copy to
 * StorageEntity.
 */
package com.elbelio.hscs.focus.rip.dmn.db.model;

import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.db.model.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbDefaultValue;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbUnique;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbVarCharType;

/**
 * 
 * [Class Summary]<br>
 * DBのStorageテーブルに対応したEntityクラス。<br>
 * [Method Summary]<br>
 * getter、setterのみ。<br>
 */
public class StorageEntity extends DatabaseEntity {

    /**
     * One of two DbUnique fields here, along with devId; as a long it reads 0 until setUk is
     * called.
     */
    @DbUnique
    private long uk;

    /**
     * The 16 given to DbVarCharType matches the size declared on the model field.
     */
    @DbVarCharType(16)
    private DkcType dkcType;

    /** デバイスID(UniqueKey)  */
    @DbUnique
    private String devId;
    /** ストレージモデル  */
    @DbVarCharType(16)
    private StorageModel model;
    /** シリアル番号  */
    private int serialNumber;
    /** SVP IP  */
    @DbVarCharType(64)
    private String svpIp;
    /** REST IP  */
    @DbVarCharType(64)
    private String restIp;
    /** REST Port  */
    @DbVarCharType(64)
    private int restPort;
    /** GUM IP1  */
    @DbVarCharType(64)
    private String gum1Ip;
    /** GUM IP2  */
    @DbVarCharType(64)
    private String gum2Ip;
    /** VCMD IP1  */
    @DbVarCharType(64)
    private String vcmd1Ip;
    /** VCMD Port1  */
    private int vcmd1Port;
    /** VCMD IP2  */
    @DbVarCharType(64)
    private String vcmd2Ip;
    /** VCMD Port2  */
    private int vcmd2Port;
    /** Java API Proxy IP1  */
    @DbVarCharType(64)
    private String proxy1Ip;
    /** Java API Proxy Port1  */
    private int proxy1Port;
    /** Java API Proxy IP2  */
    @DbVarCharType(64)
    private String proxy2Ip;
    /** Java API Proxy Port2  */
    private int proxy2Port;
    /** Java API Proxy IP3  */
    @DbVarCharType(64)
    private String proxy3Ip;
    /** Java API Proxy Port3  */
    private int proxy3Port;
    /**
     * コントローラ1との通信形態<br>
     * 
     * 既定値：lanConnectionMode<br>
     *
     */
    @DbDefaultValue("lanConnectionMode")
    private String communicationMode1;
    /**
     * コントローラ2との通信形態<br>
     */
    private String communicationMode2;
    /**
     * ベンダータイプ<br>
     * 既定値：HITACHI_OVERSEA<br>
     */
    @DbDefaultValue("HITACHI_OVERSEA")
    private VendorType vendorType;
    /**
     * RMIポート
     */
    private int rmiPort;
    /**
     * ストレージデバイスへのログインに利用するユーザID
     */
    private String storageUserId;
    /**
     * ストレージへのパスワード
     */
    private String storageUserPassword;
    /**
     * ライセンスPP ID
     */
    @DbVarCharType(256)
    private String licensePPIds;

    public long getUk() {
        return uk;
    }

    public void setUk(long uk) {
        this.uk = uk;
    }

    public DkcType getDkcType() {
        return dkcType;
    }

    /**
     * The parameter is named type; it is stored as dkcType.
     */
    public void setDkcType(DkcType type) {
        this.dkcType = type;
    }

    public StorageModel getModel() {
        return model;
    }

    public void setModel(StorageModel model) {
        this.model = model;
    }

    /**
     * An int serial number that reads 0 when it has never been set.
     */
    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * devId carries its own DbUnique marker, independent of uk.
     */
    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getSvpIp() {
        return svpIp;
    }

    public void setSvpIp(String svpIp) {
        this.svpIp = svpIp;
    }

    public String getGum1Ip() {
        return gum1Ip;
    }

    public void setGum1Ip(String gum1Ip) {
        this.gum1Ip = gum1Ip;
    }

    public String getGum2Ip() {
        return gum2Ip;
    }

    public void setGum2Ip(String gum2Ip) {
        this.gum2Ip = gum2Ip;
    }

    public String getVcmd1Ip() {
        return vcmd1Ip;
    }

    public void setVcmd1Ip(String vcmd1Ip) {
        this.vcmd1Ip = vcmd1Ip;
    }

    public String getVcmd2Ip() {
        return vcmd2Ip;
    }

    public void setVcmd2Ip(String vcmd2Ip) {
        this.vcmd2Ip = vcmd2Ip;
    }

    /**
     * VCMD port 1 pairs with vcmd1Ip; each of the two VCMD endpoints is stored as a separate IP
     * and port, and an unset port reads 0.
     */
    public int getVcmd1Port() {
        return vcmd1Port;
    }

    public void setVcmd1Port(int vcmd1Port) {
        this.vcmd1Port = vcmd1Port;
    }

    public int getVcmd2Port() {
        return vcmd2Port;
    }

    public void setVcmd2Port(int vcmd2Port) {
        this.vcmd2Port = vcmd2Port;
    }

    public String getProxy1Ip() {
        return proxy1Ip;
    }

    public void setProxy1Ip(String proxy1Ip) {
        this.proxy1Ip = proxy1Ip;
    }

    /**
     * Proxy endpoints are numbered 1 to 3, each split into an IP accessor and a port accessor, so
     * a caller must read both halves with the same number.
     */
    public int getProxy1Port() {
        return proxy1Port;
    }

    public void setProxy1Port(int proxy1Port) {
        this.proxy1Port = proxy1Port;
    }

    public String getProxy2Ip() {
        return proxy2Ip;
    }

    public void setProxy2Ip(String proxy2Ip) {
        this.proxy2Ip = proxy2Ip;
    }

    public int getProxy2Port() {
        return proxy2Port;
    }

    public void setProxy2Port(int proxy2Port) {
        this.proxy2Port = proxy2Port;
    }

    public String getProxy3Ip() {
        return proxy3Ip;
    }

    public void setProxy3Ip(String proxy3Ip) {
        this.proxy3Ip = proxy3Ip;
    }

    public int getProxy3Port() {
        return proxy3Port;
    }

    public void setProxy3Port(int proxy3Port) {
        this.proxy3Port = proxy3Port;
    }

    /**
     * The Java field is null until set; the DbDefaultValue of lanConnectionMode is only a marker
     * for the database framework, since annotations never initialize a field.
     */
    public String getCommunicationMode1() {
        return communicationMode1;
    }

    public void setCommunicationMode1(String communicationMode1) {
        this.communicationMode1 = communicationMode1;
    }

    /**
     * Unlike communicationMode1, mode 2 has no DbDefaultValue marker, so no default is declared
     * for it.
     */
    public String getCommunicationMode2() {
        return communicationMode2;
    }

    public void setCommunicationMode2(String communicationMode2) {
        this.communicationMode2 = communicationMode2;
    }

    public String getRestIp() {
        return restIp;
    }

    public void setRestIp(String restIp) {
        this.restIp = restIp;
    }

    /**
     * The port is an int returned as stored; an unset port reads 0.
     */
    public int getRestPort() {
        return restPort;
    }

    public void setRestPort(int restPort) {
        this.restPort = restPort;
    }

    /**
     * As with communicationMode1, the DbDefaultValue on vendorType is a database marker only, so
     * this getter returns null until setVendorType is called.
     */
    public VendorType getVendorType() {
        return vendorType;
    }

    public void setVendorType(VendorType vendorType) {
        this.vendorType = vendorType;
    }

    public int getRmiPort() {
        return rmiPort;
    }

    public void setRmiPort(int rmiPort) {
        this.rmiPort = rmiPort;
    }

    public String getStorageUserId() {
        return storageUserId;
    }

    public void setStorageUserId(String storageUserId) {
        this.storageUserId = storageUserId;
    }

    /**
     * Returns the password string exactly as it is held in the field.
     */
    public String getStorageUserPassword() {
        return storageUserPassword;
    }

    public void setStorageUserPassword(String storageUserPassword) {
        this.storageUserPassword = storageUserPassword;
    }

    /**
     * The license PP IDs are kept as one string with a DbVarCharType size of 256; nothing here
     * splits the string into separate IDs.
     */
    public String getLicensePPIds() {
        return licensePPIds;
    }

    public void setLicensePPIds(String licensePPIds) {
        this.licensePPIds = licensePPIds;
    }

    /**
     * Delegates the whole text form to StringUtil.toString, unlike JobEntity, which builds its
     * string field by field.
     */
    @Override
    public String toString() {
        return StringUtil.toString(this);
    }

    /**
     * Casts the DatabaseEntity copy back so callers get a StorageEntity without a cast.
     */
    @Override
    public StorageEntity clone() {
        return (StorageEntity) super.clone();
    }
}
