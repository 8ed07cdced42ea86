/*
 * Holds the settings of one HORCM configuration file as a plain mutable bean, with no logic of its
 * own. It groups the file and its config type, the storage key and instance ID, two VCMD endpoints
 * and three proxy endpoints, the monitor and instruction endpoints, the device or LDEV grouping,
 * serial numbers, the command device and three encryption strings. Every setter stores its
 * argument as given, with no checks. Fields that were never set keep their defaults: null for
 * references, -1 for the VCMD and proxy ports, 0 for the other ints and false for the booleans.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import java.io.File;
import java.util.List;

/**
 * <p>
 * 設定ファイル情報
 * </p>
 */
public class HorcmConf {

    /** ファイル */
    private File file;

    /** 設定ファイルタイプ */
    private HorcmConfigType type;

    /** ストレージ固有情報 */
    private long storageUk;

    /** インスタンスID */
    private int instanceId;

    /** 副側IPアドレス */
    private String vcmd1IpAddress = null;

    /** 副側通信ポート番号 */
    private int vcmd1Port = -1;

    /** 正側IPアドレス */
    private String vcmd2IpAddress = null;

    /** 正側通信ポート番号 */
    private int vcmd2Port = -1;

    /** proxy1IPアドレス **/
    private String proxy1IpAddress = null;

    /** proxy1通信ポート番号 */
    private int proxy1Port = -1;

    /** proxy2IPアドレス **/
    private String proxy2IpAddress = null;

    /** proxy2通信ポート番号 */
    private int proxy2Port = -1;

    /** proxy3IPアドレス **/
    private String proxy3IpAddress = null;

    /** proxy3通信ポート番号 */
    private int proxy3Port = -1;

    /** 通信モード１ */
    private String communicationMode1;

    /** 通信モード２ */
    private String communicationMode2;

    /** 監視用IPアドレス */
    private String monIpAddress;

    /** 監視用サービス */
    private int monService;

    /** デバイスグループ */
    private String devGroup = null;

    /** 物理シリアル番号 */
    private int physicalSerialNumber;

    /** LDEVグループ用の仮想シリアル番号 */
    private int[] virtualSerialNumbers;

    /** 指示用IPアドレス */
    private String instIpAddress;

    /** 指示用サービス */
    private int instService;

    /** 指示用管理者ID */
    private Integer instPath;

    /** LDEVグループ情報 */
    private String ldevGroup = null;
    /** The LDEVs listed one by one (HORCM_LDEV), when there is no device group. */
    private List<HorcmLdevConf> ldevs;
    /** Whether the instance works on a dummy LU instead of the storage's LUs (a general instance). */
    private boolean dummyLU;

    /** VCMDPrimary */
    private boolean vcmdPrimary = false;

    /** 制御用IPアドレス */
    private String svpVcmd = null;

    /** 制御デバイス */
    private String cmdDeviceFile = null;

    /** HORCM暗号モード */
    private String horcmEncMode = null;

    /** 暗号アルゴリズム */
    private String horcmEncCipher = null;

    /** 認証モード */
    private String horcmEncServerAuth = null;

    /**
     * Gets the storage uk.
     *
     * @return the storage uk
     */
    public long getStorageUk() {
        // The long field has no initializer, so this returns 0 until setStorageUk runs, and an
        // unset key cannot be told apart from a stored 0.
        return storageUk;
    }

    /**
     * Sets the storage uk.
     *
     * @param storageUk the new storage uk
     */
    public void setStorageUk(long storageUk) {
        this.storageUk = storageUk;
    }

    public HorcmConfigType getType() {
        // Null until setType is called, because the field has no default type.
        return type;
    }

