package com.elbelio.hscs.focus.rip.search.updater.port.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPort;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.port.logic.GetPortLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PortObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.db.def.PortEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;
import com.elbelio.hscs.focus.rip.search.db.object.port.PortEntityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Port updater utility
 */
public class PortUpdaterUtils {

    /**
     * Create Port Entity from search DB.
     * @param dbCtrl Database controller
     * @param storageDeviceId Storage device id
     * @param portObjectIdModel object id model for port
     * @return PortEntity
     * @throws RipException Any Exception occurrences
     */
    public static PortEntity getPortEntity(
            DatabaseController dbCtrl,
            String storageDeviceId,
            PortObjectIdModel portObjectIdModel) throws RipException {

        // Ports are looked up by port id within one storage device, so the same id on another
        // storage does not match.
        List<PortEntity> portEntityList = null;

        // get from search DB
        portEntityList =
                DatabaseFindUtils.findColumnFromStorage(dbCtrl,
                                                        storageDeviceId,
                                                        PortEntity.class,
                                                        PortEntityFieldDef.PortId.getColumnFieldName(),
                                                        portObjectIdModel.getPortId());

        // if new event has not registered storage yet Size = 0
        if (portEntityList == null || portEntityList.size() == 0) {
            return null;
        }

        // more than one matching port entity is treated as an error
        if (portEntityList.size() == 1) {
            return portEntityList.get(0);
        } else {
            LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
            throw new SearchException(msg);
        }
    }

    /**
     * Create Port from storage.
     * @param ripContext RIP manager context
     * @param restAuth RestAuthentication
     * @param portObjectIdModel object id model for port
     * @return Port
     * @throws RipException Any Exception occurrences
     */
    public static List<Port> getPort(RipManagerContext ripContext,
                                     RestAuthentication restAuth,
                                     PortObjectIdModel portObjectIdModel) throws RipException {
        List<Port> portList = new ArrayList<>();

        // The channel is released by try-with-resources even when the port query fails.
        try (IChannel channel = RestUtil.openGeneralChannel(ripContext, restAuth.getAuth())) {
            CliFieldMapping.CliJavaMapping<CliPort> defs = CliFieldMapping.createCliJavaMapping(CliPort.class);
            GetPortLogic logic = new GetPortLogic(defs);

            RestQuery query = new RestQuery();
            query.setRestAuthentication(restAuth);
            query.setStorage(restAuth.getStorage());
            // The query built above is not passed to the port logic; only the channel and the port
            // id drive the lookup.
            portList = logic.getSpecifiedPort(channel, true, portObjectIdModel.getPortId());
        }
        return portList;
    }

    /**
     * Create Port Entity from port model. This also used for updating entity.
     * @param dbCtrl Database controller
     * @param storage Storage entity
     * @param port Port model
     * @return Port entity
     * @throws RipException Any Exception occurrences
     */
    public static PortEntity createPortEntity(
            DatabaseController dbCtrl,
            StorageEntity storage,
            Port port) throws RipException {

        // The database controller argument is not used when building the entity.
        PortEntity portEntity = PortEntityUtil.portToPortEntityForPutOperation(storage, port);
        return portEntity;
    }

    /**
     * Create Port Entity from port model used for update.
     * UK is copied from origin port entity
     * @param dbCtrl Database controller
     * @param storage Storage entity
     * @param port Port model
     * @param originPortEntity The origin port entity saved in DB
     * @return Port entity
     * @throws RipException Any Exception occurrences
     */
    public static PortEntity createPortEntity(DatabaseController dbCtrl,
                                              StorageEntity storage,
                                              Port port,
                                              PortEntity originPortEntity) throws RipException {
        PortEntity portEntity = createPortEntity(dbCtrl, storage, port);
        // Keeping the UK of the stored entity makes the write update the existing row instead of
        // adding a new one, and keeps host group links by UK valid.
        portEntity.setUk(originPortEntity.getUk());

        return portEntity;
    }

    /**
     * Create ObjectIdModel
     * @param portId Target port id
     * @return ObjectIdModel
     */
    public static PortObjectIdModel createPortObjectIdModel(String portId) {
        // Only the port id is set, which is the only field the port lookups here read.
        PortObjectIdModel portObjectIdModel = new PortObjectIdModel();
        portObjectIdModel.setPortId(portId);
        return portObjectIdModel;
    }
}
