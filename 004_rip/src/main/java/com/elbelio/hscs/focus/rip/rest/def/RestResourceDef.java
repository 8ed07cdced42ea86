/*
 * Builds a fixed catalog of REST resource definitions. Each public static final constant is a
 * RestResourceModelDef that pairs a hyphenated resource name string with three classes, always in
 * the order body model, query model, object id model, and the field's generic type arguments
 * repeat those three types. The constants are sorted into four static nested classes,
 * RestInitObject, Services, Objects and Configs; the outer class adds nothing but that grouping.
 * No constant reads another, so declaration order does not matter, and callers read the constants
 * directly, for example RestResourceDef.Objects.Ldev, with no methods and no call order to follow.
 */
package com.elbelio.hscs.focus.rip.rest.def;

import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestChangeNotificationSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestLocalAuthentication;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestLogin;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRemoteRestInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRmCli;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.objectid.RestChangeNotificationObjectIdModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.objectid.RestRemoteRestInstanceObjectIdModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.objectid.RestRmCliObjectIdModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.query.RestRemoteRestInstanceQuery;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.query.RestRmCliQueryModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.handler.version.logic.Version;
import com.elbelio.hscs.focus.rip.rest.model.v1.AuditLogSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChangeNotificationSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChapUser;
import com.elbelio.hscs.focus.rip.rest.model.v1.Clpr;
import com.elbelio.hscs.focus.rip.rest.model.v1.DateTime;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Drive;
import com.elbelio.hscs.focus.rip.rest.model.v1.FcGs;
import com.elbelio.hscs.focus.rip.rest.model.v1.FcGsGatherStatus;
import com.elbelio.hscs.focus.rip.rest.model.v1.ExternalParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;
import com.elbelio.hscs.focus.rip.rest.model.v1.Journal;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.model.v1.RealTimeMonitorClpr;
import com.elbelio.hscs.focus.rip.rest.model.v1.RealTimeMonitorLdev;
import com.elbelio.hscs.focus.rip.rest.model.v1.RealTimeMonitorMp;
import com.elbelio.hscs.focus.rip.rest.model.v1.SupportedHostMode;
import com.elbelio.hscs.focus.rip.rest.model.v1.SystemOption;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePathIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.model.v1.ResourceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Session;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnmpSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.SpmLdevWwnIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.TimeZone;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ChangeNotificationSettingObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ChapUserObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ClprObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.DriveObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ExternalParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.FcGsGatherStatusObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbaIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbawwnObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.InstanceObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JobObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JournalObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalCopyPairObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalStorageDeviceObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LunObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PortObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemoteCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemoteCopyPairObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ResourceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SessionObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SimpleCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SimpleDeviceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SpmLdevWwnIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.StorageObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.UserGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.UserObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.FcGsQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.ChapUserQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.DriveQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HbaIscsiQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HbawwnQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HostGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.JobQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.JournalQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.LdevQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.LocalStorageDeviceQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.LunQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.ParityGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.PoolQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.PortQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.RemoteCopyGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.RemotePathGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.RemoteStorageQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.ResourceGroupQuery;
import com.elbelio.hscs.focus.rip.rest.query.v1.SimpleDeviceGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.SnapShotGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.SnapShotQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.SpmLdevWwnIscsiQueryModel;

/**
 * Holds no fields or methods of its own and only namespaces the nested classes. Because every
 * nested class is static, its constants are reached through the class name without any instance.
 * The JVM initializes each nested class on its own, on first use, so touching Configs.Version does
 * not build the entries in Objects. A new definition belongs in whichever nested group fits and
 * follows the same four-argument pattern: the name string, then the body class, the query class
 * and the object id class, matching the field's type arguments in the same order.
 */
public class RestResourceDef {

    // ================== RestInitObject ====================================
    public static class RestInitObject {
        // Storage
        public static final RestResourceModelDef<LocalStorageDevice, LocalStorageDeviceQueryModel, LocalStorageDeviceObjectIdModel>
                LocalStorageDevice = new RestResourceModelDef<>(
                "storages"
                , LocalStorageDevice.class
                , LocalStorageDeviceQueryModel.class
                , LocalStorageDeviceObjectIdModel.class
        );
    }

