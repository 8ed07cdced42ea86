/*
 * Defines the fixed set of JSON operations this client can issue. Each constant bundles a service
 * name, an action name, a category (Get, Set or SetWithoutLock), an integer timeout, an interface
 * version string and a domain, and the getters hand those values back unchanged. The five-argument
 * constructor forwards to the six-argument one with JsonInterfaceDomain.External, so only the
 * constants that name a domain, the NewCommunication ones, use Internal. The context path for a
 * call comes from that domain, while a separate fixed path is offered for unauthenticated use.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def;

/**
 * A constant's identity is its enum name, not its service and action pair: the same action name
 * appears under several services (getSetting under Network, DateTime and AuditLog), and
 * SendMultiChain with action internal is shared by four constants that differ only in category.
 * Any lookup therefore needs both strings plus the category, or the constant itself.
 */
public enum JsonInterface {

    // ---------------------------------------------------------
    // 排他関連JsonInterface
    // ---------------------------------------------------------
    /** DKCのロックを取得します。 */
    DkcLock("DKC", "lock", JsonInterfaceCategory.SetWithoutLock, 5, "83-01-01/00"),

    /** DKCのロックを解除します。 */
    DkcRelease("DKC", "release", JsonInterfaceCategory.SetWithoutLock, 5, "83-01-01/00"),

    // ---------------------------------------------------------
    // System系
    // ---------------------------------------------------------
    /** ストレージハードウェアの情報を取得します。 */
    SystemGetSystemInfo("System", "getSystemInfo", JsonInterfaceCategory.Get, 5, "83-01-03/00"),

    /** ファイアウェアバージョン情報を取得します。 */
    FirmwareGet("System", "getFirmwareVersion", JsonInterfaceCategory.Get, 1, "83-01-01/00"),

    /** ストレージの電源状態を取得します。 */
    GetPowerStatus("System", "getPowerStatus", JsonInterfaceCategory.Get, 5, "88-00-02/00"),

    // ---------------------------------------------------------
    // 認証系JsonInterface
    // ---------------------------------------------------------
    /** ログインを行います。 */
    AuthLogin("Auth", "login", JsonInterfaceCategory.SetWithoutLock, 2, "83-01-20/00"),

    /** ログアウトを行います。 */
    AuthLogout("Auth", "logout", JsonInterfaceCategory.SetWithoutLock, 2, "83-01-01/00"),

    // ---------------------------------------------------------
    // NetWork関連JsonInterface
    // ---------------------------------------------------------
    /** ネットワーク設定を取得します。 */
    NetworkGetSetting("Network", "getSetting", JsonInterfaceCategory.Get, 2, "83-02-01/00"),

    // ---------------------------------------------------------
    // DateTime関連JsonInterface
    // ---------------------------------------------------------
    /** 時刻情報を取得します。 */
    DateTimeGetSetting("DateTime", "getSetting", JsonInterfaceCategory.Get, 1, "83-02-01/00"),

    /** システム時刻情報を取得します。 */
    DateTimeGetSystemSetting("DateTime", "getSystemSetting", JsonInterfaceCategory.Get, 1, "83-03-20/01"),

    /** タイムーンを取得します。 */
    DateTimeGetTimezones("DateTime", "getTimezones", JsonInterfaceCategory.Get, 1, "83-02-01/00" ),

    /** 時刻設定を行います。 */
    DateTimeSetSetting("DateTime", "setSetting", JsonInterfaceCategory.Set, 25, "83-03-20/01"),


    // ---------------------------------------------------------
    // Audit Log関連JsonInterface
    // ---------------------------------------------------------
    /** 監査ログ設定を取得します。 */
    AuditLogGetSetting("AuditLog", "getSetting", JsonInterfaceCategory.Get, 1, "83-01-01/00"),

    /** ライセンス情報を取得します。 */
    LicenseGetInfo("License", "getInfo", JsonInterfaceCategory.Get, 1, "83-01-01/00"),

    /** 監査ログ設定します。 */
    AuditLogSet("AuditLog", "set", JsonInterfaceCategory.Set, 12, "83-01-01/00"),

    /** テストログを送信します。 */
    AuditLogSendTestLog("AuditLog", "sendTestLog", JsonInterfaceCategory.Set, 1, "83-01-01/00"),

    // ---------------------------------------------------------
    // SNMP関連JsonInterface
    // ---------------------------------------------------------
    /** SNMP設定情報を取得します。 */
    SnmpGetSetting("AlertNotification", "getSettingSnmp", JsonInterfaceCategory.Get, 1,"83-02-01/00"),

