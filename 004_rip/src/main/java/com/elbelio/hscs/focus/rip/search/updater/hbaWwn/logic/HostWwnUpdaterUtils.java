/*
 * Static helpers that link HBA WWN data read from the storage system (through GetHbaWwnLogic over
 * a channel) with HostWwnEntity rows in the search database. The lookup methods read stored
 * entities by HBA WWN object id, by host group object id, or by host group UK. The fetch methods
 * read live HbaWwn records from the device using the caller's authentication. createHostWwnEntity
 * turns a fetched HbaWwn into an entity and links it to stored host group and WWN rows by their
 * UKs, so those rows must already exist. The class holds no state, and methods that open an
 * accessor or a channel close it with try-with-resources.
 */
package com.elbelio.hscs.focus.rip.search.updater.hbaWwn.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHbaWwn;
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
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic.GetHbaWwnLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbawwnObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.db.def.HostGroupEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.HostWwnEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.HostWwnEntity;
import com.elbelio.hscs.focus.rip.search.db.model.WwnEntity;
import com.elbelio.hscs.focus.rip.search.db.object.wwn.HostWwnEntityUtil;
import com.elbelio.hscs.focus.rip.search.updater.hostgroup.logic.HostGroupUpdaterUtils;

import java.util.ArrayList;
import java.util.List;

public class HostWwnUpdaterUtils {

  /**
   * Finds the single HostWwnEntity in the given storage whose HostWwnId column equals the object
   * id built from the model. It returns null when nothing matches and throws SearchException when
   * more than one row matches, because the id must identify at most one row.
   */
  public static HostWwnEntity getHostWwnEntity(DatabaseController dbCtrl,
      String storageDeviceId, HbawwnObjectIdModel hbawwnObjectIdModel) throws RipException {

    List<HostWwnEntity> hostWwnEntityList = null;

    String hbaWwnObjectId = FwUtil.createObjectId(hbawwnObjectIdModel);
    hostWwnEntityList =
        DatabaseFindUtils.findColumnFromStorage(dbCtrl, storageDeviceId, HostWwnEntity.class,
            HostWwnEntityFieldDef.HostWwnId.getColumnFieldName(), hbaWwnObjectId);

    // A null result and an empty result both fall through to the final return null.
    if (hostWwnEntityList != null && hostWwnEntityList.size() != 0) {
      if (hostWwnEntityList.size() == 1) {
        return hostWwnEntityList.get(0);
      } else { // 2つ以上
        LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
        throw new SearchException(msg);
      }
    }

    return null;
  }



  /**
   * Selects the storage's host WWN rows whose host group has a HostGroupId equal to the object id
   * built from the model, joining HostWwn.HostGroupUk to HostGroup.UK. The list is empty when no
   * row matches.
   */
  public static List<HostWwnEntity> getHostWwnEntityList(DatabaseController dbCtrl,
      String storageDeviceId, HostGroupObjectIdModel hostGroupObjectIdModel) throws RipException {

    String hostGroupObjectId = FwUtil.createObjectId(hostGroupObjectIdModel);

    List<DatabaseEntities> result = new ArrayList<>();

    // The accessor is closed when this block ends, before the selected rows are unpacked below.
    try ( final EntitiesAccessor entitiesAccessor = dbCtrl.openEntitiesAccessor(); ) {
      result =
          entitiesAccessor.from(HostWwnEntity.class).leftJoin(HostGroupEntity.class)
              .on(HostWwnEntityFieldDef.HostGroupUk).is(HostGroupEntityFieldDef.UK)
              .where(HostWwnEntityFieldDef.StorageDeviceId).is(storageDeviceId)
              .and(HostGroupEntityFieldDef.HostGroupId).is(hostGroupObjectId).select();
    }

    List<HostWwnEntity> hostWwnEntityList = new ArrayList<>();
    for (DatabaseEntities databaseEntities : result) {
      for (DatabaseEntity databaseEntity : databaseEntities.getEntities()) {
        // Each joined result carries entities of both joined types, so only the HostWwnEntity
        // instances are collected and the HostGroupEntity parts are dropped.
        if (databaseEntity instanceof HostWwnEntity) {
          hostWwnEntityList.add((HostWwnEntity) databaseEntity);
        }
      }
    }

    return hostWwnEntityList;
  }


  /**
   * Finds host WWN rows in the storage by their HostGroupUk column, passing the long key as its
   * decimal string (for example 42 becomes "42"). The finder's list is returned unchanged.
   */
  public static List<HostWwnEntity> getHostWwnEntityFromHostGroupUk(DatabaseController dbCtrl,
      String storageDeviceId, long hostGroupUk) throws RipException {

    List<HostWwnEntity> hostWwnEntityList =
        DatabaseFindUtils.findColumnFromStorage(dbCtrl, storageDeviceId, HostWwnEntity.class,
            HostWwnEntityFieldDef.HostGroupUk.getColumnFieldName(), String.valueOf(hostGroupUk));

    return hostWwnEntityList;
  }


