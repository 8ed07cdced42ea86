/*
 * Static helpers connect LUN rows in the search database with LUN data read from the storage. The
 * database helpers find LunEntity rows by LUN object ID, by LDEV or host group object ID through
 * joins, or by LDEV or host group unique key, each scoped to one storage device ID. The storage
 * helpers read one LUN, or all LUNs of a host group, through GetLunLogic over a general channel
 * that is closed after each read. The entity builders convert a Lun into a LunEntity, link it to
 * the stored LDEV and host group rows by unique key, and can keep an existing row's key.
 */
package com.elbelio.hscs.focus.rip.search.updater.lun.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliLun;
import com.elbelio.hscs.focus.rip.fw.base.FwUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.lun.logic.GetLunLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LunObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.db.def.HostGroupEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.LdevEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.LunEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.db.model.LunEntity;
import com.elbelio.hscs.focus.rip.search.db.object.lun.LunEntityUtil;
import com.elbelio.hscs.focus.rip.search.updater.hostgroup.logic.HostGroupUpdaterUtils;
import com.elbelio.hscs.focus.rip.search.updater.ldev.logic.LdevUpdaterUtils;

import java.util.ArrayList;
import java.util.List;

public class LunUpdaterUtils {

    public static LunEntity getLunEntity(DatabaseController dbCtrl, String storageDeviceId, LunObjectIdModel lunObjectIdModel) throws RipException {
        // The model is turned into its object ID string, which is matched against the LunId column
        // within the given storage device.
        String lunObjectId = FwUtil.createObjectId(lunObjectIdModel);
        List<LunEntity> lunEntityList = DatabaseFindUtils.findColumnFromStorage(dbCtrl, storageDeviceId, LunEntity.class, LunEntityFieldDef.LunId.getColumnFieldName(), lunObjectId);
        // A null or empty result gives null and exactly one row is returned. More than one row is
        // treated as an error and throws SearchException.
        if (lunEntityList == null || lunEntityList.size() == 0) {
            return null;
        } else if (lunEntityList.size() == 1) {
            return lunEntityList.get(0);
        } else {
            LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
            throw new SearchException(msg);
        }
    }


    public static List<LunEntity> getLunEntityList(DatabaseController dbCtrl, String storageDeviceId, LdevObjectIdModel ldevObjectIdModel) throws RipException {
        String ldevObjectId = FwUtil.createObjectId(ldevObjectIdModel);
        List<DatabaseEntities> result = new ArrayList<>();
        try (EntitiesAccessor dbAccessor = dbCtrl.openEntitiesAccessor()) {
            // The accessor is opened in try-with-resources, so it is closed before the results are
            // walked. The join links each LUN row's LdevUk to an LDEV's UK and keeps rows whose
            // LDEV has the requested LDEV ID.
            result = dbAccessor.from(LunEntity.class).leftJoin(LdevEntity.class).on(LunEntityFieldDef.LdevUk).is(LdevEntityFieldDef.UK)
                .where(LunEntityFieldDef.StorageDeviceId).is(storageDeviceId)
                .and(LdevEntityFieldDef.LdevId).is(ldevObjectId).select();
        }

        List<LunEntity> lunEntityList = new ArrayList<>();
        // Each result entry bundles entities from the joined tables, and only the LunEntity parts
        // are collected. If the query returns no rows, an empty list is returned rather than null.
        for (DatabaseEntities databaseEntities : result) {
            for (DatabaseEntity databaseEntity : databaseEntities.getEntities()) {
                if (databaseEntity instanceof LunEntity) {
                    lunEntityList.add((LunEntity)databaseEntity);
                }
            }
        }
        return lunEntityList;
    }


    public static List<LunEntity> getLunEntityList(DatabaseController dbCtrl, String storageDeviceId, HostGroupObjectIdModel hostGroupObjectIdModel) throws RipException {
        String hostGroupObjectId = FwUtil.createObjectId(hostGroupObjectIdModel);
        List<DatabaseEntities> result = new ArrayList<>();
        try (EntitiesAccessor dbAccessor = dbCtrl.openEntitiesAccessor()) {
            // Follows the same pattern as the LDEV variant, but joins HostGroupUk to the host
            // group's UK and filters on the host group's object ID.
            result = dbAccessor.from(LunEntity.class).leftJoin(HostGroupEntity.class).on(LunEntityFieldDef.HostGroupUk).is(HostGroupEntityFieldDef.UK)
                .where(LunEntityFieldDef.StorageDeviceId).is(storageDeviceId)
                .and(HostGroupEntityFieldDef.HostGroupId).is(hostGroupObjectId).select();
        }

        List<LunEntity> lunEntityList = new ArrayList<>();
        for (DatabaseEntities databaseEntities : result) {
            for (DatabaseEntity databaseEntity : databaseEntities.getEntities()) {
                if (databaseEntity instanceof LunEntity) {
                    lunEntityList.add((LunEntity)databaseEntity);
                }
            }
        }
        return lunEntityList;
    }
    