    /** SNMP設定を行います。 */
    SnmpSet("AlertNotification", "setSnmp", JsonInterfaceCategory.Set, 20, "83-02-01/00"),

    /** 疎通確認用のSNMPトラップを送信します。 */
    SnmpSendTestTrap("AlertNotification", "sendTestTrap", JsonInterfaceCategory.Set, 1, "83-01-01/00"),

    /** SSD の残寿命値を取得します。 */
    SsdDriveInfo("System", "getSsdDriveInfo", JsonInterfaceCategory.Get, 5, "88-01-00/00"),

    // ---------------------------------------------------------
    // User系JsonInterface
    // ---------------------------------------------------------
    /** VSP Gユーザを作成します。 */
    CreateUser("Auth", "createUser", JsonInterfaceCategory.Set, 5, "83-01-01/00"),

    /** VSP Gユーザの編集を行います。 */
    EditUser("Auth", "editUser", JsonInterfaceCategory.Set, 5, "83-01-01/00"),

    /** VSP Gユーザを削除します。 */
    DeleteUser("Auth", "deleteUser", JsonInterfaceCategory.Set, 5, "83-01-01/00"),

    /** VSP Gユーザの情報を取得します。 */
    GetUserInfo("Auth", "getUserInfo", JsonInterfaceCategory.Get, 1, "83-01-01/00"),

    /** VSP Gユーザの情報を取得します。ver2 */
    GetUserInfo2("Auth", "getUserInfo2", JsonInterfaceCategory.Get, 20, "88-00-02/00"),

    /** VSP Gユーザのセッション情報を取得します。 */
    GetUserSessionTime("Auth", "getUserSessionTime", JsonInterfaceCategory.Get, 20, "xx-xx-xx/xx"),


    // ---------------------------------------------------------
    // User Group系JsonInterface
    // ---------------------------------------------------------
    /** VSP G ユーザグループの作成を行います。 */
    CreateUserGroup("Auth", "createUserGroup", JsonInterfaceCategory.Set, 5, "88-00-02/00"),

    /** VSP G ユーザグループの編集を行います。 */
    EditUserGroup("Auth", "editUserGroup", JsonInterfaceCategory.Set, 20, "80-00-02/00"),

    /** VSP G ユーザグループの削除を行います。 */
    DeleteUserGroup("Auth", "deleteUserGroup", JsonInterfaceCategory.Set, 5, "88-00-02/00"),

    /** ログインしたユーザの情報を取得します。 */
    GetLoginUserInfo2("Auth", "getLoginUserInfo2", JsonInterfaceCategory.Get, 5, "88-00-02/00"),

    // ---------------------------------------------------------
    // Alert系JsonInterface
    // ---------------------------------------------------------
    /** アラート一覧の取得を行います。 */
    GetAlertList("Alert", "getList", JsonInterfaceCategory.Get, 20, "83-01-01/00"),

    /** アラートのトータル数を取得を行います。 */
    GetAlertTotalCount("Alert", "getTotalCount", JsonInterfaceCategory.Get, 6, "88-01-00/00"),

    /** ストレージのリソース情報を取得します。 */
    GetHardwareInfo("System", "getHardwareInfo", JsonInterfaceCategory.Get, 2, "88-01-00/00"),

    /** 疎通確認用 */
    NewCommunicationGet("SendMultiChain", "internal", JsonInterfaceCategory.Get, 30, "xx-xx-xx/xx", JsonInterfaceDomain.Internal),
    /** 疎通確認用 */
    NewCommunicationSet("SendMultiChain", "internal", JsonInterfaceCategory.Set, 30, "xx-xx-xx/xx", JsonInterfaceDomain.Internal),
    /** 疎通確認用 */
    NewCommunicationSetWithoutLock("SendMultiChain", "internal", JsonInterfaceCategory.SetWithoutLock, 30, "xx-xx-xx/xx", JsonInterfaceDomain.Internal),

    // FuncCode

    /** 疎通確認用拡張 */
    NewCommunicationFuncCodeGet("SendFuncCode", "internal", JsonInterfaceCategory.Get, 30, "xx-xx-xx/xx", JsonInterfaceDomain.Internal),
    /** 疎通確認用拡張 */
    NewCommunicationFuncCodeSet("SendMultiChain", "internal", JsonInterfaceCategory.Set, 30, "xx-xx-xx/xx", JsonInterfaceDomain.Internal),
    /** 疎通確認用拡張 */
    NewCommunicationFuncCodeSetWithoutLock("SendMultiChain", "internal", JsonInterfaceCategory.SetWithoutLock, 30, "xx-xx-xx/xx", JsonInterfaceDomain.Internal),

