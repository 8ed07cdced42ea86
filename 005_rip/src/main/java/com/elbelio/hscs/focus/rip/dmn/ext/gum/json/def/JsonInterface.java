/*
 * Lists the JSON calls the program can make, each constant tying a service name and action name to
 * a category, a timeout and an interface version string. Every constant shares one context path,
 * so a call is addressed by combining getContextPath with getServiceName and getActionName. The
 * constructor sets the fields once, and the getters only read them.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def;

public enum JsonInterface {
    //
    // Fixed JSON interface.
    //
    DkcLock("DKC", "lock", JsonInterfaceCategory.SetWithoutLock, 5, "83-01-01/00"),
    DkcRelease("DKC", "release", JsonInterfaceCategory.SetWithoutLock, 5, "83-01-01/00"),
    /**
     * FirmwareGet is the only entry in this fixed group with the Get category; both DKC entries
     * use SetWithoutLock with timeout 5.
     */
    FirmwareGet("System", "getFirmwareVersion", JsonInterfaceCategory.Get, 1, "83-01-01/00"),

    //
    // Auth JSON interface.
    //
    AuthLogin("Auth", "login", JsonInterfaceCategory.SetWithoutLock, 2, "83-01-20/00"),
    AuthLogout("Auth", "logout", JsonInterfaceCategory.SetWithoutLock, 2, "83-01-01/00"),

    //
    // DateTime JSON interface.
    //
    DateTimeGetSetting("DateTime", "getSetting", JsonInterfaceCategory.Get, 1, "83-02-01/00"),
    DateTimeGetSystemSetting("DateTime", "getSystemSetting", JsonInterfaceCategory.Get, 1, "83-03-20/01"),
    DateTimeGetTimezones("DateTime", "getTimezones", JsonInterfaceCategory.Get, 1, "83-02-01/00"),
    /**
     * Every Get entry uses timeout 1. This setting write, like AuditLogSet (12) and SnmpSet (20),
     * carries a larger one, while the two test-send actions keep 1.
     */
    DateTimeSetSetting("DateTime", "setSetting", JsonInterfaceCategory.Set, 25, "83-03-20/01"),

    //
    // AuditLog JSON interface.
    //
    AuditLogGetSetting("AuditLog", "getSetting", JsonInterfaceCategory.Get, 1, "83-01-01/00"),
    AuditLogSet("AuditLog", "set", JsonInterfaceCategory.Set, 12, "83-01-01/00"),
    AuditLogSendTestLog("AuditLog", "sendTestLog", JsonInterfaceCategory.Set, 1, "83-01-01/00"),

    //
    // AlertNotification JSON interface.
    //
    SnmpGetSetting("AlertNotification", "getSettingSnmp", JsonInterfaceCategory.Get, 1, "83-02-01/00"),
    SnmpSet("AlertNotification", "setSnmp", JsonInterfaceCategory.Set, 20, "83-02-01/00"),
    /**
     * The list ends with the semicolon on the next line, so a new entry appended here needs a
     * comma after this one.
     */
    SnmpSendTestTrap("AlertNotification", "sendTestTrap", JsonInterfaceCategory.Set, 1, "83-01-01/00")
    ;

    /**
     * A single path shared by every constant; it is not stored per entry.
     */
    private static final String CONTEXT_PATH = "/cgi-bin/easygui.cgi";

    private String serviceName;
    private String actionName;
    private JsonInterfaceCategory category;
    private int timeout;
    /**
     * The version is kept as given and nothing here parses or compares it.
     */
    private String interfaceVersion;

    private JsonInterface(String serviceName, String actionName, JsonInterfaceCategory category,
                          int timeout, String interfaceVersion) {
        this.serviceName = serviceName;
        this.actionName = actionName;
        this.category = category;
        this.timeout = timeout;
        this.interfaceVersion = interfaceVersion;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getActionName() {
        return actionName;
    }

    public JsonInterfaceCategory getCategory() {
        return category;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    /**
     * Returns the same static path whatever constant it is called on.
     */
    public String getContextPath() {
        return CONTEXT_PATH;
    }
}
