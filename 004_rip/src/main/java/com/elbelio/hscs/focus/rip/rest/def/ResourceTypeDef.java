package com.elbelio.hscs.focus.rip.rest.def;

/**
 * Resource type names as they appear in REST URL paths. The values are part of the public API, so
 * changing one breaks clients that use that path segment. Several constant names contain spellings
 * such as INSTNANCES and INSTNCES that differ from their values; other code refers to these
 * constants by those exact names.
 */
public class ResourceTypeDef {

    /** Resource type collection remote storages */
    public static final String REMOTE_STORAGES = "remote-storages";
    /** Resource type collection ldevs */
    public static final String LDEVS = "ldevs";
    /** Resource type collection pools */
    public static final String POOLS = "pools";
    /** Resource type collection ports */
    public static final String PORTS = "ports";
    /** Resource type collection local clone copy group */
    public static final String LOCAL_CLONE_COPYGROUPS = "local-clone-copygroups";
    /** Resource type collection local clone copy pair */
    public static final String LOCAL_CLONE_COPYPAIRS = "local-clone-copypairs";
    /** Resource type collection remote mirror copy group */
    public static final String REMOTE_MIRROR_COPYGROUPS = "remote-mirror-copygroups";
    /** Resource type collection remote mirror copy pair */
    public static final String REMOTE_MIRROR_COPYPAIRS = "remote-mirror-copypairs";
    /** Resource type collection snapshot */
    public static final String SNAPSHOTS = "snapshots";
    /** Resource type collection snapshot group */
    public static final String SNAPSHOT_GROUPS = "snapshot-groups";
    /** Resource type collection resource groups */
    public static final String RESOURCE_GROUPS = "resource-groups";
    /** Resource type collection jobs */
    public static final String JOBS = "jobs";
    /** Resource type collection host groups */
    public static final String HOST_GROUPS = "host-groups";
    /** Resource type collection luns */
    public static final String LUNS = "luns";
    /** Resource type collection host wwns */
    public static final String HOST_WWNS = "host-wwns";
    /** Resource type collection host iscsis */
    public static final String HOST_ISCSIS = "host-iscsis";
    /** Resource type collection chap users */
    public static final String CHAP_USERS = "chap-users";
    /** Resource type collection parity groups */
    public static final String PARITY_GROUPS = "parity-groups";
    /** Resource type collection external parity groups */
    public static final String EXTERNAL_PARITY_GROUPS = "external-parity-groups";
    /** Resource type collection journals */
    public static final String JOURNALS = "journals";
    /** Resource type collection remotepath groups */
    public static final String REMOTEPATH_GROUPS = "remotepath-groups";
    /** Resource type collection remote iscsi ports */
    public static final String REMOTE_ISCSI_PORTS = "remote-iscsi-ports";
    /** Resource type collection sessions */
    public static final String SESSIONS = "sessions";
    /** Resource type collection change notification setting */
    public static final String CHANGE_NOTIFICATION_SETTINGS = "change-notification-settings";
    /** Resource type collection storages */
    public static final String STORAGES = "storages";
    /** Resource type collection Inner Simple Copy Group */
    public static final String INNER_SIMPLE_COPYGROUPS = "inner-simple-copygroups";
    /** Resource type collection Inner Simple Device Group */
    public static final String INNER_SIMPLE_DEVICEGROUPS = "inner-simple-devicegroups";
    /** Resource type collection private rmcli instances */
    public static final String PRIVATE_RMCLI_INSTNANCES = "private-rmcli-instances";
    /** Resource type collection private rmclis */
    public static final String PRIVATE_RMCLIS = "private-rmclis";
    /** Resource type collection private remote rest instances */
    public static final String PRIVATE_REMOTE_REST_INSTNCES = "private-remote-rest-instances";
    /** Resource type collection private change notification settings */
    public static final String PRIVATE_CHANGE_NOTIFICATION = "private-change-notification-settings";
    /** Resource type collection io control ldev settings */
    public static final String IO_CONTROL_LDEV_WWNS_ISCSIS = "io-control-ldev-wwns-iscsis";
    /** Resource type collection date times */
    public static final String DATE_TIMES = "date-times";
    /** Resource type time zones */
    public static final String TIME_ZONES = "time-zones";
    /** Resource type auditlog syslog server */
    public static final String AUDITLOG_SYSLOG_SERVERS = "auditlog-syslog-servers";
    
    /** REST API version */
    public static final String VERSION = "version";
}
