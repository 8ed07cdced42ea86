package com.elbelio.hscs.focus.rip.dmn.db.model;

import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbDefaultValue;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbUnique;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbVarCharType;

/**
 * Entity class for storage table
 */
public class StorageEntity extends DatabaseEntity {

    /**
     * Unique key
     */
    @DbUnique
    private long uk;

    /**
     * DKC Type
     */
    @DbVarCharType(16)
    private DkcType dkcType;

    /**
     * Dev ID
     */
    @DbUnique
    private String devId;

    /**
     * Model Name
     */
    @DbVarCharType(16)
    private StorageModel model;

    /**
     * Serial Number
     */
    private int serialNumber;

    /**
     * svpIp
     */
    @DbVarCharType(64)
    private String svpIp;

    /**
     * restIp 
     */
    @DbVarCharType(64)
    private String restIp;

    /**
     * restPort 
     */
    @DbVarCharType(64)
    private int restPort;

    /**
     * gum1Ip
     */
    @DbVarCharType(64)
    private String gum1Ip;

    /**
     * gum2Ip
     */
    @DbVarCharType(64)
    private String gum2Ip;

    /**
     * vcmd1Ip
     */
    @DbVarCharType(64)
    private String vcmd1Ip;

    /**
     * vcmd1port
     */
    private int vcmd1Port;

    /**
     * vcmd2Ip
     */
    @DbVarCharType(64)
    private String vcmd2Ip;

    /**
     * vcmd2Port
     */
    private int vcmd2Port;

    /**
     * proxy1Ip
     */
    @DbVarCharType(64)
    private String proxy1Ip;

    /**
     * proxy1Port
     */
    private int proxy1Port;

    /**
     * proxy2Ip
     */
    @DbVarCharType(64)
    private String proxy2Ip;

    /**
     * proxy2Port
     */
    private int proxy2Port;

    /**
     * proxy3Ip
     */
    @DbVarCharType(64)
    private String proxy3Ip;

    /**
     * proxy3Port
     */
    private int proxy3Port;

    /**
     * communicationMode1
     */
    @DbDefaultValue("lanConnectionMode")
    private String communicationMode1;

    /**
     * communicationMode2
     */
    private String communicationMode2;

    /**
     * vendorType
     */
    @DbDefaultValue("HITACHI_OVERSEA")
    private VendorType vendorType;

    /**
     * rmiPort
     */
    private int rmiPort;

    /**
     * storageUserId
     */
    private String storageUserId;

    /**
     * storageUserPassword
     */
    private String storageUserPassword;

    /**
     * LicensePPIds
     */
    @DbVarCharType(256)
    private String licensePPIds;

    /**
     * <pre>
     * Cipher mode:
     * PLAIN(envelope encryption disabled)/QUEUE(use an queue to store objects)
     * /REAL_TIME(use subscriber service provided by external server)
     * </pre>
     */
    @DbVarCharType(10)
    @DbDefaultValue("PLAIN")
    private String cipherMode;

    /**
     * <pre>
     * The path which queue mode will use to store objects for key manager:
     * PRIMARY/SECONDARY, PRIMARY means object's uri is deploy folder,
     * SECONDARY means object's uri is temporary folder.
     * </pre>
     */
    @DbVarCharType(10)
    private String cipherPath;

    /**
     * <pre>
     * Subscriber mode:
     * ENABLE/DISABLE
     * </pre>
     */
    @DbVarCharType(10)
    @DbDefaultValue("DISABLE")
    private String subscriberMode;

    /**
     * IP address of the SVP that works with an SVP-less storage (HM850); null when the storage
     * runs without one
     */
    @DbVarCharType(64)
    private String cooperatingSvpIp;

    /**
     * get Unique key
     */
    @Override
    public long getUk() {
        // Overrides the DatabaseEntity accessor; devId is marked @DbUnique as well, so each device
        // may appear only once.
        return uk;
    }

    /**
     * set Unique key
     *
     * @param uk unique key
     */
    @Override
    public void setUk(long uk) {
        this.uk = uk;
    }

