/*
 * Static helpers that connect host group object ids, stored HostGroupEntity rows and HostGroup
 * models read from the device. Stored rows are found by host group id, port id or port uk, always
 * within one storage device id. Live data is always read a whole port at a time over a general
 * channel. New entities get the uk of their port's stored row, so a port must be stored before its
 * host groups can be.
 */
package com.elbelio.hscs.focus.rip.search.updater.hostgroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHostGroup;
import com.elbelio.hscs.focus.rip.fw.base.FwUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic.GetHostGroupLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PortObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.db.def.HostGroupEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;
import com.elbelio.hscs.focus.rip.search.db.object.hostgroup.HostGroupEntityUtil;
import com.elbelio.hscs.focus.rip.search.updater.port.logic.PortUpdaterUtils;

import java.util.ArrayList;
import java.util.List;

public class HostGroupUpdaterUtils {

    /**
     * The object id model is turned into its string form and matched against the HostGroupId
     * column. Zero matches give null and one gives that row. Two or more rows with the same id are
     * treated as an error and throw SearchException instead of choosing one.
     */
    public static HostGroupEntity getHostGroupEntity(DatabaseController dbCtrl, String storageDeviceId, HostGroupObjectIdModel hostGroupObjectIdModel) throws RipException {

        List<HostGroupEntity> hostGroupEntityList = null;

        String hostGroupObjectId = FwUtil.createObjectId(hostGroupObjectIdModel);
        hostGroupEntityList = DatabaseFindUtils.findColumnFromStorage(
                dbCtrl, storageDeviceId, HostGroupEntity.class, HostGroupEntityFieldDef.HostGroupId.getColumnFieldName(), hostGroupObjectId);

        if (hostGroupEntityList == null || hostGroupEntityList.size() == 0) {
            return null;
        } else if (hostGroupEntityList.size() == 1) {
            return hostGroupEntityList.get(0);
        }

        LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
        throw new SearchException(msg);
    }

    public static List<HostGroupEntity> getHostGroupEntityList(DatabaseController dbCtrl, String storageDeviceId, PortObjectIdModel portObjectIdModel) throws RipException{

        List<HostGroupEntity> hostGroupEntityList = null;

        // Matches on the PortId column, so every stored host group of the port comes back. The
        // list is returned exactly as the finder gives it.
        hostGroupEntityList = DatabaseFindUtils.findColumnFromStorage(
                    dbCtrl, storageDeviceId, HostGroupEntity.class, HostGroupEntityFieldDef.PortId.getColumnFieldName(), portObjectIdModel.getPortId());

        return hostGroupEntityList;
    }

    public static List<HostGroupEntity> getHostGroupEntityFromPortUk(DatabaseController dbCtrl, String storageDeviceId, long portUk) throws RipException{

        // The numeric uk is matched as text; for example, uk 42 is looked up as "42".
        List<HostGroupEntity> hostGroupEntityList = DatabaseFindUtils.findColumnFromStorage(
                    dbCtrl, storageDeviceId, HostGroupEntity.class, HostGroupEntityFieldDef.PortUk.getColumnFieldName(), String.valueOf(portUk));

        return hostGroupEntityList;
    }

    /**
     * There is no per-host-group device query. It reads every host group on the port and picks the
     * one whose port id and host group number both equal the id's. If none match, it returns null.
     */
    public static HostGroup getHostGroup(RipManagerContext ripContext, RestAuthentication restAuth, HostGroupObjectIdModel hostGroupObjectIdModel) throws RipException {
        PortObjectIdModel portObjectIdModel = PortUpdaterUtils.createPortObjectIdModel(hostGroupObjectIdModel.getPortId());

        List<HostGroup> hostGroupList = getHostGroupList(ripContext, restAuth, portObjectIdModel);

        for (HostGroup hostGroup : hostGroupList) {
            if (hostGroupObjectIdModel.getPortId().equals(hostGroup.getPortId())
                    && hostGroupObjectIdModel.getHostGroupNumber().equals(hostGroup.getHostGroupNumber())) {
                return hostGroup;
            }
        }
        return null;
    }

    public static List<HostGroup> getHostGroupList(RipManagerContext ripContext, RestAuthentication restAuth, PortObjectIdModel portObjectIdModel) throws RipException {

        List<HostGroup> hostGroupList = new ArrayList<>();

        // The channel is closed by try-with-resources, even when the read throws.
        try (IChannel channel = RestUtil.openGeneralChannel(ripContext, restAuth.getAuth())) {

            // The mapping for the CliHostGroup CLI model is built on each call and passed to
            // GetHostGroupLogic.
            CliFieldMapping.CliJavaMapping<CliHostGroup> defs = null;
            defs = CliFieldMapping.createCliJavaMapping(CliHostGroup.class);
            GetHostGroupLogic getHostGroupLogic = new GetHostGroupLogic(defs);

            // The query carries the caller's authentication and storage into the read.
            RestQuery query = new RestQuery();
            query.setRestAuthentication(restAuth);
            query.setStorage(restAuth.getStorage());

            hostGroupList = getHostGroupLogic.getHostGroup(channel, portObjectIdModel.getPortId(),  false, query);

        }
        return hostGroupList;
    }


    /**
     * Converts the model and then looks up the stored row of its port to copy that row's uk into
     * portUk. If the port is not stored yet, it throws SearchException and returns nothing.
     */
    public static HostGroupEntity createHostGroupEntity(DatabaseController dbCtrl, StorageEntity storage, HostGroup hostGroup) throws RipException {
        HostGroupEntity hostGroupEntity = HostGroupEntityUtil.hostGroupToHostGroupEntity(storage, hostGroup);

        PortObjectIdModel portObjectIdModel = PortUpdaterUtils.createPortObjectIdModel(hostGroup.getPortId());
        PortEntity portEntity = PortUpdaterUtils.getPortEntity(dbCtrl, storage.getDevId(), portObjectIdModel);

        if (portEntity != null) {
            hostGroupEntity.setPortUk(portEntity.getUk());
            return hostGroupEntity;
        }
        LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
        throw new SearchException(msg);
    }

    /**
     * Copies the existing row's uk onto the newly built entity, so the result stands for the same
     * stored row while carrying the live values.
     */
    public static HostGroupEntity createHostGroupEntity(DatabaseController dbCtrl, StorageEntity storage, HostGroup hostGroup, HostGroupEntity originHostGroupEntity) throws RipException {
        HostGroupEntity hostGroupEntity = createHostGroupEntity(dbCtrl, storage, hostGroup);
        hostGroupEntity.setUk(originHostGroupEntity.getUk());

        return hostGroupEntity;
    }

    /**
     * Sets only the port id and host group number, which are the two fields getHostGroup compares.
     */
    public static HostGroupObjectIdModel createHostGroupObjectIdModel(String portId, Integer hostGroupNumber) {
        HostGroupObjectIdModel hostGroupObjectIdModel = new HostGroupObjectIdModel();
        hostGroupObjectIdModel.setPortId(portId);
        hostGroupObjectIdModel.setHostGroupNumber(hostGroupNumber);
        return hostGroupObjectIdModel;
    }
}
