/*
 * Declares the action table as two groups of public static final RestActionModelDef constants,
 * ObjectActions and ServiceActions. Each constant fixes an action name together with its template,
 * query and object-ID classes, and is read back through the getters of RestActionModelDef. Every
 * constant binds QueryModelBase as its query class, so no action declares a query model of its
 * own. Action names such as "expand", "split", "resync" and "restore" repeat across resources, so
 * a name alone does not pick a constant. Within ObjectActions, though, the pair of name and
 * object-ID class is different for every constant.
 */
package com.elbelio.hscs.focus.rip.rest.def;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.communicationmode.logic.SetCommunicationModeTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.ExpandJournalTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.FormatTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.ChangeStatusTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.ExpandTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.VirtualLdevTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.ExpandPoolTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.SetAsCommandDeviceTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.ShrinkJournalTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.ShredTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ResyncRestoreLocalPairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.SplitLocalPairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.SplitRemotePairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.ResyncRemotePairTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.RemotePathActionTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.AllocateTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.LockTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.ResourceGroupModifyTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.rmcli.RemotePairInstanceTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.AddUserGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.RemoveUserGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic.AddRemoveResourceGroupJobTemplate;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ExternalParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.FcGsGatherStatusObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JournalObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemoteCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemoteCopyPairObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalCopyPairObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ResourceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.UserGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.UserObjectIdModel;

/**
 * Each constant binds one action of a resource, the name in /actions/{name}/invoke, to its
 * template, query and object-ID model classes, as RestResourceDef does for resources. Object
 * actions run on one instance; service actions on a service.
 */
public class RestActionDef {

    /**
     * Actions run on one resource instance, whose kind is given by the object-ID class.
     * ObjectIdModelBase stands in where no specific ID model is bound: allocate, unallocate,
     * send-test, send-trap-test and file-upload.
     */
    public static class ObjectActions {
        /**
         * The generic arguments repeat the three class literals, so the compiler rejects a
         * template that does not extend TemplateBodyModelBase or an ID class that does not extend
         * ObjectIdModelBase.
         */
        public static final RestActionModelDef<ShredTemplate, QueryModelBase, LdevObjectIdModel>
                ShredLdev = new RestActionModelDef<>(
                "shred"
                , ShredTemplate.class
                , QueryModelBase.class
                , LdevObjectIdModel.class
        );

        /**
         * Shares the name "format" with ParityGroupFormat; only the LDEV object-ID class tells the
         * two apart.
         */
        public static final RestActionModelDef<FormatTemplate, QueryModelBase, LdevObjectIdModel>
                LdevFormat = new RestActionModelDef<>(
                "format"
                , FormatTemplate.class
                , QueryModelBase.class
                , LdevObjectIdModel.class
        );

        /**
         * The name is the hyphenated string, not the constant name; it has its own template class.
         */
        public static final RestActionModelDef<SetAsCommandDeviceTemplate, QueryModelBase, LdevObjectIdModel>
                LdevSetAsCommandDevice = new RestActionModelDef<>(
                "set-as-command-device"
                , SetAsCommandDeviceTemplate.class
                , QueryModelBase.class
                , LdevObjectIdModel.class
        );

        /**
         * Shares the name "expand" with PoolExpand and JournalExpand, each of which binds a
         * different template and object-ID class.
         */
        public static final RestActionModelDef<ExpandTemplate, QueryModelBase, LdevObjectIdModel>
                LdevExpand = new RestActionModelDef<>(
                "expand"
                , ExpandTemplate.class
                , QueryModelBase.class
                , LdevObjectIdModel.class
        );

        /**
         * Assign and unassign bind the same VirtualLdevTemplate and LDEV ID class, so the action
         * name is the only field that differs between them.
         */
        public static final RestActionModelDef<VirtualLdevTemplate, QueryModelBase, LdevObjectIdModel>
                LdevAssignVirtualLdevId = new RestActionModelDef<>(
                "assign-virtual-ldevid"
                , VirtualLdevTemplate.class
                , QueryModelBase.class
                , LdevObjectIdModel.class
        );

        /**
         * Counterpart of LdevAssignVirtualLdevId; any change to its template or ID class changes
         * only this action.
         */
        public static final RestActionModelDef<VirtualLdevTemplate, QueryModelBase, LdevObjectIdModel>
                LdevUnAssignVirtualLdevId = new RestActionModelDef<>(
                "unassign-virtual-ldevid"
                , VirtualLdevTemplate.class
                , QueryModelBase.class
                , LdevObjectIdModel.class
        );