    /** GUMオプション有無設定を取得します。 */
    SystemGetGumOptionSetting("System", "getGUMOptionSetting", JsonInterfaceCategory.Get, 1, "88-01-00/00");


    /** ログイン時に使用される認証しない場合のコンテキストパス。（固定値） */
    private static final String NO_AUTHENTICATION_CONTEXT_PATH = "/cgi-bin/easygui.cgi";

    /** Interfaceのサービス名を取得します。 */
    private String serviceName;
    /** Interfaceのアクション名を取得します。 */
    private String actionName;
    /** Interfaceのその種類を取得します。 */
    private JsonInterfaceCategory category;
    /** タイムアウト値を取得します。 */
    private int timeout;
    /** Interfaceのインタフェースバージョンを取得します。 */
    private String interfaceVersion;
    /** Interfaceのドメインを取得します。 */
    private JsonInterfaceDomain domain;

    /**
     * Every constant that lists only five arguments passes through here and gets
     * JsonInterfaceDomain.External. A new external operation can therefore omit the domain, but an
     * internal one must pass it explicitly.
     */
    private JsonInterface(String serviceName, String actionName, JsonInterfaceCategory category, int timeout, String interfaceVersion) {
        // The delegation keeps all field assignment in one constructor, so a field added to the
        // six-argument form reaches every constant.
        this(serviceName, actionName, category, timeout, interfaceVersion, JsonInterfaceDomain.External);
    }

    /**
     * Takes the values exactly as written in the constant list and does no checks on them. An
     * empty string, a zero timeout or a duplicate pair from another constant would be stored
     * without complaint.
     */
    private JsonInterface(String serviceName, String actionName, JsonInterfaceCategory category, int timeout, String interfaceVersion, JsonInterfaceDomain domain) {
        this.serviceName = serviceName;
        this.actionName = actionName;
        this.category = category;
        this.timeout = timeout;
        this.interfaceVersion = interfaceVersion;
        // The domain stored here is the only input to getContextPath, so it decides which URL path
        // the request uses.
        this.domain = domain;
    }

    /**
     * Interfaceのサービス名を取得します。
     * @return Interfaceのサービス名
     */
    public String getServiceName() {
        // Returns the service part of the call as written in the constant, for example
        // AlertNotification for SnmpGetSetting even though the constant is named after SNMP.
        return serviceName;
    }
    /**
     * Interfaceのアクション名を取得します。
     * @return アクション名
     */
    public String getActionName() {
        // Returns the action part, which is only meaningful together with getServiceName, because
        // action names such as getSetting and internal repeat across constants.
        return actionName;
    }
    /**
     * Interfaceのその種類を取得します。
     * @return Interfaceのその種類
     */
    public JsonInterfaceCategory getCategory() {
        // Returns the category that was fixed at construction. DkcLock, DkcRelease, AuthLogin and
        // AuthLogout are SetWithoutLock, while other changing calls such as CreateUser are plain
        // Set.
        return category;
    }
    /**
     * タイムアウト値を取得します。
     * @return タイムアウト値
     */
    public int getTimeout() {
        // Returns the integer from the constant unchanged, for example 25 for DateTimeSetSetting,
        // 1 for FirmwareGet and 30 for each NewCommunication constant. No scaling or default is
        // applied here.
        return timeout;
    }
    /**
     * Interfaceのインタフェースバージョンを取得します。
     * @return Interfaceのインタフェースバージョン
     */
    public String getInterfaceVersion() {
        // Returns the version text verbatim. Values like 83-01-01/00 and xx-xx-xx/xx are stored as
        // plain strings, and nothing in this enum parses or compares them.
        return interfaceVersion;
    }

    /**
     * Interfaceのコンテキストパスを取得します。
     * @return Interfaceのコンテキストパス
     */
    public String getContextPath() {
        // Delegates entirely to the stored domain rather than using serviceName or actionName. Two
        // constants with the same domain therefore get whatever that domain's getUrl returns, and
        // changing a constant's domain changes its path.
        return domain.getUrl();
    }

    /**
     * ログイン時のみに使用するコンテキストパスを取得します。
     * @return ログイン時のみに使用するコンテキストパスを取得します。
     */
    public String getNoAuthenticationContextPath() {
        // Returns the same static path for every constant, whatever its domain, service or
        // category. Unlike getContextPath, it does not depend on the instance at all.
        return NO_AUTHENTICATION_CONTEXT_PATH;
    }
}
