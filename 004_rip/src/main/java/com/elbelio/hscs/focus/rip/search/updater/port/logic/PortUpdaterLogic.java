package com.elbelio.hscs.focus.rip.search.updater.port.logic;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PortObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;
import com.elbelio.hscs.focus.rip.search.db.object.PartialEntityRegister;
import com.elbelio.hscs.focus.rip.search.updater.AbstractUpdateLogic;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.hostgroup.logic.HostGroupUpdaterLogic;
import com.elbelio.hscs.focus.rip.search.updater.hostgroup.logic.HostGroupUpdaterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Update business logic in order to update partial port entity.
 */
public class PortUpdaterLogic extends AbstractUpdateLogic {

    /**
     * Constructor
     * @param context Search subsystem context
     * @param restAuth RestAuthentication
     */
    public PortUpdaterLogic(SearchRipManagerContext context, RestAuthentication restAuth) {
        super(context, restAuth);
    }

    /**
     * Get the entity of Port, in order to make partial changes
     * @param portObjectIdModel object id model for port
     * @return Entity of Storage Port, in order to make partial changes
     * @throws RipException Any Exception occurrences
     */
    public PartialChangeData getPortEntity(PortObjectIdModel portObjectIdModel) throws RipException {

        // get entity from search DB
        List<PortEntity> portEntityList = new ArrayList<>();
        // The DB side list holds zero or one entity; more than one match throws a SearchException
        // inside getPortEntity.
        PortEntity portEntity =
                PortUpdaterUtils.getPortEntity(context.getSearchDbCtrl(),
                                               restAuth.getStorage().getDevId(),
                                               portObjectIdModel);
        if (portEntity != null) {
            portEntityList.add(portEntity);
        }

        // get entity from storage
        List<Port> portList = PortUpdaterUtils.getPort(context.getRipManagerContext(),
                                                       restAuth,
                                                       portObjectIdModel);

        // Diffing a one-element or empty DB list against the storage list decides insert, update
        // or delete of this port.
        return getPartialChangeData(portEntityList, portList);
    }

    /**
     * Update related host group in case the port is deleted
     * @param databaseEntityList Deleted series of port entities
     * @throws RipException Any Exception occurrences
     */
    private void updateRelatedHostGroup(List<? extends DatabaseEntity> databaseEntityList) throws RipException {
        HostGroupUpdaterLogic hostGroupUpdaterLogic = null;
        PartialChangeData partialChangeData = null;

        hostGroupUpdaterLogic = new HostGroupUpdaterLogic(context, restAuth);
        // Each deleted port is diffed with an empty storage list, so every host group entity found
        // under its UK is deleted.
        for (DatabaseEntity databaseEntity : databaseEntityList) {
            PortEntity portEntity = (PortEntity) databaseEntity;
            // get entity from search DB
            List<HostGroupEntity> hostGroupEntityList =
                    HostGroupUpdaterUtils.getHostGroupEntityFromPortUk(context.getSearchDbCtrl(),
                                                                       restAuth.getStorage().getDevId(),
                                                                       portEntity.getUk());

            // get host group from storage = empty list because port is deleted
            List<HostGroup> hostGroupList = new ArrayList<>();

            // get partial change data
            partialChangeData = hostGroupUpdaterLogic.getPartialChangeData(hostGroupEntityList,
                                                                           hostGroupList);

            // RIP Register/Update search DB using the whole Entity list each resources
            hostGroupUpdaterLogic.updateEntity(partialChangeData);
        }

    }

    @Override
    protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity, BodyRootModelBase model) throws RipException {
        PortEntity portEntity = (PortEntity) databaseEntity;
        Port port = (Port) model;

        // A DB entity and storage model pair only when port ids match; otherwise null leaves that
        // pair without an update entity.
        if (portEntity.getPortId().equals(port.getPortId())) {
            return PortUpdaterUtils.createPortEntity(context.getSearchDbCtrl(),
                                              restAuth.getStorage(),
                                              port,
                                              portEntity);
        } else {
            return null;
        }
    }

    @Override
    protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity) throws RipException {
        PortEntity portEntity = (PortEntity) databaseEntity;

        // get Port from Storage
        PortObjectIdModel portObjectIdModel = ResourceUtil.createObjectIdModel(PortObjectIdModel.class,
                                                                               portEntity.getPortId());
        // The storage is queried again by the port id of the entity, and only a port with the same
        // id is used.
        List<Port> portList =
                PortUpdaterUtils.getPort(context.getRipManagerContext(),
                                         restAuth,
                                         portObjectIdModel);

        // get entity for search DB
        for (Port port : portList) {
            if (port.getPortId().equals(portEntity.getPortId())) {
                return PortUpdaterUtils.createPortEntity(context.getSearchDbCtrl(),
                                                         restAuth.getStorage(),
                                                         port,
                                                         portEntity);
            }
        }
        return null;
    }

    @Override
    protected DatabaseEntity createUpdateEntity(BodyRootModelBase model) throws RipException {
        Port port = (Port) model;

        // get entity for search DB
        PortObjectIdModel portObjectIdModel = PortUpdaterUtils.createPortObjectIdModel(port.getPortId());
        // Only ports already in the search DB are updated; unknown ports return null here and are
        // not inserted.
        PortEntity portEntity =
                PortUpdaterUtils.getPortEntity(context.getSearchDbCtrl(),
                                               restAuth.getStorage().getDevId(),
                                               portObjectIdModel);

        // update entity
        if (portEntity != null) {
            return PortUpdaterUtils.createPortEntity(context.getSearchDbCtrl(),
                                              restAuth.getStorage(),
                                              port,
                                              portEntity);
        } else {
            return null;
        }
    }

    @Override
    protected DatabaseEntity createInsertEntity(BodyRootModelBase model) throws RipException {
        Port port = (Port) model;

        // Create entity to insert DB
        return PortUpdaterUtils.createPortEntity(context.getSearchDbCtrl(),
                                          restAuth.getStorage(),
                                          port);
    }

    @Override
    public void updateEntity(PartialChangeData partialChangeData) throws RipException {

        // update related Host Group entities in case the port entities are deleted
        if (partialChangeData.getDeleteList() != null) {
            updateRelatedHostGroup(partialChangeData.getDeleteList());
        }

        PartialEntityRegister partialEntityRegister = new PartialEntityRegister();
        partialEntityRegister.register(context, PortEntity.class, partialChangeData);
    }



}
