/*
 * Selects the local storages that should get general RAID Manager instances. It loads every
 * storage whose dkc_type is Local. It keeps only those that are non-null, have a model and are not
 * in cipher-proxy mode. A storage must also pass an address check that depends on whether the
 * architecture has GUM and on the product type.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.general;

import com.elbelio.hscs.focus.rip.dmn.base.ArchitectureAnalyzer;
import com.elbelio.hscs.focus.rip.rest.base.cipherproxy.CipherProxyUtils;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * 一般インスタンス制御担当
 */
public class GeneralInstanceUtils {

    /**
     * インスタンスを起動する対象ストレージ一覧を取得する
     * 
     * @param db
     *            データベースコントローラー
     * @return 対象ストレージ一覧
     * @throws DbException
     *             本メソッドの実行に失敗した場合
     */
    public static List<StorageEntity> getStartInstanceStorageList(DatabaseController db) throws DbException {

        List<StorageEntity> storageList = new ArrayList<StorageEntity>();
        
        // The accessor is closed by try-with-resources before filtering, so the loop below works
        // only on the already loaded list.
        try (EntityAccessor<StorageEntity> entityAccessor = db.openAccessor(StorageEntity.class)) {
            // ストレージを取得する
            storageList = entityAccessor.find("where dkc_type = ?", DkcType.Local);
        }

        // ストレージリストから対象外のストレージを除外する
        List<StorageEntity> checkedStorageList = new ArrayList<StorageEntity>();
        for (StorageEntity storage : storageList) {

            // チェック対象からNULLを除外する
            if (storage == null) {
                continue;
            }

            // チェック対象からモデルが空となるストレージを除外する
            if (storage.getModel() == null) {
                continue;
            }

            // CipherProxyモードのストレージの場合はRAID Managerインスタンスを生成しない。
            if (CipherProxyUtils.isCipherProxyMode(storage)) {
                continue;
            }
            
            // GUMを保持するアーキテクチャの場合
            if (ArchitectureAnalyzer.getInstance().hasGum(storage)) {
                // Disk Array用IPが両系とも存在する場合はRAID Managerインスタンスを生成する
                if (!((storage.getGum1Ip() != null) 
                        && (storage.getGum2Ip() != null)
                        && (storage.getVcmd1Ip() != null)
                        && (storage.getVcmd2Ip() != null))) {
                    // For a GUM architecture all four addresses are required (both GUM IPs and
                    // both VCMD IPs); one null among them skips the storage.
                    continue;
                }
            // HCS RESTの場合はRESTIPが存在する場合のみRAID Managerインスタンスを生成する
            } else {
                // Without GUM a storage is skipped only when the product type is HCS_REST and the
                // first VCMD IP is null; for any other product type it is kept.
                if (!(!ArchitectureAnalyzer.getInstance().isSpecifiedProductType(ProductType.HCS_REST)
                        || (storage.getVcmd1Ip() != null))) {
                    continue;
                }
            }

            checkedStorageList.add(storage);
        }

        return checkedStorageList;
    }
}