    public static List<LunEntity> getLunEntityFromLdevUk(DatabaseController dbCtrl, String storageDeviceId, long ldevUk) throws RipException {
        // The long unique key is compared as its decimal string, for example 42 becomes "42". The
        // finder's list is returned unchecked, with no null or size handling here.
        List<LunEntity> lunEntityList = DatabaseFindUtils.findColumnFromStorage(dbCtrl, storageDeviceId, LunEntity.class, LunEntityFieldDef.LdevUk.getColumnFieldName(), String.valueOf(ldevUk));
        return lunEntityList;
    }
    
    
    public static List<LunEntity> getLunEntityFromHostGroupUk(DatabaseController dbCtrl, String storageDeviceId, long hostGroupUk) throws RipException {
        // Follows the same string-key lookup as the LDEV variant, applied to the HostGroupUk
        // column.
        List<LunEntity> lunEntityList = DatabaseFindUtils.findColumnFromStorage(dbCtrl, storageDeviceId, LunEntity.class, LunEntityFieldDef.HostGroupUk.getColumnFieldName(), String.valueOf(hostGroupUk));
        return lunEntityList;
    }

    public static Lun getLun(RipManagerContext ripContext, RestAuthentication restAuth, LunObjectIdModel lunObjectIdModel) throws RipException {
        Lun lun = null;
        // The channel is opened with the inner auth object and closed as the try block exits,
        // before the null check runs.
        try (IChannel channel = RestUtil.openGeneralChannel(ripContext, restAuth.getAuth())) {
            CliFieldMapping.CliJavaMapping<CliLun> defs = null;
            // GetLunLogic needs the CLI-to-Java field mapping for CliLun to read LUN data.
            defs = CliFieldMapping.createCliJavaMapping(CliLun.class);
            GetLunLogic getLun = new GetLunLogic(defs);
            RestQuery query = new RestQuery();
            // The query carries both the REST authentication and the target storage that the read
            // runs against.
            query.setRestAuthentication(restAuth);
            query.setStorage(restAuth.getStorage());
            lun = getLun.getSpecifiedLun(channel, lunObjectIdModel, query, false);
        }
        
        // Any value that DataCheckUtils.checkIsNull flags is turned into null, so callers only
        // need a plain null test.
        if (DataCheckUtils.checkIsNull(lun)) {
            return null;
        }
        return lun;
    }


    public static List<Lun> getLunList(RipManagerContext ripContext, RestAuthentication restAuth, HostGroupObjectIdModel hostGroupObjectIdModel) throws RipException {
        List<Lun> lunList = new ArrayList<Lun>();
        try (IChannel channel = RestUtil.openGeneralChannel(ripContext, restAuth.getAuth())) {
            CliFieldMapping.CliJavaMapping<CliLun> defs = null;
            defs = CliFieldMapping.createCliJavaMapping(CliLun.class);
            GetLunLogic getLun = new GetLunLogic(defs);
            RestQuery query = new RestQuery();
            query.setRestAuthentication(restAuth);
            query.setStorage(restAuth.getStorage());
            // The port ID and host group number from the identifier select the LUNs. Whatever list
            // getAllLuns returns is passed back unchanged.
            lunList = getLun.getAllLuns(channel, hostGroupObjectIdModel.getPortId(), hostGroupObjectIdModel.getHostGroupNumber(), true, query);
        }
        return lunList;
    }


    public static LunEntity createLunEntity(DatabaseController dbCtrl, StorageEntity storage, Lun lun) throws RipException {
        // The basic fields come from LunEntityUtil. The links to the parent rows are resolved
        // next, both within the storage's device ID.
        LunEntity lunEntity = LunEntityUtil.lunToLunEntity(storage, lun);
        
        LdevObjectIdModel ldevObjectIdModel = LdevUpdaterUtils.createLdevObjectIdModel(lun.getLdevId());
        LdevEntity ldevEntity = LdevUpdaterUtils.getLdevEntity(dbCtrl, storage.getDevId(), ldevObjectIdModel);
        HostGroupObjectIdModel hostGroupObjectIdModel = HostGroupUpdaterUtils.createHostGroupObjectIdModel(lun.getPortId(), lun.getHostGroupNumber());
        HostGroupEntity hostGroupEntity = HostGroupUpdaterUtils.getHostGroupEntity(dbCtrl, storage.getDevId(), hostGroupObjectIdModel);
        
        // Both parents must already be stored. A LUN whose LDEV or host group row is missing
        // causes SearchException, so nothing is written for it in that case.
        if (ldevEntity == null || hostGroupEntity == null) {
            LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
            throw new SearchException(msg);
        } else {
            lunEntity.setLdevUk(ldevEntity.getUk());
            lunEntity.setHostGroupUk(hostGroupEntity.getUk());
            return lunEntity;
        }
    }


    public static LunEntity createLunEntity(DatabaseController dbCtrl, StorageEntity storage, Lun lun, LunEntity originLunEntity) throws RipException {
        // A fresh entity is built, and then the existing row's unique key is copied in so the
        // write targets that row. originLunEntity must be non-null because its getUk is called
        // directly.
        LunEntity lunEntity = createLunEntity(dbCtrl, storage, lun);
        lunEntity.setUk(originLunEntity.getUk());
        return lunEntity;
    }


    /**
     * Values are set as given, with no checks, and nulls pass through. The result keys both the
     * database lookups and the storage reads in this package.
     */
    public static LunObjectIdModel createLunObjectIdModel(String portId, Integer hostGroupNumber, Integer lun) {
        LunObjectIdModel lunObjectIdModel = new LunObjectIdModel();
        lunObjectIdModel.setPortId(portId);
        lunObjectIdModel.setHostGroupNumber(hostGroupNumber);
        lunObjectIdModel.setLunNumber(lun);
        return lunObjectIdModel;
    }
}
