package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def;

/**
 * Interface for GUM JSON I/F
 */
public enum JsonInterface {

    // DKC
    DkcLock("DKC", "lock", JsonInterfaceCategory.SetWithoutLock, 5, "83-01-01/00"),
    /**
     * Lock and release both use a five-second timeout, and neither one takes the lock that Set
     * interfaces run under.
     */
    DkcRelease("DKC", "release", JsonInterfaceCategory.SetWithoutLock, 5, "83-01-01/00"),

    // System
    FirmwareGet("System", "getFirmwareVersion", JsonInterfaceCategory.Get, 1, "83-01-01/00"),

    // Auth
    AuthLogin("Auth", "login", JsonInterfaceCategory.SetWithoutLock, 2, "83-01-20/00"),
    /**
     * Login carries a different interface version from logout, so the two entries cannot share one
     * version value.
     */
    AuthLogout("Auth", "logout", JsonInterfaceCategory.SetWithoutLock, 2, "83-01-01/00"),

    DateTimeGetSetting("DateTime", "getSetting", JsonInterfaceCategory.Get, 1, "83-02-01/00"),
    DateTimeGetSystemSetting("DateTime", "getSystemSetting", JsonInterfaceCategory.Get, 1, "83-03-20/01"),
    DateTimeGetTimezones("DateTime", "getTimezones", JsonInterfaceCategory.Get, 1, "83-02-01/00"),
    /**
     * At twenty-five seconds, setting the date and time has the longest timeout of any entry; GET
     * entries use one second.
     */
    DateTimeSetSetting("DateTime", "setSetting", JsonInterfaceCategory.Set, 25, "83-03-20/01"),
    
    AuditLogGetSetting("AuditLog", "getSetting", JsonInterfaceCategory.Get, 1, "83-01-01/00"),
    AuditLogSet("AuditLog", "set", JsonInterfaceCategory.Set, 12, "83-01-01/00"),
    AuditLogSendTestLog("AuditLog", "sendTestLog", JsonInterfaceCategory.Set, 1, "83-01-01/00");

    /**
     * Every constant in this enum shares this single context path, so only the service and action
     * names set the calls apart.
     */
    private static final String CONTEXT_PATH = "/cgi-bin/easygui.cgi";

    private String serviceName;
    private String actionName;
    private JsonInterfaceCategory category;
    /**
     * The timeout is in seconds, as the getter documentation states.
     */
    private int timeout;
    private String interfaceVersion;

    /**
     * constructor
     */
    private JsonInterface(String serviceName, String actionName, JsonInterfaceCategory category, int timeout,
            String interfaceVersion) {
        this.serviceName = serviceName;
        this.actionName = actionName;
        this.category = category;
        this.timeout = timeout;
        this.interfaceVersion = interfaceVersion;
    }

    /**
     * Service name for JSON I/F
     * 
     * @return Service name for JSON I/F
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Action name for JSON I/F
     * 
     * @return Action name for JSON I/F
     */
    public String getActionName() {
        return actionName;
    }

    /**
     * Category of JSON I/F
     * 
     * @return Category of JSON I/F
     */
    public JsonInterfaceCategory getCategory() {
        return category;
    }

    /**
     * Timeout for JSON I/F (second)
     * 
     * @return Timeout for JSON I/F (second)
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * JSON I/F Version
     * 
     * @return JSON I/F Version
     */
    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    /**
     * Context path for GUM JSON I/F
     * 
     * @return Context path for GUM JSON I/F
     */
    public String getContextPath() {
        return CONTEXT_PATH;
    }
}