    public void setType(HorcmConfigType configType) {
        // The parameter is named configType, but the value goes into the type field that getType
        // reads back.
        this.type = configType;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getInstanceId() {
        // Returns 0 until set, so an instance ID of 0 is indistinguishable from one never
        // assigned.
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public String getVcmd1IpAddress() {
        return vcmd1IpAddress;
    }

    public void setVcmd1IpAddress(String vcmdIpAddress1) {
        this.vcmd1IpAddress = vcmdIpAddress1;
    }

    public int getVcmd1Port() {
        // Returns -1 until setVcmd1Port runs, because -1 is the field's initializer; the same
        // default applies to vcmd2Port.
        return vcmd1Port;
    }

    public void setVcmd1Port(int vcmdPort1) {
        // No range check is made, so 0, negative values or numbers above 65535 are stored
        // unchanged.
        this.vcmd1Port = vcmdPort1;
    }

    public String getVcmd2IpAddress() {
        return vcmd2IpAddress;
    }

    public void setVcmd2IpAddress(String vcmdIpAddress2) {
        this.vcmd2IpAddress = vcmdIpAddress2;
    }

    public int getVcmd2Port() {
        return vcmd2Port;
    }

    public void setVcmd2Port(int vcmdPort2) {
        this.vcmd2Port = vcmdPort2;
    }

    public String getProxy1IpAddress() {
        return proxy1IpAddress;
    }

    public void setProxy1IpAddress(String proxy1IpAddress) {
        this.proxy1IpAddress = proxy1IpAddress;
    }

    public int getProxy1Port() {
        // All three proxy ports start at -1 and their IP addresses start null, so a slot holding
        // null and -1 has never been filled.
        return proxy1Port;
    }

    public void setProxy1Port(int proxy1Port) {
        this.proxy1Port = proxy1Port;
    }

    public String getProxy2IpAddress() {
        return proxy2IpAddress;
    }

    public void setProxy2IpAddress(String proxy2IpAddress) {
        this.proxy2IpAddress = proxy2IpAddress;
    }

    public int getProxy2Port() {
        return proxy2Port;
    }

    public void setProxy2Port(int proxy2Port) {
        this.proxy2Port = proxy2Port;
    }

    public String getProxy3IpAddress() {
        return proxy3IpAddress;
    }

    public void setProxy3IpAddress(String proxy3IpAddress) {
        this.proxy3IpAddress = proxy3IpAddress;
    }

    public int getProxy3Port() {
        return proxy3Port;
    }

    public void setProxy3Port(int proxy3Port) {
        this.proxy3Port = proxy3Port;
    }

    public String getCommunicationMode1() {
        // Null until set; communicationMode2 behaves the same way.
        return communicationMode1;
    }

    public void setCommunicationMode1(String communicationMode1) {
        this.communicationMode1 = communicationMode1;
    }

    public String getCommunicationMode2() {
        return communicationMode2;
    }

    public void setCommunicationMode2(String communicationMode2) {
        this.communicationMode2 = communicationMode2;
    }

    public int getMonService() {
        // Returns 0 until set, unlike the -1 defaults of the VCMD and proxy ports, so 0 is the
        // unset value for this service and for instService.
        return monService;
    }

    public void setMonService(int monService) {
        this.monService = monService;
    }

    public String getDevGroup() {
        // Null by default; ldevGroup and ldevs also start null, so all three can be null together.
        return devGroup;
    }

    public void setDevGroup(String devGroup) {
        this.devGroup = devGroup;
    }

    public int getPhysicalSerialNumber() {
        // Returns 0 until set, because the int field has no initializer.
        return physicalSerialNumber;
    }

    public void setPhysicalSerialNumber(int serialNumber) {
        this.physicalSerialNumber = serialNumber;
    }

    public int getInstService() {
        return instService;
    }

    public void setInstService(int instService) {
        this.instService = instService;
    }

    public String getLdevGroup() {
        return ldevGroup;
    }

    public void setLdevGroup(String ldevGroup) {
        this.ldevGroup = ldevGroup;
    }

    /**
     * @return the LDEVs of the HORCM_LDEV section, or null when there is none
     */
    public List<HorcmLdevConf> getLdevs() {
        // The stored list itself is returned, not a copy, so changes a caller makes to it also
        // change this object.
        return ldevs;
    }

    public void setLdevs(List<HorcmLdevConf> ldevs) {
        this.ldevs = ldevs;
    }

    public void setDummyLU(boolean dummyLU) {
        // The flag starts false and is stored as given.
        this.dummyLU = dummyLU;
    }

    public boolean isVcmdPrimary() {
        // Returns false until setVcmdPrimary(true) is called.
        return vcmdPrimary;
    }

    public void setVcmdPrimary(boolean isPrimary) {
        this.vcmdPrimary = isPrimary;
    }

    public int[] getVirtualSerialNumbers() {
        // Returns the same array that was passed to setVirtualSerialNumbers, or null if it was
        // never set; writing into that array changes this object's state.
        return virtualSerialNumbers;
    }

    public void setVirtualSerialNumbers(int[] virtualSerialNumber) {
        this.virtualSerialNumbers = virtualSerialNumber;
    }

    /**
     * @return monIpAddress
     */
    public String getMonIpAddress() {
        return monIpAddress;
    }

    /**
     * @param monIpAddress
     */
    public void setMonIpAddress(String monIpAddress) {
        this.monIpAddress = monIpAddress;
    }

    /**
     * @return instIpAddress
     */
    public String getInstIpAddress() {
        return instIpAddress;
    }

    /**
     * @param instIpAddress
     */
    public void setInstIpAddress(String instIpAddress) {
        this.instIpAddress = instIpAddress;
    }

    /**
     * @return instPath
     */
    public Integer getInstPath() {
        // The field is an Integer with no initializer, so it is null until set, and unboxing it
        // into an int throws NullPointerException.
        return instPath;
    }

    /**
     * @param instPath
     */
    public void setInstPath(Integer instPath) {
        this.instPath = instPath;
    }

    /**
     * svpVcmdを取得します。
     *
     * @return svpVcmd svpVcmd
     */
    public String getSvpVcmd() {
        // Null until setSvpVcmd is called.
        return svpVcmd;
    }

    /**
     * svpVcmdを設定します。
     *
     * @param svpVcmd svpVcmd
     */
    public void setSvpVcmd(String svpVcmd) {
        this.svpVcmd = svpVcmd;
    }

    /**
     * cmdDeviceFileを取得します。
     *
     * @return cmdDeviceFile cmdDeviceFile
     */
    public String getCmdDeviceFile() {
        // Null until setCmdDeviceFile is called.
        return cmdDeviceFile;
    }

    /**
     * cmdDeviceFileを設定します。
     *
     * @param cmdDeviceFile cmdDeviceFile
     */
    public void setCmdDeviceFile(String cmdDeviceFile) {
        this.cmdDeviceFile = cmdDeviceFile;
    }

    public String getHorcmEncMode() {
        // Null until set; the mode, cipher and server-auth strings are kept separately and are
        // never checked against each other.
        return horcmEncMode;
    }

    public void setHorcmEncMode(String horcmEncMode) {
        this.horcmEncMode = horcmEncMode;
    }

    public String getHorcmEncCipher() {
        return horcmEncCipher;
    }

    public void setHorcmEncCipher(String horcmEncCipher) {
        this.horcmEncCipher = horcmEncCipher;
    }

    public String getHorcmEncServerAuth() {
        return horcmEncServerAuth;
    }

    public void setHorcmEncServerAuth(String horcmEncServerAuth) {
        // Stored unchanged, so any string or null is accepted.
        this.horcmEncServerAuth = horcmEncServerAuth;
    }
}