    /**
     * Groups three definitions. CommunicationMode and ResourceGroupService bind only the base
     * types in all three slots, and PrivateRmcliInstance binds a RemoteStorage body. This name,
     * "private-rmcli-instances", is not the "private-rmclis" entry in Objects. That entry is
     * PrivateRmCli, with its own body, query and id classes, so the two are separate definitions
     * despite their similar names. RemoteStorage is also the body of Objects.RemoteStorage, so a
     * body class alone does not single out one entry here.
     */
    public static class Services {

        /**
         * Uses BodyRootModelBase, QueryModelBase and ObjectIdModelBase, so this definition carries
         * no resource-specific body, query or id type. ResourceGroupService below follows the same
         * all-base pattern. Replacing any slot with a subclass means changing both the class
         * literal and the matching type argument on the field declaration, because the field type
         * and the constructor arguments are written out separately in every entry of this file.
         */
        public static final RestResourceModelDef<BodyRootModelBase, QueryModelBase, ObjectIdModelBase>
                CommunicationMode = new RestResourceModelDef<>(
                "communication-mode"
                , BodyRootModelBase.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        // RmCli
        public static final RestResourceModelDef<RemoteStorage, QueryModelBase, ObjectIdModelBase>
                PrivateRmcliInstance = new RestResourceModelDef<>(
                "private-rmcli-instances"
                , RemoteStorage.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        // Resource group service
        public static final RestResourceModelDef<BodyRootModelBase, QueryModelBase, ObjectIdModelBase>
                ResourceGroupService = new RestResourceModelDef<>(
                "resource-group-service"
                , BodyRootModelBase.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

    }

    // ================== Objects ====================================
    public static class Objects {
        // Storage
        public static final RestResourceModelDef<RemoteStorage, RemoteStorageQueryModel, StorageObjectIdModel>
                RemoteStorage = new RestResourceModelDef<>(
                "remote-storages"
                , RemoteStorage.class
                , RemoteStorageQueryModel.class
                , StorageObjectIdModel.class
        );

        // LDEV
        public static final RestResourceModelDef<Ldev, LdevQueryModel, LdevObjectIdModel>
                Ldev = new RestResourceModelDef<>(
                "ldevs"
                , Ldev.class
                , LdevQueryModel.class
                , LdevObjectIdModel.class
        );

        /**
         * Binds QueryModelBase, so no user-specific query model is attached, while the object id
         * slot has its own UserObjectIdModel. The same mix, a base query with a specific id model,
         * recurs for LocalCopyGroup, LocalCopyPair, RemoteCopyPair, UserGroup,
         * ExternalParityGroup, RemotePathIscsi, Session and others. Inside this nested class the
         * field name User obscures the imported class User wherever a simple name could denote a
         * variable. User.class still names the type, because a class literal needs a type, but
         * User.something resolves to this field.
         */
        public static final RestResourceModelDef<User, QueryModelBase, UserObjectIdModel>
                User = new RestResourceModelDef<>(
                "users"
                , User.class
                , QueryModelBase.class
                , UserObjectIdModel.class
        );

        // Pool
        public static final RestResourceModelDef<Pool, PoolQueryModel, PoolObjectIdModel>
                Pool = new RestResourceModelDef<>(
                "pools"
                , Pool.class
                , PoolQueryModel.class
                , PoolObjectIdModel.class
        );

        // Port
        public static final RestResourceModelDef<Port, PortQueryModel, PortObjectIdModel>
                Port = new RestResourceModelDef<>(
                "ports"
                , Port.class
                , PortQueryModel.class
                , PortObjectIdModel.class
        );

        // Clone CopyGroup
        public static final RestResourceModelDef<LocalCopyGroup, QueryModelBase, LocalCopyGroupObjectIdModel>
                LocalCopyGroup = new RestResourceModelDef<>(
                "local-clone-copygroups"
                , LocalCopyGroup.class
                , QueryModelBase.class
                , LocalCopyGroupObjectIdModel.class
        );

        // Clone Pair
        public static final RestResourceModelDef<LocalPair, QueryModelBase, LocalCopyPairObjectIdModel>
                LocalCopyPair = new RestResourceModelDef<>(
                "local-clone-copypairs"
                , LocalPair.class
                , QueryModelBase.class
                , LocalCopyPairObjectIdModel.class
        );

        // Remote CopyGroup
        public static final RestResourceModelDef<RemoteCopyGroup, RemoteCopyGroupQueryModel, RemoteCopyGroupObjectIdModel>
                RemoteCopyGroup = new RestResourceModelDef<>(
                "remote-mirror-copygroups"
                , RemoteCopyGroup.class
                , RemoteCopyGroupQueryModel.class
                , RemoteCopyGroupObjectIdModel.class
        );

        // Remote Pair
        public static final RestResourceModelDef<RemotePair, QueryModelBase, RemoteCopyPairObjectIdModel>
                RemoteCopyPair = new RestResourceModelDef<>(
                "remote-mirror-copypairs"
                , RemotePair.class
                , QueryModelBase.class
                , RemoteCopyPairObjectIdModel.class
        );

        // SnapShot (単体用)
        public static final RestResourceModelDef<SnapShotGroup, SnapShotQueryModel, SnapShotObjectIdModel>
                SnapShot = new RestResourceModelDef<>(
                "snapshots"
                , SnapShotGroup.class
                , SnapShotQueryModel.class
                , SnapShotObjectIdModel.class
        );


        // SnapShotGroup
        public static final RestResourceModelDef<SnapShotGroup, SnapShotGroupQueryModel, SnapShotGroupObjectIdModel> SnapShotGroup = new RestResourceModelDef<>(
                "snapshot-groups"
                , SnapShotGroup.class
                , SnapShotGroupQueryModel.class
                , SnapShotGroupObjectIdModel.class
        );

        // ResourceGroup
        public static final RestResourceModelDef<ResourceGroup, ResourceGroupQuery, ResourceGroupObjectIdModel>
                ResourceGroup = new RestResourceModelDef<>(
                "resource-groups"
                , ResourceGroup.class
                , ResourceGroupQuery.class
                , ResourceGroupObjectIdModel.class
        );

        // UserGroup
        public static final RestResourceModelDef<UserGroup, QueryModelBase, UserGroupObjectIdModel>
                UserGroup = new RestResourceModelDef<>(
                "user-groups"
                , UserGroup.class
                , QueryModelBase.class
                , UserGroupObjectIdModel.class
        );

        // Job
        public static final RestResourceModelDef<Job, JobQueryModel, JobObjectIdModel> Job
                = new RestResourceModelDef<>(
                "jobs"
                , Job.class
                , JobQueryModel.class
                , JobObjectIdModel.class
        );

        // Host Group
        public static final RestResourceModelDef<HostGroup, HostGroupQueryModel, HostGroupObjectIdModel>
                HostGroup = new RestResourceModelDef<>(
                "host-groups"
                , HostGroup.class
                , HostGroupQueryModel.class
                , HostGroupObjectIdModel.class
        );

        // LUN
        public static final RestResourceModelDef<Lun, LunQueryModel, LunObjectIdModel> Lun
                = new RestResourceModelDef<>(
                "luns"
                , Lun.class
                , LunQueryModel.class
                , LunObjectIdModel.class
        );

        // HBA Wwn
        public static final RestResourceModelDef<HbaWwn, HbawwnQueryModel, HbawwnObjectIdModel>
                HbaWwn = new RestResourceModelDef<>(
                "host-wwns"
                , HbaWwn.class
                , HbawwnQueryModel.class
                , HbawwnObjectIdModel.class
        );

        // HBA Iscsi
        public static final RestResourceModelDef<HbaIscsi, HbaIscsiQueryModel, HbaIscsiObjectIdModel>
                HbaIscsi = new RestResourceModelDef<>(
                "host-iscsis"
                , HbaIscsi.class
                , HbaIscsiQueryModel.class
                , HbaIscsiObjectIdModel.class
        );

        // ChapUSer
        public static final RestResourceModelDef<ChapUser, ChapUserQueryModel, ChapUserObjectIdModel>
                ChapUser = new RestResourceModelDef<>(
                "chap-users"
                , ChapUser.class
                , ChapUserQueryModel.class
                , ChapUserObjectIdModel.class
        );

        // ParityGroup
        public static final RestResourceModelDef<ParityGroup, ParityGroupQueryModel, ParityGroupObjectIdModel>
                ParityGroup = new RestResourceModelDef<>(
                "parity-groups"
                , ParityGroup.class
                , ParityGroupQueryModel.class
                , ParityGroupObjectIdModel.class
        );

        // ExternalParityGroup
        public static final RestResourceModelDef<ExternalParityGroup, QueryModelBase, ExternalParityGroupObjectIdModel>
                ExternalParityGroup = new RestResourceModelDef<>(
                "external-parity-groups"
                , ExternalParityGroup.class
                , QueryModelBase.class
                , ExternalParityGroupObjectIdModel.class
        );

        // Journal
        public static final RestResourceModelDef<Journal, JournalQueryModel, JournalObjectIdModel> Journal
                = new RestResourceModelDef<>(
                "journals"
                , Journal.class
                , JournalQueryModel.class
                , JournalObjectIdModel.class
        );

        // Rcu
        public static final RestResourceModelDef<Rcu, RemotePathGroupQueryModel, RemotePathGroupObjectIdModel>
                Rcu = new RestResourceModelDef<>(
                "remotepath-groups"
                , Rcu.class
                , RemotePathGroupQueryModel.class
                , RemotePathGroupObjectIdModel.class
        );

        // Rcu Iscsiport
        public static final RestResourceModelDef<RemotePathIscsi, QueryModelBase, RemotePathIscsiObjectIdModel>
                RemotePathIscsi = new RestResourceModelDef<>(
                "remote-iscsi-ports"
                , RemotePathIscsi.class
                , QueryModelBase.class
                , RemotePathIscsiObjectIdModel.class
        );

        // Session
        public static final RestResourceModelDef<Session, QueryModelBase, SessionObjectIdModel>
                Session = new RestResourceModelDef<>(
                "sessions"
                , Session.class
                , QueryModelBase.class
                , SessionObjectIdModel.class
        );

        // ChangeNotificationSetting
        public static final RestResourceModelDef<ChangeNotificationSetting, QueryModelBase, ChangeNotificationSettingObjectIdModel>
                ChangeNotificationSettings = new RestResourceModelDef<>(
                "change-notification-settings"
                , ChangeNotificationSetting.class
                , QueryModelBase.class
                , ChangeNotificationSettingObjectIdModel.class
        );

        // IO制御LDEV-WWN/iSCSI間の紐付け
        public static final RestResourceModelDef<SpmLdevWwnIscsi, SpmLdevWwnIscsiQueryModel, SpmLdevWwnIscsiObjectIdModel>
                SpmLdevWwnIscsi = new RestResourceModelDef<>(
                "io-control-ldev-wwns-iscsis"
                , SpmLdevWwnIscsi.class
                , SpmLdevWwnIscsiQueryModel.class
                , SpmLdevWwnIscsiObjectIdModel.class
        );

        /**
         * Binds InstanceObjectIdModel as its id model. AuditlogSyslog, Snmp, SystemOption and
         * SupportedHostMode do the same, and the comments on the last three call them
         * single-instance resources. The body class DateTime and the query slot QueryModelBase
         * come from the usual model and framework packages. The id slot is the only place the
         * instance id model is chosen, so switching it here changes only this entry.
         */
        public static final RestResourceModelDef<DateTime, QueryModelBase, InstanceObjectIdModel>
                DateTime = new RestResourceModelDef<>(
                "date-times"
                , DateTime.class
                , QueryModelBase.class
                , InstanceObjectIdModel.class
        );

        /**
         * Unlike DateTime just above, the id slot here is the plain ObjectIdModelBase rather than
         * InstanceObjectIdModel. The two neighbouring time entries therefore do not share an id
         * model, though both use QueryModelBase for the query slot. The field name, the body class
         * and the resource name "time-zones" all agree here, unlike AuditlogSyslog below.
         */
        public static final RestResourceModelDef<TimeZone, QueryModelBase, ObjectIdModelBase>
                TimeZone = new RestResourceModelDef<>(
                "time-zones"
                , TimeZone.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /**
         * The field name AuditlogSyslog, the body class AuditLogSetting and the name
         * "auditlog-syslog-servers" do not share one stem. Searching for the model class finds
         * this entry under a different field name, and the same holds in reverse. Like DateTime,
         * it binds InstanceObjectIdModel for its id and QueryModelBase for its query, so only the
         * body class is specific to audit logging.
         */
        public static final RestResourceModelDef<AuditLogSetting, QueryModelBase, InstanceObjectIdModel>
                AuditlogSyslog = new RestResourceModelDef<>(
                "auditlog-syslog-servers"
                , AuditLogSetting.class
                , QueryModelBase.class
                , InstanceObjectIdModel.class
        );

        /** Login of a user of this server by another REST server (POST only). */
        public static final RestResourceModelDef<RestLogin, QueryModelBase, ObjectIdModelBase>
                PrivateLogin = new RestResourceModelDef<>(
                "private-logins"
                , RestLogin.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /** Local authentication of a user by another REST server (POST only). */
        public static final RestResourceModelDef<RestLocalAuthentication, QueryModelBase, ObjectIdModelBase>
                PrivateAuthentication = new RestResourceModelDef<>(
                "private-authentications"
                , RestLocalAuthentication.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /** The SNMP settings of the storage system, a single instance. */
        public static final RestResourceModelDef<SnmpSetting, QueryModelBase, InstanceObjectIdModel>
                Snmp = new RestResourceModelDef<>(
                "snmp-settings"
                , SnmpSetting.class
                , QueryModelBase.class
                , InstanceObjectIdModel.class
        );

        /**
         * Reuses LocalCopyGroup as its body class, the same body as Objects.LocalCopyGroup
         * ("local-clone-copygroups"). The two entries differ only in their resource name and id
         * model, SimpleCopyGroupObjectIdModel against LocalCopyGroupObjectIdModel. SnapShot and
         * SnapShotGroup likewise share the SnapShotGroup body, so across this file a body class
         * does not identify a single definition; the name string and id model do.
         */
        public static final RestResourceModelDef<LocalCopyGroup, QueryModelBase, SimpleCopyGroupObjectIdModel>
                SimpleCopyGroup = new RestResourceModelDef<>(
                "inner-simple-copygroups"
                , LocalCopyGroup.class
                , QueryModelBase.class
                , SimpleCopyGroupObjectIdModel.class
        );

        /**
         * The body class DeviceGroup does not carry the Simple prefix that the field, the query
         * model and the id model all have. Like SimpleCopyGroup just above, the name starts with
         * "inner-" rather than "private-" or a plain noun. Unlike SimpleCopyGroup, it has a
         * specific query model, SimpleDeviceGroupQueryModel, in place of QueryModelBase.
         */
        public static final RestResourceModelDef<DeviceGroup, SimpleDeviceGroupQueryModel, SimpleDeviceGroupObjectIdModel>
                SimpleDeviceGroup = new RestResourceModelDef<>(
                "inner-simple-devicegroups"
                , DeviceGroup.class
                , SimpleDeviceGroupQueryModel.class
                , SimpleDeviceGroupObjectIdModel.class
        );

        /**
         * All three classes come from the dmn.ext.rest packages, RestRmCli from model,
         * RestRmCliQueryModel from query and RestRmCliObjectIdModel from objectid, not from the
         * rest.model.v1, query.v1 and objectid.v1 packages most entries use.
         * PrivateRemoteRestInstance and PrivateChangeNotification follow the same split.
         * PrivateLogin and PrivateAuthentication take only their body from there and keep the base
         * query and id.
         */
        public static final RestResourceModelDef<RestRmCli, RestRmCliQueryModel, RestRmCliObjectIdModel>
                PrivateRmCli = new RestResourceModelDef<>(
                "private-rmclis"
                , RestRmCli.class
                , RestRmCliQueryModel.class
                , RestRmCliObjectIdModel.class
        );

        /**
         * The query class is named RestRemoteRestInstanceQuery, ending in Query rather than
         * QueryModel, as ResourceGroupQuery does; it still fills the query slot. All three classes
         * are drawn from the dmn.ext.rest packages, like PrivateRmCli above. The resource name
         * carries the "private-" prefix shared by the other dmn.ext entries.
         */
        public static final RestResourceModelDef<RestRemoteRestInstance, RestRemoteRestInstanceQuery, RestRemoteRestInstanceObjectIdModel>
                PrivateRemoteRestInstance = new RestResourceModelDef<>(
                "private-remote-rest-instances"
                , RestRemoteRestInstance.class
                , RestRemoteRestInstanceQuery.class
                , RestRemoteRestInstanceObjectIdModel.class
        );

        /**
         * Pairs a specific id model, ClprObjectIdModel, with the base query model.
         * RealTimeMonitorClpr further down is a separate definition with its own body class
         * RealTimeMonitorClpr and only base query and id types. The two do not share any class
         * beyond the base query model, so changing this entry's id model leaves the monitor entry
         * untouched.
         */
        public static final RestResourceModelDef<Clpr, QueryModelBase, ClprObjectIdModel>
                Clpr = new RestResourceModelDef<>(
                "clprs"
                , Clpr.class
                , QueryModelBase.class
                , ClprObjectIdModel.class
        );

        /**
         * One of the entries that binds a dedicated class in every slot: Drive, DriveQueryModel
         * and DriveObjectIdModel. The field name, the body class and the resource name "drives"
         * all line up, so a search by any one of them finds this same definition.
         */
        public static final RestResourceModelDef<Drive, DriveQueryModel, DriveObjectIdModel>
                Drive = new RestResourceModelDef<>(
                "drives"
                , Drive.class
                , DriveQueryModel.class
                , DriveObjectIdModel.class
        );

        /**
         * Counterpart of ChangeNotificationSettings above: the name differs only by the "private-"
         * prefix, and both use QueryModelBase for the query. Here the body
         * RestChangeNotificationSetting and the id RestChangeNotificationObjectIdModel come from
         * the dmn.ext.rest packages, while the other entry uses ChangeNotificationSetting and
         * ChangeNotificationSettingObjectIdModel from the v1 packages. The field name is singular
         * here and plural on the other entry.
         */
        public static final RestResourceModelDef<RestChangeNotificationSetting, QueryModelBase, RestChangeNotificationObjectIdModel>
                PrivateChangeNotification = new RestResourceModelDef<>(
                "private-change-notification-settings"
                , RestChangeNotificationSetting.class
                , QueryModelBase.class
                , RestChangeNotificationObjectIdModel.class
        );

        /**
         * The real-time monitors are answered by Salamander: their handlers forward the request
         * under Salamander's performances path, so no query or object id fields are parsed here.
         */
        public static final RestResourceModelDef<RealTimeMonitorLdev, QueryModelBase, ObjectIdModelBase>
                RealTimeMonitorLdev = new RestResourceModelDef<>(
                "real-time-monitor-ldevs"
                , RealTimeMonitorLdev.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /**
         * Follows the same pattern as RealTimeMonitorLdev above: a monitor-specific body class
         * with only QueryModelBase and ObjectIdModelBase in the other two slots. The comment on
         * that entry covers this one as well, so no query or id fields are parsed for it.
         */
        public static final RestResourceModelDef<RealTimeMonitorMp, QueryModelBase, ObjectIdModelBase>
                RealTimeMonitorMp = new RestResourceModelDef<>(
                "real-time-monitor-mps"
                , RealTimeMonitorMp.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /**
         * Same all-base query and id pattern as the other two real-time monitor entries above. It
         * is a separate definition from Objects.Clpr ("clprs"), which has its own body and a
         * ClprObjectIdModel. The two share no class other than the base query model, so an edit to
         * either one does not reach the other.
         */
        public static final RestResourceModelDef<RealTimeMonitorClpr, QueryModelBase, ObjectIdModelBase>
                RealTimeMonitorClpr = new RestResourceModelDef<>(
                "real-time-monitor-clprs"
                , RealTimeMonitorClpr.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        // FC GS information gathered by the ports, filtered by FC information type
        public static final RestResourceModelDef<FcGs, FcGsQueryModel, ObjectIdModelBase>
                FcGs = new RestResourceModelDef<>(
                "fc-gs"
                , FcGs.class
                , FcGsQueryModel.class
                , ObjectIdModelBase.class
        );

        // Gather status of FC GS information, by FC information type
        public static final RestResourceModelDef<FcGsGatherStatus, QueryModelBase, FcGsGatherStatusObjectIdModel>
                FcGsGatherStatus = new RestResourceModelDef<>(
                "fc-gs-gather-statuses"
                , FcGsGatherStatus.class
                , QueryModelBase.class
                , FcGsGatherStatusObjectIdModel.class
        );

        // System options (single instance)
        public static final RestResourceModelDef<SystemOption, QueryModelBase, InstanceObjectIdModel>
                SystemOption = new RestResourceModelDef<>(
                "system-options"
                , SystemOption.class
                , QueryModelBase.class
                , InstanceObjectIdModel.class
        );

        // Host modes and host mode options that the storage supports (single instance)
        public static final RestResourceModelDef<SupportedHostMode, QueryModelBase, InstanceObjectIdModel>
                SupportedHostMode = new RestResourceModelDef<>(
                "supported-host-modes"
                , SupportedHostMode.class
                , QueryModelBase.class
                , InstanceObjectIdModel.class
        );
    }

    // ================== Configs ====================================
    public static class Configs {

        // バージョン
        public static final RestResourceModelDef<Version, QueryModelBase, ObjectIdModelBase>
                Version = new RestResourceModelDef<>(
                "version"
                , Version.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );
    }

}
