/*
 * Builds and applies change sets for the LUN rows of the search database. Each getLunEntity
 * overload gathers the stored LunEntity rows in its scope (one LUN, the LUNs of one LDEV, or the
 * LUNs of one host group) together with the Lun models read from the storage now. It then passes
 * both lists to the inherited getPartialChangeData. The createUpdateEntity and createInsertEntity
 * overrides fill AbstractUpdateLogic's hooks: they turn a stored row paired with a model, a lone
 * stored row, or a lone model into the entity to write. updateEntity hands the finished change set
 * to a PartialEntityRegister for LunEntity.
 */
package com.elbelio.hscs.focus.rip.search.updater.lun.logic;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ports;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LunObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.LunEntity;
import com.elbelio.hscs.focus.rip.search.db.object.PartialEntityRegister;
import com.elbelio.hscs.focus.rip.search.updater.AbstractUpdateLogic;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.ldev.logic.LdevUpdaterUtils;

import java.util.ArrayList;
import java.util.List;

public class LunUpdaterLogic extends AbstractUpdateLogic {

    public LunUpdaterLogic(SearchRipManagerContext context, RestAuthentication restAuth) {
        super(context, restAuth);
    }


    public PartialChangeData getLunEntity(LunObjectIdModel lunObjectIdModel) throws RipException {
        List<LunEntity> lunEntityList = new ArrayList<>();
        // getLunEntity returns null when no row matches, so this list ends up with zero or one
        // entries.
        LunEntity lunEntity = LunUpdaterUtils.getLunEntity(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), lunObjectIdModel);
        if (lunEntity != null) {
            lunEntityList.add(lunEntity);
        }

        List<Lun> lunList = new ArrayList<>();
        // A null result means the storage returned no such LUN, which leaves the model list empty
        // so the comparison sees only the stored side.
        Lun lun = LunUpdaterUtils.getLun(context.getRipManagerContext(), restAuth, lunObjectIdModel);
        if (lun != null) {
            lunList.add(lun);
        }

        return getPartialChangeData(lunEntityList, lunList);
    }


    public PartialChangeData getLunEntity(LdevObjectIdModel ldevObjectIdModel) throws RipException {
        // Stored rows come from a join of LUN rows to their LDEV by unique key, filtered to this
        // storage device and this LDEV's object ID.
        List<LunEntity> lunEntityList = LunUpdaterUtils.getLunEntityList(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), ldevObjectIdModel);
        List<Lun> lunList = new ArrayList<>();
        // The storage's view is rebuilt from the LDEV's port paths. Each port entry (port ID, host
        // group number, LUN number) becomes a LUN identifier that is read individually. For
        // example, an LDEV mapped through two ports causes two getLun calls. If the LDEV is null
        // or has no ports, the model list stays empty.
        Ldev ldev = LdevUpdaterUtils.getLdev(context.getRipManagerContext(), restAuth.getAuth(), ldevObjectIdModel);
        if (ldev != null && ldev.getPorts() != null) {
            for (Ports port : ldev.getPorts()) {
                LunObjectIdModel lunObjectIdModel = LunUpdaterUtils.createLunObjectIdModel(port.getPortId(), port.getHostGroupNumber(), port.getLun());
                Lun lun = LunUpdaterUtils.getLun(context.getRipManagerContext(), restAuth, lunObjectIdModel);
                if (lun != null) {
                    lunList.add(lun);
                }
            }
        }
        return getPartialChangeData(lunEntityList, lunList);
    }


    public PartialChangeData getLunEntity(HostGroupObjectIdModel hostGroupObjectIdModel) throws RipException {
        List<LunEntity> lunEntityList = LunUpdaterUtils.getLunEntityList(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), hostGroupObjectIdModel);
        // All LUNs of the host group are read from the storage in one call, instead of one read
        // per LUN.
        List<Lun> lunList = LunUpdaterUtils.getLunList(context.getRipManagerContext(), restAuth, hostGroupObjectIdModel);
        return getPartialChangeData(lunEntityList, lunList);
    }


    @Override
    protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity, BodyRootModelBase model) throws RipException {
        LunEntity lunEntity = (LunEntity)databaseEntity;
        Lun lun = (Lun)model;
        // The pair is accepted only when the stored row and the model carry equal LUN IDs.
        // Otherwise null is returned and no entity is built. A match keeps the stored row's unique
        // key through the four-argument createLunEntity.
        if (lunEntity.getLunId().equals(lun.getLunId())) {
            return LunUpdaterUtils.createLunEntity(context.getSearchDbCtrl(), restAuth.getStorage(), lun, lunEntity);
        }
        return null;
    }


    @Override
    protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity) throws RipException {
        LunEntity lunEntity = (LunEntity)databaseEntity;
        // Rebuilds the LUN identifier from the stored row's LUN ID and reads it again from the
        // storage. If the storage no longer returns it, null is returned.
        LunObjectIdModel lunObjectIdModel = ResourceUtil.createObjectIdModel(LunObjectIdModel.class, lunEntity.getLunId());
        Lun lun = LunUpdaterUtils.getLun(context.getRipManagerContext(), restAuth, lunObjectIdModel);
        if (lun != null) {
            return LunUpdaterUtils.createLunEntity(context.getSearchDbCtrl(), restAuth.getStorage(), lun, lunEntity);
        }
        return null;
    }


    @Override
    protected DatabaseEntity createUpdateEntity(BodyRootModelBase model) throws RipException {
        Lun lun = (Lun)model;
        // Finds the stored row by the identifier built from port, host group number and LUN
        // number. With no stored row, null is returned and no update entity results.
        LunObjectIdModel lunObjectIdModel = LunUpdaterUtils.createLunObjectIdModel(lun.getPortId(), lun.getHostGroupNumber(), lun.getLun());
        LunEntity lunEntity = LunUpdaterUtils.getLunEntity(context.getSearchDbCtrl(), restAuth.getStorage().getDevId(), lunObjectIdModel);
        if (lunEntity != null) {
            return LunUpdaterUtils.createLunEntity(context.getSearchDbCtrl(), restAuth.getStorage(), lun, lunEntity);
        }
        return null;
    }


    @Override
    protected DatabaseEntity createInsertEntity(BodyRootModelBase model) throws RipException {
        Lun lun = (Lun)model;
        // The new entity carries no copied unique key. createLunEntity throws SearchException if
        // the LUN's LDEV or host group row is not yet stored.
        return LunUpdaterUtils.createLunEntity(context.getSearchDbCtrl(), restAuth.getStorage(), lun);
    }


    @Override
    public void updateEntity(PartialChangeData partialChangeData) throws RipException {
        PartialEntityRegister partialEntityRegister = new PartialEntityRegister();
        // Writing is delegated to the register, which receives the shared context, the LunEntity
        // type and the change set.
        partialEntityRegister.register(context, LunEntity.class, partialChangeData);
    }
}