        /**
         * Change-status on an LDEV, bound to its own template class.
         */
        public static final RestActionModelDef<ChangeStatusTemplate, QueryModelBase, LdevObjectIdModel>
                LdevChangeStatus = new RestActionModelDef<>(
                "change-status"
                , ChangeStatusTemplate.class
                , QueryModelBase.class
                , LdevObjectIdModel.class
        );

        /**
         * Binds the base TemplateBodyModelBase, so no action-specific parameter model is declared
         * for this action.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, LdevObjectIdModel>
                LdevDiscardZeroPage = new RestActionModelDef<>(
                "discard-zero-page"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , LdevObjectIdModel.class
        );

        /**
         * ExpandPoolTemplate is also bound by PoolShrink below.
         */
        public static final RestActionModelDef<ExpandPoolTemplate, QueryModelBase, PoolObjectIdModel>
                PoolExpand = new RestActionModelDef<>(
                "expand"
                , ExpandPoolTemplate.class
                , QueryModelBase.class
                , PoolObjectIdModel.class
        );

        /**
         * Base template class: no pool-specific parameter model is declared for initialize.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, PoolObjectIdModel>
                PoolInitialize = new RestActionModelDef<>(
                "initialize"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , PoolObjectIdModel.class
        );

        /**
         * Reuses ExpandPoolTemplate, so shrink and expand of a pool take the same body model and
         * differ only in name.
         */
        public static final RestActionModelDef<ExpandPoolTemplate, QueryModelBase, PoolObjectIdModel>
                PoolShrink = new RestActionModelDef<>(
                "shrink"
                , ExpandPoolTemplate.class
                , QueryModelBase.class
                , PoolObjectIdModel.class
        );

        /**
         * Base template class, like initialize, monitor and relocate.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, PoolObjectIdModel>
                PoolRecover = new RestActionModelDef<>(
                "recover"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , PoolObjectIdModel.class
        );

        /**
         * Base template with the pool ID class.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, PoolObjectIdModel>
                PoolMonitor = new RestActionModelDef<>(
                "monitor"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , PoolObjectIdModel.class
        );

        /**
         * Base template with the pool ID class.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, PoolObjectIdModel>
                PoolRelocate = new RestActionModelDef<>(
                "relocate"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , PoolObjectIdModel.class
        );

        /**
         * ClprTemplate and "assign-clpr" are also bound for parity groups and external parity
         * groups; only the object-ID class separates the three.
         */
        public static final RestActionModelDef<ClprTemplate, QueryModelBase, LdevObjectIdModel>
                LdevClprMapping = new RestActionModelDef<>(
                "assign-clpr"
                , ClprTemplate.class
                , QueryModelBase.class
                , LdevObjectIdModel.class
        );

        /**
         * Uses the base template class, unlike LdevFormat, which binds FormatTemplate under the
         * same name.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, ParityGroupObjectIdModel>
                ParityGroupFormat = new RestActionModelDef<>(
                "format"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , ParityGroupObjectIdModel.class
        );

        /**
         * Same name and template as LdevClprMapping, with the parity-group ID class.
         */
        public static final RestActionModelDef<ClprTemplate, QueryModelBase, ParityGroupObjectIdModel>
                ParityGroupClprMapping = new RestActionModelDef<>(
                "assign-clpr"
                , ClprTemplate.class
                , QueryModelBase.class
                , ParityGroupObjectIdModel.class
        );

        /**
         * Third assign-clpr binding, here for external parity groups.
         */
        public static final RestActionModelDef<ClprTemplate, QueryModelBase, ExternalParityGroupObjectIdModel>
                ExternalParityGroupClprMapping = new RestActionModelDef<>(
                "assign-clpr"
                , ClprTemplate.class
                , QueryModelBase.class
                , ExternalParityGroupObjectIdModel.class
        );

        /**
         * Journal expand and shrink bind separate templates, ExpandJournalTemplate and
         * ShrinkJournalTemplate, whereas pool expand and shrink share one.
         */
        public static final RestActionModelDef<ExpandJournalTemplate, QueryModelBase, JournalObjectIdModel>
                JournalExpand = new RestActionModelDef<>(
                "expand"
                , ExpandJournalTemplate.class
                , QueryModelBase.class
                , JournalObjectIdModel.class
        );