    /**
     * get DKC Type
     *
     * @return dkcType
     */
    public DkcType getDkcType() {
        return dkcType;
    }

    /**
     * set DKC Type
     *
     * @param type dkc type
     */
    public void setDkcType(DkcType type) {
        // Stored as text of up to 16 characters; the names of DkcType values must fit that width.
        this.dkcType = type;
    }

    /**
     * getModel 
     * 
     * @return model
     */
    public StorageModel getModel() {
        return model;
    }

    /**
     * set Model 
     * 
     * @param model model
     */
    public void setModel(StorageModel model) {
        // Stored as text of up to 16 characters; the names of StorageModel values must fit that
        // width.
        this.model = model;
    }

    /**
     * get Serial Number
     *
     * @return serialNumber serialNumber
     */
    public int getSerialNumber() {
        return serialNumber;
    }

    /**
     * set Serial Number
     *
     * @param serialNumber serialNumber
     */
    public void setSerialNumber(int serialNumber) {
        // A primitive int, so a serial number that was never set reads as 0.
        this.serialNumber = serialNumber;
    }

    /**
     * getDevId 
     * 
     * @return devId
     */
    public String getDevId() {
        return devId;
    }

    /**
     * set DevId 
     * 
     * @param devId devId
     */
    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * getSvpIp 
     * 
     * @return svpIp
     */
    public String getSvpIp() {
        return svpIp;
    }

    /**
     * set SvpIp 
     * 
     * @param svpIp svpIp
     */
    public void setSvpIp(String svpIp) {
        this.svpIp = svpIp;
    }

    /**
     * get gum1Ip 
     * 
     * @return gum1Ip
     */
    public String getGum1Ip() {
        return gum1Ip;
    }

    /**
     * set Gum1Ip 
     * 
     * @param gum1Ip gum1Ip
     */
    public void setGum1Ip(String gum1Ip) {
        this.gum1Ip = gum1Ip;
    }

    /**
     * getGum2Ip 
     * 
     * @return gum2Ip
     */
    public String getGum2Ip() {
        return gum2Ip;
    }

    /**
     * set Gum2Ip 
     * 
     * @param gum2Ip gum2Ip
     */
    public void setGum2Ip(String gum2Ip) {
        this.gum2Ip = gum2Ip;
    }

    /**
     * get Vcmd1Ip 
     * 
     * @return vcmd1Ip
     */
    public String getVcmd1Ip() {
        return vcmd1Ip;
    }

    /**
     * set Vcmd1Ip 
     * 
     * @param vcmd1Ip vcmd1Ip
     */
    public void setVcmd1Ip(String vcmd1Ip) {
        this.vcmd1Ip = vcmd1Ip;
    }

    /**
     * get Vcmd2Ip 
     * 
     * @return vcmd2Ip
     */
    public String getVcmd2Ip() {
        return vcmd2Ip;
    }

    /**
     * set Vcmd2Ip 
     * 
     * @param vcmd2Ip vcmd2Ip
     */
    public void setVcmd2Ip(String vcmd2Ip) {
        this.vcmd2Ip = vcmd2Ip;
    }

    /**
     * get Vcmd1Port 
     * 
     * @return vcmd1Port
     */
    public int getVcmd1Port() {
        return vcmd1Port;
    }

    /**
     * set Vcmd1Port 
     * 
     * @param vcmd1Port vcmd1Port
     */
    public void setVcmd1Port(int vcmd1Port) {
        this.vcmd1Port = vcmd1Port;
    }

    /**
     * get Vcmd2Port 
     * 
     * @return vcmd2Port
     */
    public int getVcmd2Port() {
        return vcmd2Port;
    }

    /**
     * set Vcmd2Port 
     * 
     * @param vcmd2Port vcmd2Port
     */
    public void setVcmd2Port(int vcmd2Port) {
        this.vcmd2Port = vcmd2Port;
    }

    /**
     * get Proxy1Ip 
     * 
     * @return proxy1Ip
     */
    public String getProxy1Ip() {
        return proxy1Ip;
    }

