/*
 * Turns differences between stored host group rows and live host group data into search database
 * changes. The two getHostGroupEntity overloads gather stored rows and device models for one host
 * group or a whole port and hand both lists to the inherited getPartialChangeData. The
 * createUpdateEntity and createInsertEntity overrides build the entities that go into such change
 * data, and every one of them sets the port uk through HostGroupUpdaterUtils. updateEntity
 * processes LUN, WWN and iSCSI rows under each deleted host group and then registers the host
 * group changes. All helpers share the context and restAuth from the superclass, and every lookup
 * is scoped to the storage's device id.
 */
package com.elbelio.hscs.focus.rip.search.updater.hostgroup.logic;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PortObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.HostIscsiEntity;
import com.elbelio.hscs.focus.rip.search.db.model.HostWwnEntity;
import com.elbelio.hscs.focus.rip.search.db.model.LunEntity;
import com.elbelio.hscs.focus.rip.search.db.object.PartialEntityRegister;
import com.elbelio.hscs.focus.rip.search.updater.AbstractUpdateLogic;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.hbaWwn.logic.HostWwnUpdaterLogic;
import com.elbelio.hscs.focus.rip.search.updater.hbaWwn.logic.HostWwnUpdaterUtils;
import com.elbelio.hscs.focus.rip.search.updater.hostIscsi.logic.HostIscsiUpdaterLogic;
import com.elbelio.hscs.focus.rip.search.updater.hostIscsi.logic.HostIscsiUpdaterUtils;
import com.elbelio.hscs.focus.rip.search.updater.lun.logic.LunUpdaterLogic;
import com.elbelio.hscs.focus.rip.search.updater.lun.logic.LunUpdaterUtils;

import java.util.ArrayList;
import java.util.List;

public class HostGroupUpdaterLogic extends AbstractUpdateLogic{

    public HostGroupUpdaterLogic(
            SearchRipManagerContext context, RestAuthentication restAuth) {
        super(context, restAuth);
    }

    /**
     * Either list may be empty. For example, a host group that is stored but no longer on the
     * device gives one entity and zero models, and a brand-new host group gives the reverse.
     */
    public PartialChangeData getHostGroupEntity(HostGroupObjectIdModel hostGroupObjectIdModel) throws RipException {

        List<HostGroupEntity> hostGroupEntityList = new ArrayList<>();
        HostGroupEntity hostGroupEntity = HostGroupUpdaterUtils.getHostGroupEntity(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), hostGroupObjectIdModel);

        if (hostGroupEntity != null) {
            hostGroupEntityList.add(hostGroupEntity);
        }

        List<HostGroup> hostGroupList = new ArrayList<>();
        HostGroup hostGroup = HostGroupUpdaterUtils.getHostGroup(context.getRipManagerContext(), restAuth, hostGroupObjectIdModel);

        if (hostGroup != null) {
            hostGroupList.add(hostGroup);
        }

