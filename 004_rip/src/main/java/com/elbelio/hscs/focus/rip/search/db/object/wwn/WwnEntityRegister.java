/*
 * Builds the WWN table's rows from RMI host group detail data for one storage.
 * generateRmiObjectMap must run first so that dataObjectMap holds the host group detail list.
 * execute then loads all existing table rows and walks every host group of every detail entry. It
 * collects their WWNs into wwnMap, keyed by WWN string, and turns each distinct WWN into a
 * WwnEntity. Each entity is passed to addDatabaseRecordForUpdateOrInsert with its lowercase WWN as
 * key, and one commit at the end goes through a SearchDatabaseRegister that is closed afterwards.
 */
package com.elbelio.hscs.focus.rip.search.db.object.wwn;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroupInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceWWN;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.WwnEntity;
import com.elbelio.hscs.focus.rip.search.db.object.EntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.InformationOfDevice;
import com.elbelio.hscs.focus.rip.search.db.object.RmiDeviceInformationEnum;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * クラス名: WwnEntityRegister.java 概要:WWNテーブルを更新用モジュールです
 */
public class WwnEntityRegister extends EntityRegister<WwnEntity> {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(WwnEntityRegister.class);

    /**
     * Keyed by the WWN string as received, so a WWN listed under several host groups yields one
     * entry, and the last one put wins; the map is a field and is not cleared within execute.
     */
    private Map<String, RmiInterfaceWWN> wwnMap = new HashMap<String, RmiInterfaceWWN>();

    public WwnEntityRegister(SearchRipManagerContext srip, StorageEntity storage, InformationOfDevice rmRmiObject) {
        super(srip, storage, rmRmiObject, WwnEntity.class);
    }

    @Override
    public void execute(SearchRipManagerContext srip) throws DbException, RestException {
        final String METHOD_NAME = "execute";
        logger.beginMethod(METHOD_NAME);
        // 登録・更新対象のレコード
        WwnEntity wwnEntity = null;

        // テーブルに登録された全レコードを取得
        dbEntityMap = this.getDbMapAllFromEntity();

        // hostGroupInfoDetailの取得結果を取得
        List<RmiInterfaceHostGroupInfoDetail> hostGroupInfoDetailList =
                (List<RmiInterfaceHostGroupInfoDetail>) dataObjectMap
                        .get(RmiDeviceInformationEnum.HOST_GROUP_INFO_DETAIL.getName());
        // Only the values of this map are walked below; its keys are not read here.
        Map<String, RmiInterfaceHostGroupInfoDetail> hostGroupInfoDetailMap =
                generateDeviceInfoMap(hostGroupInfoDetailList);

        try {
            // The register is closed by try-with-resources before the outer finally logs the
            // method end; if any step inside throws, commitDatabaseRecord is never reached.
            try (SearchDatabaseRegister<WwnEntity> databaseRegister =
                    new SearchDatabaseRegister<WwnEntity>(srip, WwnEntity.class)) {
                // hostGroupInfoDetailMapからwwnMapを作成
                for (Map.Entry<String, RmiInterfaceHostGroupInfoDetail> hostGroupEntry : hostGroupInfoDetailMap.entrySet()) {
                    List<RmiInterfaceHostGroup> hostGroupList = hostGroupEntry.getValue().getHostGroupList();

                    for (RmiInterfaceHostGroup hostGroup : hostGroupList) {
                        // wwnMapを生成
                        setWwnMap(hostGroup);
                    }
                }

                // Iterates distinct WWNs only; with no host groups the loop does not run and only
                // the commit below happens.
                for (RmiInterfaceWWN wwn : wwnMap.values()) {
                    wwnEntity = getWwn(wwn);
                    // The key is the lowercased WWN set by generateWwnEntity, e.g. a received
                    // 50:0A:BC becomes key 50:0a:bc, and it is passed together with dbEntityMap,
                    // which holds the rows loaded at the start.
                    final String[] KEY_NAME = {wwnEntity.getWwn()};
                    addDatabaseRecordForUpdateOrInsert(wwnEntity, dbEntityMap, databaseRegister, KEY_NAME);
                }

                // DB反映
                databaseRegister.commitDatabaseRecord();
            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Left empty: the WWN rows are built only from the host group detail data placed by
     * generateRmiObjectMap.
     */
    @Override
    protected void generateRmLdevObjectMap(GetRmLdevObject rmLdevObject) {

    }

    @Override
    protected void generateRmObjectMap(GetRmObject rmObject) {

    }

    @Override
    public void generateRmiObjectMap(GetRmiObject rmiObject) {
        // Stores the host group detail result under the same name that execute reads it back by;
        // execute casts it to a list of RmiInterfaceHostGroupInfoDetail.
        dataObjectMap.put(RmiDeviceInformationEnum.HOST_GROUP_INFO_DETAIL.getName(),
                rmiObject.getHostGroupInfoDetail());
    }

    /**
     * setWwnMap メソッド wwnMapを生成
     *
     * @param hostGroup
     */
    private void setWwnMap(RmiInterfaceHostGroup hostGroup) {
        for (RmiInterfaceWWN wwn : hostGroup.getWwnList()) {
            wwnMap.put(wwn.getStringWwn(), wwn);
        }
    }

    /**
     * getWwn メソッド WWNテーブルに登録するEntityを取得<br/>
     *
     * @param wwn
     * @return WWNテーブルのEntityオブジェクト
     */
    private WwnEntity getWwn(RmiInterfaceWWN wwn) {
        return generateWwnEntity(wwn);
    }

    /**
     * generateWwnEntity メソッド WWNテーブルに登録するEntityを生成する<br/>
     *
     * @param wwn
     * @return WWNテーブルのEntityオブジェクト
     */
    private WwnEntity generateWwnEntity(RmiInterfaceWWN wwn) {
        // WWNテーブルのEntityオブジェクトを生成
        WwnEntity wwnEntity = new WwnEntity();

        // WWN設定
        wwnEntity.setWwn(wwn.getStringWwn().toLowerCase());

        return wwnEntity;
    }
}