    /**
     * set Proxy1Ip 
     *
     * @param proxy1Ip proxy1Ip
     */
    public void setProxy1Ip(String proxy1Ip) {
        this.proxy1Ip = proxy1Ip;
    }

    /**
     * get Proxy1Port 
     * 
     * @return proxy1Port
     */
    public int getProxy1Port() {
        return proxy1Port;
    }

    /**
     * set Proxy1Port 
     *
     * @param proxy1Port proxy1Port
     */
    public void setProxy1Port(int proxy1Port) {
        this.proxy1Port = proxy1Port;
    }

    /**
     * get Proxy2Ip 
     * 
     * @return proxy2Ip
     */
    public String getProxy2Ip() {
        return proxy2Ip;
    }

    /**
     * set Proxy2Ip 
     * 
     * @param proxy2Ip proxy2Ip
     */
    public void setProxy2Ip(String proxy2Ip) {
        this.proxy2Ip = proxy2Ip;
    }

    /**
     * get Proxy2Port 
     * 
     * @return proxy2Port
     */
    public int getProxy2Port() {
        return proxy2Port;
    }

    /**
     * set Proxy2Port 
     * @param proxy2Port proxy2Port
     */
    public void setProxy2Port(int proxy2Port) {
        this.proxy2Port = proxy2Port;
    }

    /**
     * get Proxy3Ip 
     * 
     * @return proxy3Ip
     */
    public String getProxy3Ip() {
        return proxy3Ip;
    }

    /**
     * set Proxy3Ip 
     * 
     * @param proxy3Ip  proxy3Ip
     */
    public void setProxy3Ip(String proxy3Ip) {
        this.proxy3Ip = proxy3Ip;
    }

    /**
     * get Proxy3Port 
     * 
     * @return proxy3Port
     */
    public int getProxy3Port() {
        return proxy3Port;
    }

    /**
     * set Proxy3Port 
     * 
     * @param proxy3Port proxy3Port
     */
    public void setProxy3Port(int proxy3Port) {
        this.proxy3Port = proxy3Port;
    }

    /**
     * get CommunicationMode1 
     * 
     * @return communicationMode1
     */
    public String getCommunicationMode1() {
        return communicationMode1;
    }

    /**
     * set CommunicationMode1 
     * 
     * @param communicationMode1 communicationMode1
     */
    public void setCommunicationMode1(String communicationMode1) {
        // If nothing is set, the column default "lanConnectionMode" applies when the row is
        // written; communicationMode2 has no default.
        this.communicationMode1 = communicationMode1;
    }

    /**
     * get CommunicationMode2 
     * 
     * @return communicationMode2
     */
    public String getCommunicationMode2() {
        return communicationMode2;
    }

    /**
     * set CommunicationMode2 
     * 
     * @param communicationMode2 communicationMode2
     */
    public void setCommunicationMode2(String communicationMode2) {
        this.communicationMode2 = communicationMode2;
    }

    /**
     * getRestIp 
     *
     * @return restIp
     */
    public String getRestIp() {
        return restIp;
    }

    /**
     * set RestIp 
     *
     * @param restIp restIp
     */
    public void setRestIp(String restIp) {
        this.restIp = restIp;
    }

    /**
     * get RestPort 
     *
     * @return restPort
     */
    public int getRestPort() {
        return restPort;
    }

    /**
     * set RestPort 
     *
     * @param restPort restPort
     */
    public void setRestPort(int restPort) {
        // The field carries a varchar size annotation even though it is an int; that annotation
        // only affects how the column is declared.
        this.restPort = restPort;
    }

    /**
     * get Vendor Type
     *
     * @return vendorType
     */
    public VendorType getVendorType() {
        return vendorType;
    }

    /**
     * set VendorType 
     *
     * @param vendorType vendorType
     */
    public void setVendorType(VendorType vendorType) {
        // If nothing is set, the column default "HITACHI_OVERSEA" applies; the value must be a
        // name of a VendorType constant to read back.
        this.vendorType = vendorType;
    }

    /**
     * get RmiPort 
     *
     * @return rmiPort
     */
    public int getRmiPort() {
        return rmiPort;
    }