        return getPartialChangeData(hostGroupEntityList, hostGroupList);
    }


    /**
     * Both lists hold every host group on the port, so one call covers all host groups added,
     * changed or removed there.
     */
    public PartialChangeData getHostGroupEntity(PortObjectIdModel portObjectIdModel) throws RipException {

        List<HostGroupEntity> hostGroupEntityList = HostGroupUpdaterUtils.getHostGroupEntityList(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), portObjectIdModel);
        List<HostGroup> hostGroupList = HostGroupUpdaterUtils.getHostGroupList(context.getRipManagerContext(), restAuth, portObjectIdModel);

        return getPartialChangeData(hostGroupEntityList, hostGroupList);
    }



    /**
     * Every element must be a HostGroupEntity or the cast throws. Each host group uk gets its own
     * lookup and its own updateEntity call, all on one LunUpdaterLogic. The model list is always
     * empty, so the comparison has no live LUN to pair with any stored row found under that host
     * group.
     */
    private void updateRelatedLun(List<? extends DatabaseEntity> databaseEntityList) throws RipException {
        PartialChangeData partialChangeData = null;
        LunUpdaterLogic lunUpdaterLogic = new LunUpdaterLogic(context, restAuth);

        for (DatabaseEntity databaseEntity : databaseEntityList) {
            HostGroupEntity hostGroupEntity = (HostGroupEntity)databaseEntity;

            List<LunEntity> lunEntityList = LunUpdaterUtils.getLunEntityFromHostGroupUk(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), hostGroupEntity.getUk());
            List<Lun> lunList = new ArrayList<>();
            partialChangeData = lunUpdaterLogic.getPartialChangeData(lunEntityList, lunList);

            lunUpdaterLogic.updateEntity(partialChangeData);
        }

    }

    /**
     * Same pattern as updateRelatedLun, applied to the WWN rows stored under each host group uk,
     * with an empty HbaWwn list.
     */
    private void updateRelatedHostWwn(List<? extends DatabaseEntity> databaseEntityList) throws RipException {
        PartialChangeData partialChangeData = null;
        HostWwnUpdaterLogic hostWwnUpdaterLogic = new HostWwnUpdaterLogic(context, restAuth);

        for (DatabaseEntity databaseEntity : databaseEntityList) {
            HostGroupEntity hostGroupEntity = (HostGroupEntity)databaseEntity;

            List<HostWwnEntity> hostWwnEntityList = HostWwnUpdaterUtils.getHostWwnEntityFromHostGroupUk(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), hostGroupEntity.getUk());
            List<HbaWwn> hbaWwnList = new ArrayList<>();
            partialChangeData = hostWwnUpdaterLogic.getPartialChangeData(hostWwnEntityList, hbaWwnList);

            hostWwnUpdaterLogic.updateEntity(partialChangeData);
        }

    }

    /**
     * Same pattern again for the iSCSI rows stored under each host group uk, with an empty
     * HbaIscsi list.
     */
    private void updateRelatedHostIscsi(List<? extends DatabaseEntity> databaseEntityList) throws RipException {
        PartialChangeData partialChangeData = null;
        HostIscsiUpdaterLogic hostIscsiUpdaterLogic = new HostIscsiUpdaterLogic(context, restAuth);

        for (DatabaseEntity databaseEntity : databaseEntityList) {
            HostGroupEntity hostGroupEntity = (HostGroupEntity)databaseEntity;

            List<HostIscsiEntity> hostIscsiEntityList = HostIscsiUpdaterUtils.getHostIscsiEntityFromHostGroupUk(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), hostGroupEntity.getUk());
            List<HbaIscsi> hbaIscsiList = new ArrayList<>();
            partialChangeData = hostIscsiUpdaterLogic.getPartialChangeData(hostIscsiEntityList, hbaIscsiList);

            hostIscsiUpdaterLogic.updateEntity(partialChangeData);
        }
    }

    /**
     * Pairs a stored row with a device model only when their host group ids are equal. On a match
     * it builds a fresh entity from the model that keeps the stored uk, and otherwise it returns
     * null. The stored host group id must not be null.
     */
    @Override
    protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity, BodyRootModelBase model) throws RipException {
        HostGroupEntity hostGroupEntity = (HostGroupEntity)databaseEntity;
        HostGroup hostGroup = (HostGroup)model;

        if (hostGroupEntity.getHostGroupId().equals(hostGroup.getHostGroupId())) {
            return HostGroupUpdaterUtils.createHostGroupEntity(context.getSearchDbCtrl(), restAuth.getStorage(), hostGroup, hostGroupEntity);
        }

        return null;
    }

    /**
     * Rebuilds an object id from the stored host group id and re-reads that host group from the
     * device. If the device no longer reports it, the result is null.
     */
    @Override
    protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity) throws RipException {
        HostGroupEntity hostGroupEntity = (HostGroupEntity) databaseEntity;

        HostGroupObjectIdModel hostGroupObjectIdModel = ResourceUtil.createObjectIdModel(HostGroupObjectIdModel.class, hostGroupEntity.getHostGroupId());

        HostGroup hostGroup = HostGroupUpdaterUtils.getHostGroup(context.getRipManagerContext(), restAuth, hostGroupObjectIdModel);

        if (hostGroup != null) {
            return HostGroupUpdaterUtils.createHostGroupEntity(context.getSearchDbCtrl(), restAuth.getStorage(), hostGroup, hostGroupEntity);
        }

        return null;
    }

    /**
     * Works from the model side. It derives the host group id from the port id and host group
     * number, finds the stored row, and returns null when none is stored.
     */
    @Override
    protected DatabaseEntity createUpdateEntity(BodyRootModelBase model) throws RipException {
        HostGroup hostGroup = (HostGroup) model;
        HostGroupObjectIdModel hostGroupObjectIdModel = HostGroupUpdaterUtils.createHostGroupObjectIdModel(hostGroup.getPortId(), hostGroup.getHostGroupNumber());
        HostGroupEntity hostGroupEntity = HostGroupUpdaterUtils.getHostGroupEntity(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), hostGroupObjectIdModel);

        if (hostGroupEntity != null) {
            return HostGroupUpdaterUtils.createHostGroupEntity(context.getSearchDbCtrl(), restAuth.getStorage(), hostGroup, hostGroupEntity);
        }
        return null;
    }

    /**
     * A new entity gets no uk here. Creation throws if the host group's port has no stored row.
     */
    @Override
    protected DatabaseEntity createInsertEntity(BodyRootModelBase model) throws RipException {
        HostGroup hostGroup = (HostGroup)model;

        return HostGroupUpdaterUtils.createHostGroupEntity(context.getSearchDbCtrl(), restAuth.getStorage(), hostGroup);
    }


    /**
     * The related LUN, WWN and iSCSI rows are handled while the deleted host group rows are still
     * in place, before the changes are registered. A null delete list skips that step but still
     * registers any other changes.
     */
    @Override
    public void updateEntity(PartialChangeData partialChangeData) throws RipException {
        if (partialChangeData.getDeleteList() != null) {
            updateRelatedLun(partialChangeData.getDeleteList());
            updateRelatedHostWwn(partialChangeData.getDeleteList());
            updateRelatedHostIscsi(partialChangeData.getDeleteList());
        }

        PartialEntityRegister partialEntityRegister = new PartialEntityRegister();
        partialEntityRegister.register(context, HostGroupEntity.class, partialChangeData);
    }

}
