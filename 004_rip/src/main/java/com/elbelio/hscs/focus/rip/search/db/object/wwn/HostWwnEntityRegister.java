/*
 * Syncs the host-to-WWN link table for one storage device from RMI port and host-group data.
 * generateRmiObjectMap must first store the port detail list and the host-group detail list in
 * dataObjectMap. execute then loads the existing link, host-group and WWN rows and walks every WWN
 * of every host group on a matched port. For each WWN it resolves the database host group by port
 * display name and group number. It builds a link entity with a generated host WWN ID for each WWN
 * row that matches case-insensitively, queues it as update or insert, queues stale rows for
 * delete, and commits once. The RM-based map builders do nothing.
 */
package com.elbelio.hscs.focus.rip.search.db.object.wwn;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroupInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePortInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceWWN;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.HbaWwnObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.HostWwnEntity;
import com.elbelio.hscs.focus.rip.search.db.model.WwnEntity;
import com.elbelio.hscs.focus.rip.search.db.object.EntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.InformationOfDevice;
import com.elbelio.hscs.focus.rip.search.db.object.RmiDeviceInformationEnum;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.db.util.MatchingInfoSearcher;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * SearchDatabaseのHostWwnテーブルへのデータ登録
 */
public class HostWwnEntityRegister extends EntityRegister<HostWwnEntity> {

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(HostWwnEntityRegister.class);

    /**
     * コンストラクタ
     * @param srip 検出コンテキストサービス
     * @param storage 検出するSTORAGE(DB)
     * @param rmRmiObject 装置から取得した情報
     */
    public HostWwnEntityRegister(SearchRipManagerContext srip, StorageEntity storage,
            InformationOfDevice rmRmiObject) {
        // Passing HostWwnEntity.class lets the base class's generic database helpers read and
        // write this table.
        super(srip, storage, rmRmiObject, HostWwnEntity.class);
    }