    /**
     * set RmiPort 
     *
     * @param rmiPort rmiPort
     */
    public void setRmiPort(int rmiPort) {
        this.rmiPort = rmiPort;
    }

    /**
     * getStorageUserId 
     *
     * @return storageUserId
     */
    public String getStorageUserId() {
        return storageUserId;
    }

    /**
     * set StorageUserId 
     *
     * @param storageUserId storageUserId
     */
    public void setStorageUserId(String storageUserId) {
        this.storageUserId = storageUserId;
    }

    /**
     * getStorageUserPassword 
     *
     * @return storageUserPassword
     */
    public String getStorageUserPassword() {
        // Returned exactly as stored; nothing in this class masks it, and toString prints every
        // field.
        return storageUserPassword;
    }

    /**
     * set StorageUserPassword
     *
     * @param storageUserPassword storageUserPassword
     */
    public void setStorageUserPassword(String storageUserPassword) {
        // Written to the column as given; this class does no encryption or hashing.
        this.storageUserPassword = storageUserPassword;
    }

    /**
     * getLicensePPIds 
     *
     * @return LicensePPIds
     */
    public String getLicensePPIds() {
        return licensePPIds;
    }

    /**
     * set LicensePPIds 
     *
     * @param licensePPIds licensePPIds
     */
    public void setLicensePPIds(String licensePPIds) {
        this.licensePPIds = licensePPIds;
    }

    /**
     * get CipherMode 
     *
     * @return cipherMode
     */
    public String getCipherMode() {
        return cipherMode;
    }

    /**
     * set CipherMode 
     *
     * @param cipherMode cipherMode
     */
    public void setCipherMode(String cipherMode) {
        // Expected values are "PLAIN", "QUEUE" or "REAL_TIME", within 10 characters; the column
        // defaults to "PLAIN".
        this.cipherMode = cipherMode;
    }

    /**
     * get CipherPath 
     *
     * @return cipherPath
     */
    public String getCipherPath() {
        return cipherPath;
    }

    /**
     * set CipherPath 
     *
     * @param cipherPath cipherPath
     */
    public void setCipherPath(String cipherPath) {
        // "PRIMARY" or "SECONDARY"; only meaningful in QUEUE cipher mode and has no default.
        this.cipherPath = cipherPath;
    }

    /**
     * getSubscriberMode 
     *
     * @return subscriberMode
     */
    public String getSubscriberMode() {
        return subscriberMode;
    }

    /**
     * set SubscriberMode 
     *
     * @param subscriberMode subscriberMode
     */
    public void setSubscriberMode(String subscriberMode) {
        // "ENABLE" or "DISABLE"; the column defaults to "DISABLE" when nothing is set.
        this.subscriberMode = subscriberMode;
    }

    /**
     * get CooperatingSvpIp
     *
     * @return IP address of the cooperating SVP, or null without one
     */
    public String getCooperatingSvpIp() {
        return cooperatingSvpIp;
    }

    /**
     * set CooperatingSvpIp
     *
     * @param cooperatingSvpIp IP address of the cooperating SVP, or null without one
     */
    public void setCooperatingSvpIp(String cooperatingSvpIp) {
        this.cooperatingSvpIp = cooperatingSvpIp;
    }

    /**
     * toString
     */
    @Override
    public String toString() {
        // Builds the string through StringUtil for all fields, unlike JobEntity, which masks its
        // request body.
        return StringUtil.toString(this);
    }

    /**
     * clone
     */
    @Override
    public StorageEntity clone() {
        // Relies on DatabaseEntity.clone; the cast is safe because super.clone keeps the runtime
        // class.
        return (StorageEntity) super.clone();
    }

    /**
     * HTTPS port of the storage's MAPP web server; null for the default port.
     */
    private Integer mappWebServerHttpsPort;

    public Integer getMappWebServerHttpsPort() {
        return mappWebServerHttpsPort;
    }

    public void setMappWebServerHttpsPort(Integer mappWebServerHttpsPort) {
        this.mappWebServerHttpsPort = mappWebServerHttpsPort;
    }
}