        /**
         * Pairs with JournalExpand on the journal ID class.
         */
        public static final RestActionModelDef<ShrinkJournalTemplate, QueryModelBase, JournalObjectIdModel>
                JournalShrink = new RestActionModelDef<>(
                "shrink"
                , ShrinkJournalTemplate.class
                , QueryModelBase.class
                , JournalObjectIdModel.class
        );

        /**
         * Add and remove of remote paths share RemotePathActionTemplate and the remote path group
         * ID class; only the name differs.
         */
        public static final RestActionModelDef<RemotePathActionTemplate, QueryModelBase, RemotePathGroupObjectIdModel>
                AddRemotePath = new RestActionModelDef<>(
                "add-remote-path"
                , RemotePathActionTemplate.class
                , QueryModelBase.class
                , RemotePathGroupObjectIdModel.class
        );

        /**
         * Counterpart of AddRemotePath.
         */
        public static final RestActionModelDef<RemotePathActionTemplate, QueryModelBase, RemotePathGroupObjectIdModel>
                RemoveRemotePath = new RestActionModelDef<>(
                "remove-remote-path"
                , RemotePathActionTemplate.class
                , QueryModelBase.class
                , RemotePathGroupObjectIdModel.class
        );

        /**
         * ResourceGroupModifyTemplate is shared with RemoveResource further down.
         */
        public static final RestActionModelDef<ResourceGroupModifyTemplate, QueryModelBase, ResourceGroupObjectIdModel>
                AddResource = new RestActionModelDef<>(
                "add-resource"
                , ResourceGroupModifyTemplate.class
                , QueryModelBase.class
                , ResourceGroupObjectIdModel.class
        );

        /**
         * Adding and removing resource groups on a user group share
         * AddRemoveResourceGroupJobTemplate.
         */
        public static final RestActionModelDef<AddRemoveResourceGroupJobTemplate, QueryModelBase, UserGroupObjectIdModel>
                UserGroupAddResourceGroup = new RestActionModelDef<>(
                "add-resource-group"
                , AddRemoveResourceGroupJobTemplate.class
                , QueryModelBase.class
                , UserGroupObjectIdModel.class
        );

        /**
         * Counterpart of UserGroupAddResourceGroup, with the same template and ID class.
         */
        public static final RestActionModelDef<AddRemoveResourceGroupJobTemplate, QueryModelBase, UserGroupObjectIdModel>
                UserGroupRemoveResourceGroup = new RestActionModelDef<>(
                "remove-resource-group"
                , AddRemoveResourceGroupJobTemplate.class
                , QueryModelBase.class
                , UserGroupObjectIdModel.class
        );

        /**
         * Counterpart of AddResource, with the same template and the resource group ID class.
         */
        public static final RestActionModelDef<ResourceGroupModifyTemplate, QueryModelBase, ResourceGroupObjectIdModel>
                RemoveResource = new RestActionModelDef<>(
                "remove-resource"
                , ResourceGroupModifyTemplate.class
                , QueryModelBase.class
                , ResourceGroupObjectIdModel.class
        );

        /**
         * For a user, add and remove of a user group bind separate template classes, unlike the
         * shared templates of the resource-group pairs above.
         */
        public static final RestActionModelDef<AddUserGroupTemplate, QueryModelBase, UserObjectIdModel>
                UserAddUserGroup = new RestActionModelDef<>(
                "add-user-group"
                , AddUserGroupTemplate.class
                , QueryModelBase.class
                , UserObjectIdModel.class
        );

        /**
         * Counterpart of UserAddUserGroup with RemoveUserGroupTemplate.
         */
        public static final RestActionModelDef<RemoveUserGroupTemplate, QueryModelBase, UserObjectIdModel>
                UserRemoveUserGroup = new RestActionModelDef<>(
                "remove-user-group"
                , RemoveUserGroupTemplate.class
                , QueryModelBase.class
                , UserObjectIdModel.class
        );