  /**
   * Reads one HBA WWN from the storage system through a general channel opened with the caller's
   * credentials. The RestQuery is bound to the same authentication and to its storage. Returns
   * null when DataCheckUtils reports the fetched value as null.
   */
  public static HbaWwn getHbaWwn(RipManagerContext ripContext, RestAuthentication restAuth,
      HbawwnObjectIdModel hbawwnObjectIdModel) throws RipException {

    HbaWwn hbaWwn = null;

    try (final IChannel channel = RestUtil.openGeneralChannel(ripContext, restAuth.getAuth());) {

      final CliFieldMapping.CliJavaMapping<CliHbaWwn> defs =
          CliFieldMapping.createCliJavaMapping(CliHbaWwn.class);
      final GetHbaWwnLogic getHbaWwn = new GetHbaWwnLogic(defs);

      RestQuery query = new RestQuery();
      query.setRestAuthentication(restAuth);
      query.setStorage(restAuth.getStorage());

      hbaWwn = getHbaWwn.getSpecifiedHbaWwn(channel, hbawwnObjectIdModel, query, false);
    }

    if (DataCheckUtils.checkIsNull(hbaWwn)) {
      return null;
    }

    return hbaWwn;

  }


  /**
   * Reads every HBA WWN of one host group from the storage system, using the port id and host
   * group number taken from the model. The empty list set here is replaced by whatever
   * getAllHbaWwns returns.
   */
  public static List<HbaWwn> getHbaWwnList(RipManagerContext ripContext,
      RestAuthentication restAuth, HostGroupObjectIdModel hostGroupObjectIdModel)
      throws RipException {

    List<HbaWwn> hbaWwnList = new ArrayList<>();

    try (final IChannel channel = RestUtil.openGeneralChannel(ripContext, restAuth.getAuth());) {

      final CliFieldMapping.CliJavaMapping<CliHbaWwn> defs =
          CliFieldMapping.createCliJavaMapping(CliHbaWwn.class);
      final GetHbaWwnLogic getHbaWwn = new GetHbaWwnLogic(defs);

      RestQuery query = new RestQuery();
      query.setRestAuthentication(restAuth);
      query.setStorage(restAuth.getStorage());

      hbaWwnList = getHbaWwn.getAllHbaWwns(channel, hostGroupObjectIdModel.getPortId(),
          hostGroupObjectIdModel.getHostGroupNumber(), query);
    }

    return hbaWwnList;

  }

  /**
   * Builds a new HostWwnEntity from a fetched HbaWwn and fills in its two foreign keys. The host
   * group UK is looked up by the HbaWwn's port id and host group number, and the WWN UK by its
   * host WWN. If either referenced row is missing, it throws SearchException, so host group and
   * WWN rows must be stored before their host WWN rows.
   */
  public static HostWwnEntity createHostWwnEntity(DatabaseController dbCtrl, StorageEntity storage,
      HbaWwn hbaWwn) throws RipException {

    HostWwnEntity hostWwnEntity = HostWwnEntityUtil.hbaWwnToHbaWwnEntity(storage, hbaWwn);

    HostGroupObjectIdModel hostGroupObjectIdModel = HostGroupUpdaterUtils.createHostGroupObjectIdModel(hbaWwn.getPortId(), hbaWwn.getHostGroupNumber());
    HostGroupEntity hostGroupEntity = HostGroupUpdaterUtils.getHostGroupEntity(dbCtrl,
        storage.getDevId(), hostGroupObjectIdModel);

    WwnEntity wwnEntity = WwnUpdaterUtils.getWwnEntity(dbCtrl, hbaWwn.getHostWwn());

    if (hostGroupEntity == null || wwnEntity == null) {
      LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
      throw new SearchException(msg);
    }

    hostWwnEntity.setHostGroupUk(hostGroupEntity.getUk());
    hostWwnEntity.setWwnUk(wwnEntity.getUk());

    return hostWwnEntity;
  }

  /**
   * エンティティとして取り出したhostWwnからhostWwnEntityを生成する。
   *
   * @param dbCtrl
   * @param storage
   * @param hbaWwn
   * @param originHostWwnEntity
   * @return
   * @throws RipException
   */
  public static HostWwnEntity createHostWwnEntity(DatabaseController dbCtrl, StorageEntity storage,
      HbaWwn hbaWwn, HostWwnEntity originHostWwnEntity) throws RipException {

    // All fields come from hbaWwn, as for a new entity, and only the UK is then copied from the
    // stored row.
    HostWwnEntity hostWwnEntity = createHostWwnEntity(dbCtrl, storage, hbaWwn);

    hostWwnEntity.setUk(originHostWwnEntity.getUk());

    return hostWwnEntity;
  }

  /**
   * HbawwnObjectIdModel型を作成できる
   *
   * @param portId
   * @param hostGroupNumber
   * @param wwn
   * @return
   */
  public static HbawwnObjectIdModel createHbawwnObjectIdModel(String portId, Integer hostGroupNumber, String wwn) {

    // The arguments are not checked, so null values are stored in the model as given.
    HbawwnObjectIdModel hbawwnObjectIdModel = new HbawwnObjectIdModel();

    hbawwnObjectIdModel.setPortId(portId);
    hbawwnObjectIdModel.setHostGroupNumber(hostGroupNumber);
    hbawwnObjectIdModel.setWwn(wwn);

    return hbawwnObjectIdModel;
  }
}
