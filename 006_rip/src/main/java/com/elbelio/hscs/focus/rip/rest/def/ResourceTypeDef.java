/*
 * Declares resource type names as public string constants on a subclass of DmnResourceTypeDef, so
 * code can use them through this class alongside whatever the parent declares. The class has no
 * behaviour. Each constant is a fixed lower-case, hyphen-joined name, mostly plural, and nothing
 * here ties a constant to the code that handles it.
 */
package com.elbelio.hscs.focus.rip.rest.def;

import com.elbelio.hscs.focus.rip.dmn.def.DmnResourceTypeDef;

/**
 * Static fields are inherited, so every constant of DmnResourceTypeDef can also be read as
 * ResourceTypeDef.NAME. A constant declared here with the same name as one in the parent hides it
 * for code that goes through this class.
 */
public class ResourceTypeDef extends DmnResourceTypeDef {

	/**
	 * Nothing checks that the values are unique, so two constants may carry the same string
	 * without any error. Compare the value, not the field name, when matching a resource type.
	 */
	public static final String REMOTE_STORAGES = "remote-storages";
	public static final String POOLS = "pools";
	public static final String LOCAL_CLONE_COPYGROUPS = "local-clone-copygroups";
	public static final String LOCAL_CLONE_COPYPAIRS = "local-clone-copypairs";
	public static final String REMOTE_MIRROR_COPYGROUPS = "remote-mirror-copygroups";
	public static final String REMOTE_MIRROR_COPYPAIRS = "remote-mirror-copypairs";
	public static final String SNAPSHOTS = "snapshots";
	public static final String SNAPSHOT_GROUPS = "snapshot-groups";
    public static final String JOBS = "jobs";
	public static final String LUNS = "luns";
	public static final String HOST_WWNS = "host-wwns";
	public static final String HOST_ISCSIS = "host-iscsis";
	public static final String CHAP_USERS = "chap-users";
	public static final String JOURNALS = "journals";
	public static final String REMOTEPATH_GROUPS = "remotepath-groups";
    public static final String REMOTE_ISCSI_PORTS = "remote-iscsi-ports";
	public static final String SESSIONS = "sessions";
	public static final String CHANGE_NOTIFICATION_SETTINGS = "change-notification-settings";

	// for inner use
	public static final String INNER_SIMPLE_COPYGROUPS = "inner-simple-copygroups";
	/**
	 * The inner-, private- and io-control- prefixed names are ordinary public constants, and
	 * nothing in this class limits who may read them.
	 */
	public static final String INNER_SIMPLE_DEVICEGROUPS = "inner-simple-devicegroups";
	// for private use
	public static final String PRIVATE_RMCLI_INSTNANCES = "private-rmcli-instances";
	/**
	 * Differs from CHANGE_NOTIFICATION_SETTINGS only by the private- prefix, so string comparisons
	 * must match the whole value.
	 */
	public static final String PRIVATE_CHANGE_NOTIFICATION = "private-change-notification-settings";

	public static final String IO_CONTROL_LDEV_WWNS_ISCSIS = "io-control-ldev-wwns-iscsis";

    public static final String DATE_TIMES = "date-times";
    public static final String TIME_ZONES = "time-zones";
    public static final String AUDITLOG_SYSLOG_SERVERS="auditlog-syslog-servers";
    public static final String SNMP_SETTINGS = "snmp-settings";
    
    public static final String LICENSES = "licenses";

    public static final String FC_GS_GATHER_STATUSES = "fc-gs-gather-statuses";
    public static final String FC_GS = "fc-gs";

    /**
     * Several field names here are singular while their values are plural, for example ALERT holds
     * alerts and USER holds users, so callers always get the plural string.
     */
    public static final String ALERT = "alerts";

    public static final String SYSTEM_OPTION_MODE = "system-option-modes";
    public static final String SYSTEM_OPTION = "system-options";

    /**
     * The value remote-copypairs leaves out the ldev part of the field name and is a different
     * string from remote-mirror-copypairs above.
     */
    public static final String LDEV_REMOTE_COPYPAIR = "remote-copypairs";
    public static final String VIRTUAL_STORAGES = "virtual-storages";
    public static final String CONFIGURATION_INFORMATION = "configuration-informations";
    public static final String SUPPORTED_HOST_MODE = "supported-host-modes";
    public static final String EXTERNAL_STORAGE_LUN = "external-storage-luns";
    public static final String EXTERNAL_STORAGE_PORT = "external-storage-ports";
    public static final String MP = "mps";
    public static final String TOTAL_CAPACITY = "total-capacities";
    public static final String TOTAL_EFFICIENCY = "total-efficiencies";
    public static final String USER = "users";
    public static final String COMPONENT = "components";
    public static final String ISCSI_PORTS = "iscsi-ports";
    
    public static final String PRIVATE_RELATIONAL_ENTITIES = "private-relational-entities";
    public static final String PRIVATE_LOGIN = "private-logins";
    public static final String PRIVATE_AUTHENTICATION = "private-authentications";
    public static final String PRIVATE_SERVER_LOCK = "private-server-locks";
    public static final String PRIVATE_CHANGE_STORAGE_DEVICE_LIST_SECRET = "private-change-storage-device-list-secrets";
    /**
     * A few values are not plural, such as private-polling here, fc-gs above and
     * communication-mode, lun-service, version and private-server-time below.
     */
    public static final String PRIVATE_POLLING = "private-polling";

    public static final String REAL_TIME_MONITOR_LDEVS = "real-time-monitor-ldevs";
    public static final String REAL_TIME_MONITOR_PORT_IOS = "real-time-monitor-port-ios";
    public static final String REAL_TIME_MONITOR_PORT_ERRORS = "real-time-monitor-port-errors";
    public static final String REAL_TIME_MONITOR_MPS = "real-time-monitor-mps";
    public static final String REAL_TIME_MONITOR_CLPRS = "real-time-monitor-clprs";

    public static final String COMMUNICATION_MODE = "communication-mode";
    public static final String LUN_SERVICE = "lun-service";
    public static final String VERSION = "version";
    
    public static final String PRIVATE_SERVER_TIME = "private-server-time";
}