        /**
         * Binds ObjectIdModelBase rather than a specific ID class; AllocateTemplate is shared with
         * Unallocate.
         */
        public static final RestActionModelDef<AllocateTemplate, QueryModelBase, ObjectIdModelBase>
                Allocate = new RestActionModelDef<>(
                "allocate"
                , AllocateTemplate.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /**
         * Same template and ID class as Allocate; only the name differs.
         */
        public static final RestActionModelDef<AllocateTemplate, QueryModelBase, ObjectIdModelBase>
                Unallocate = new RestActionModelDef<>(
                "unallocate"
                , AllocateTemplate.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /**
         * Snapshot group split, resync and restore all bind the base template with
         * SnapShotGroupObjectIdModel.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, SnapShotGroupObjectIdModel>
                SnapshotGroupSplit = new RestActionModelDef<>(
                "split"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , SnapShotGroupObjectIdModel.class
        );

        /**
         * Same name as SnapShotResync; the ID class tells group from single snapshot.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, SnapShotGroupObjectIdModel>
                SnapshotGroupResync = new RestActionModelDef<>(
                "resync"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , SnapShotGroupObjectIdModel.class
        );

        /**
         * Third snapshot-group action with the base template.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, SnapShotGroupObjectIdModel>
                SnapshotGroupRestore = new RestActionModelDef<>(
                "restore"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , SnapShotGroupObjectIdModel.class
        );

        /**
         * Single-snapshot resync, told apart from SnapshotGroupResync only by
         * SnapShotObjectIdModel.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, SnapShotObjectIdModel>
                SnapShotResync = new RestActionModelDef<>(
                "resync"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , SnapShotObjectIdModel.class
        );

        /**
         * The action name is "unassign-volume", which differs from the constant name.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, SnapShotObjectIdModel>
                SnapShotUnassign = new RestActionModelDef<>(
                "unassign-volume"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , SnapShotObjectIdModel.class
        );

        /**
         * Base template and base ID class, so neither a parameter model nor an instance-specific
         * ID model is declared.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, ObjectIdModelBase>
                AuditLogSendTest = new RestActionModelDef<>(
                "send-test"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /**
         * Same pattern as AuditLogSendTest: base template and base ID class.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, ObjectIdModelBase>
                SnmpSendTrapTest = new RestActionModelDef<>(
                "send-trap-test"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /**
         * Base template and base ID class as well.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, ObjectIdModelBase>
                FileUpload = new RestActionModelDef<>(
                "file-upload"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /**
         * Only constant bound to FcGsGatherStatusObjectIdModel.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, FcGsGatherStatusObjectIdModel>
                FcGsGatherStatuses = new RestActionModelDef<>(
                "gather-statuses"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , FcGsGatherStatusObjectIdModel.class
        );

        /**
         * SplitRemotePairTemplate also serves RemoteCopyGroupSplit, so pair and group take the
         * same split body.
         */
        public static final RestActionModelDef<SplitRemotePairTemplate, QueryModelBase, RemoteCopyPairObjectIdModel>
                RemoteCopyPairSplit = new RestActionModelDef<>(
                "split"
                , SplitRemotePairTemplate.class
                , QueryModelBase.class
                , RemoteCopyPairObjectIdModel.class
        );

        /**
         * ResyncRemotePairTemplate is shared with RemoteCopyGroupResync.
         */
        public static final RestActionModelDef<ResyncRemotePairTemplate, QueryModelBase, RemoteCopyPairObjectIdModel>
                RemoteCopyPairResync = new RestActionModelDef<>(
                "resync"
                , ResyncRemotePairTemplate.class
                , QueryModelBase.class
                , RemoteCopyPairObjectIdModel.class
        );

        /**
         * Same name and template as RemoteCopyPairSplit, with the group ID class.
         */
        public static final RestActionModelDef<SplitRemotePairTemplate, QueryModelBase, RemoteCopyGroupObjectIdModel>
                RemoteCopyGroupSplit = new RestActionModelDef<>(
                "split"
                , SplitRemotePairTemplate.class
                , QueryModelBase.class
                , RemoteCopyGroupObjectIdModel.class
        );

        /**
         * Same name and template as RemoteCopyPairResync, with the group ID class.
         */
        public static final RestActionModelDef<ResyncRemotePairTemplate, QueryModelBase, RemoteCopyGroupObjectIdModel>
                RemoteCopyGroupResync = new RestActionModelDef<>(
                "resync"
                , ResyncRemotePairTemplate.class
                , QueryModelBase.class
                , RemoteCopyGroupObjectIdModel.class
        );

        /**
         * SplitLocalPairTemplate is shared by the local pair and local group split.
         */
        public static final RestActionModelDef<SplitLocalPairTemplate, QueryModelBase, LocalCopyPairObjectIdModel>
                LocalCopyPairSplit = new RestActionModelDef<>(
                "split"
                , SplitLocalPairTemplate.class
                , QueryModelBase.class
                , LocalCopyPairObjectIdModel.class
        );

        /**
         * ResyncRestoreLocalPairTemplate is bound by four constants: resync and restore, each for
         * local pairs and local groups.
         */
        public static final RestActionModelDef<ResyncRestoreLocalPairTemplate, QueryModelBase, LocalCopyPairObjectIdModel>
                LocalCopyPairResync = new RestActionModelDef<>(
                "resync"
                , ResyncRestoreLocalPairTemplate.class
                , QueryModelBase.class
                , LocalCopyPairObjectIdModel.class
        );

        /**
         * Same template as LocalCopyPairResync; only the name differs.
         */
        public static final RestActionModelDef<ResyncRestoreLocalPairTemplate, QueryModelBase, LocalCopyPairObjectIdModel>
                LocalCopyPairRestore = new RestActionModelDef<>(
                "restore"
                , ResyncRestoreLocalPairTemplate.class
                , QueryModelBase.class
                , LocalCopyPairObjectIdModel.class
        );

        /**
         * Group counterpart of LocalCopyPairSplit.
         */
        public static final RestActionModelDef<SplitLocalPairTemplate, QueryModelBase, LocalCopyGroupObjectIdModel>
                LocalCopyGroupSplit = new RestActionModelDef<>(
                "split"
                , SplitLocalPairTemplate.class
                , QueryModelBase.class
                , LocalCopyGroupObjectIdModel.class
        );

        /**
         * Group counterpart of LocalCopyPairResync.
         */
        public static final RestActionModelDef<ResyncRestoreLocalPairTemplate, QueryModelBase, LocalCopyGroupObjectIdModel>
                LocalCopyGroupResync = new RestActionModelDef<>(
                "resync"
                , ResyncRestoreLocalPairTemplate.class
                , QueryModelBase.class
                , LocalCopyGroupObjectIdModel.class
        );

        /**
         * Group counterpart of LocalCopyPairRestore.
         */
        public static final RestActionModelDef<ResyncRestoreLocalPairTemplate, QueryModelBase, LocalCopyGroupObjectIdModel>
                LocalCopyGroupRestore = new RestActionModelDef<>(
                "restore"
                , ResyncRestoreLocalPairTemplate.class
                , QueryModelBase.class
                , LocalCopyGroupObjectIdModel.class
        );
    }

    /**
     * Actions run on a service rather than an instance; every constant here binds
     * ObjectIdModelBase as its ID class, and no two share a name.
     */
    public static class ServiceActions {
        /**
         * Only lock declares a parameter model (LockTemplate); unlock below uses the base
         * template.
         */
        public static final RestActionModelDef<LockTemplate, QueryModelBase, ObjectIdModelBase>
                ResourceGroupLock = new RestActionModelDef<>(
                "lock"
                , LockTemplate.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /**
         * Base template with the base ID class.
         */
        public static final RestActionModelDef<TemplateBodyModelBase, QueryModelBase, ObjectIdModelBase>
                ResourceGroupUnlock = new RestActionModelDef<>(
                "unlock"
                , TemplateBodyModelBase.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /**
         * Start and stop share RemotePairInstanceTemplate and differ only by name.
         */
        public static final RestActionModelDef<RemotePairInstanceTemplate, QueryModelBase, ObjectIdModelBase>
                PrivateRmcliInstanceStart = new RestActionModelDef<>(
                "start"
                , RemotePairInstanceTemplate.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /**
         * Counterpart of PrivateRmcliInstanceStart.
         */
        public static final RestActionModelDef<RemotePairInstanceTemplate, QueryModelBase, ObjectIdModelBase>
                PrivateRmcliInstanceStop = new RestActionModelDef<>(
                "stop"
                , RemotePairInstanceTemplate.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );

        /** Sets how RAID Manager reaches the storage (CommunicationModeHandler). */
        public static final RestActionModelDef<SetCommunicationModeTemplate, QueryModelBase, ObjectIdModelBase>
                SetCommunicationMode = new RestActionModelDef<>(
                "set"
                , SetCommunicationModeTemplate.class
                , QueryModelBase.class
                , ObjectIdModelBase.class
        );
    }

}