    /**
     * EntityRegisterのexecuteをHostWwnEntity向けにOverrideします。
     * @param srip 検出コンテキストサービス
     * @throws DbException DBに関する処理で例外が発生した場合
     * @throws RestException ホストWWN IDの生成で例外が発生した場合
     */
    @Override
    public void execute(SearchRipManagerContext srip) throws DbException, RestException {
        final String METHOD_NAME = "execute";
        logger.beginMethod(METHOD_NAME);

        RmiInterfacePortInfoDetail relatedPort = null;
        HostGroupEntity dbHostGroupEntity = null;
        WwnEntity dbWwnEntity = null;
        HostWwnEntity hostWwnEntity = null;
        String portId = null;
        String dbKey = null;
        String portIdKey = null;

        // データベースから全情報を取得
        dbEntityMap = getDbMapAllFromStorage();
        Map<String, HostGroupEntity> dbHostGroupEntityMap =
                getDbMapAllFromStorage(HostGroupEntity.class);
        Map<String, WwnEntity> dbWwnEntityMap = getDbMapAllFromEntity(WwnEntity.class);

        // These unchecked casts rely on generateRmiObjectMap having stored both lists under these
        // exact names.
        List<RmiInterfaceHostGroupInfoDetail> list = (List<RmiInterfaceHostGroupInfoDetail>) dataObjectMap
                .get(RmiDeviceInformationEnum.HOST_GROUP_INFO_DETAIL.getName());
        List<RmiInterfacePortInfoDetail> listp = (List<RmiInterfacePortInfoDetail>) dataObjectMap
                .get(RmiDeviceInformationEnum.PORT_INFO_DETAIL_LIST.getName());
        // Both maps are keyed so that a host-group detail's key can be used directly to find its
        // port.
        Map<String, RmiInterfacePortInfoDetail> portInfoDetailMap = generateDeviceInfoMap(listp);
        Map<String, RmiInterfaceHostGroupInfoDetail> hostGroupInfoDetailMap =
                generateDeviceInfoMap(list);

        try {
            try (SearchDatabaseRegister<HostWwnEntity> databaseRegister =
                    new SearchDatabaseRegister<>(srip, HostWwnEntity.class)) {

                for (Entry<String, RmiInterfaceHostGroupInfoDetail> hostGroupEntry : hostGroupInfoDetailMap
                        .entrySet()) {

                    List<RmiInterfaceHostGroup> rmiHostGroupList =
                            hostGroupEntry.getValue().getHostGroupList();
                    portIdKey = hostGroupEntry.getKey();
                    relatedPort = portInfoDetailMap.get(portIdKey);
                    // A host-group detail whose port is missing from the port list is skipped, so
                    // none of its WWNs get links.
                    if (relatedPort == null) {
                        // スキップ
                        continue;
                    }
                    // The port's display name, not the map key, is what identifies the port in the
                    // database host-group key.
                    portId = relatedPort.getPortDisplayName();

                    // RMI_HST_WWN_INFO情報からホストグループ番号をキーにHostGroupを検索

                    // DBよりHostGroupEntity情報を取得
                    for (RmiInterfaceHostGroup rmiHostGroup : rmiHostGroupList) {
                        for (RmiInterfaceWWN wwn : rmiHostGroup.getWwnList()) {
                            // RmiInterfaceWWNが含まれているホストグループ情報を取得
                            short hostGroupNumber =
                                    MatchingInfoSearcher.searchHostGroupNumber(rmiHostGroupList, wwn);
                            if (hostGroupNumber == -1) {
                                // スキップ
                                continue;
                            }

                            // RmiInterfaceWWNの紐づくHostGroupEntityを取得
                            String[] entitykeyName = { portId, String.valueOf(hostGroupNumber) };
                            // The key is built from the display name and the group number as text,
                            // such as a port name with "3"; it must match how the HostGroupEntity
                            // map was keyed.
                            dbKey = DatabaseFindUtils.generateMapKey(entitykeyName);
                            dbHostGroupEntity = dbHostGroupEntityMap.get(dbKey);
                            if (dbHostGroupEntity == null) {
                                // スキップ
                                continue;
                            }

                            // For each RMI WWN, every WWN row is scanned; each row that matches
                            // produces its own link record.
                            for (Entry<String, WwnEntity> wwnEntityEntry : dbWwnEntityMap.entrySet()) {
                                dbWwnEntity = wwnEntityEntry.getValue();
                                if (dbWwnEntity.getWwn().equalsIgnoreCase(wwn.getStringWwn())) {
                                    // 再格納(重複チェックあり)
                                    hostWwnEntity = getHostWwnList(dbHostGroupEntity, dbWwnEntity,
                                            wwn);
                                    String[] keyName =
                                            new String[] { hostWwnEntity.getHostWwnId() };
                                    // The generated host WWN ID is the key used against
                                    // dbEntityMap to choose between update and insert.
                                    addDatabaseRecordForUpdateOrInsert(hostWwnEntity, dbEntityMap,
                                            databaseRegister, keyName);
                                }
                            }
                        }
                    }
                }

                // RMI HOST WWN INFO LIST に存在しない古い情報を削除
                addDatabaseRecordForDelete(dbEntityMap, databaseRegister);
                // All queued inserts, updates and deletes are committed together, only after every
                // host group has been processed.
                databaseRegister.commitDatabaseRecord();
            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * ホストワールドワイド名オブジェクトの情報を決定します。
     * @param dbHostGroupEntity DBから取得したホストグループ情報
     * @param dbWwnEntity DBから取得したWWN情報
     * @param wwn RMI_INTERFACE_WWN情報
     * @return ホストワールドワイド名オブジェクトの情報
     * @throws RestException generateHostWwnEntity()で例外が発生した場合
     */
    private HostWwnEntity getHostWwnList(HostGroupEntity dbHostGroupEntity, WwnEntity dbWwnEntity,
            RmiInterfaceWWN wwn) throws RestException {

        // Simply delegates to generateHostWwnEntity.
        return generateHostWwnEntity(dbHostGroupEntity, dbWwnEntity, wwn);
    }

    /**
     * DBから取得及び{@link RmiInterfaceWWN}の情報を使って、 ホストワールドワイド名オブジェクトのインスタンスを生成します。
     * @param dbHostGroupEntity DBから取得したホストグループ情報
     * @param dbWwnEntity DBから取得したWWN情報
     * @param wwn {@link RmiInterfaceWWN}のインスタンス
     * @return ホストワールドワイド名オブジェクトのインスタンス
     * @throws RestException ホストWWN IDの生成で例外が発生した場合
     */
    private HostWwnEntity generateHostWwnEntity(HostGroupEntity dbHostGroupEntity,
            WwnEntity dbWwnEntity, RmiInterfaceWWN wwn) throws RestException {
        HostWwnEntity hostWwnEntity = new HostWwnEntity();
        HbaWwn hWwn = new HbaWwn();

        // The HbaWwn is built only to derive the object ID from the host group's port ID and
        // number and the database WWN.
        hWwn.setPortId(dbHostGroupEntity.getPortId());
        hWwn.setHostGroupNumber(dbHostGroupEntity.getHostGroupNumber());
        hWwn.setHostWwn(dbWwnEntity.getWwn());
        // The link points at the unique keys of the host-group and WWN rows rather than copying
        // their values.
        hostWwnEntity.setHostGroupUk(dbHostGroupEntity.getUk());
        hostWwnEntity.setWwnUk(dbWwnEntity.getUk());
        // hbaWwnObjectIdを生成
        hostWwnEntity.setHostWwnId(HbaWwnObjectIdUtil.makeObjectIdForHbaWwn(hWwn));

        // ワールドワイド名ニックネームが存在しない場合のデフォルト値"-"を設定する
        String wwnNickname = wwn.getWwnNickName();
        if ((wwnNickname == null) || (wwnNickname.isEmpty())) {
            hostWwnEntity.setWwnNickname("-");
        } else {
            hostWwnEntity.setWwnNickname(wwnNickname);
        }

        // The device ID comes from the storage given to the constructor, matching the scope of the
        // rows loaded in execute.
        hostWwnEntity.setStorageDeviceId(storage.getDevId());
        return hostWwnEntity;
    }

    /**
     * 処理なし。
     * @param rmLdevObject オブジェクト
     */
    @Override
    protected void generateRmLdevObjectMap(GetRmLdevObject rmLdevObject) {
    }

    /**
     * 処理なし。
     * @param rmObject オブジェクト
     */
    @Override
    protected void generateRmObjectMap(GetRmObject rmObject) {
    }

    /**
     * @param rmiObject rmi object
     */
    @Override
    public void generateRmiObjectMap(GetRmiObject rmiObject) {
        // These two entries are exactly what execute reads back and casts to lists.
        dataObjectMap.put(RmiDeviceInformationEnum.PORT_INFO_DETAIL_LIST.getName(),
                rmiObject.getPortInfoDetailList());
        dataObjectMap.put(RmiDeviceInformationEnum.HOST_GROUP_INFO_DETAIL.getName(),
                rmiObject.getHostGroupInfoDetail());
    }
}
