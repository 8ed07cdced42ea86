/*
 * Handles the virtual LDEV ID column for one storage. It runs the availability and refresh method
 * checks and builds LdevEntity objects that pair an LDEV ID with its virtual LDEV ID from RMI or
 * REST connection data. It also filters out LDEVs that belong to the physical storage. isDisplay
 * takes a resource group list like the one getPhysicalStorageResourceList returns, and it drops an
 * LDEV only when its group is in that list and its virtual ID equals its real ID. Both create
 * methods remove the matched element from the caller's list.
 */
package com.elbelio.hscs.focus.rip.search.db.object.ldev.additional;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceLdevIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceVirtualLdev;
import com.elbelio.hscs.focus.rip.dmn.utils.StorageUtil;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.LdevConstants;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.util.LdevUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.model.v1.VirtualStorage;
import com.elbelio.hscs.focus.rip.search.config.SearchConfigHolder;
import com.elbelio.hscs.focus.rip.search.db.enums.LdevAdditionalColumn;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.enums.RefreshMethod;
import com.elbelio.hscs.focus.rip.search.refresh.ModeSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 仮想LDEV ID追加カラム利用判定クラス
 */
public class VirtualLdevIdColumnLogic extends AdditionalColumnLogic {

    /** 物理ストレージ(meta_resource)のリソースグループID. */
    private static final int META_RESOURCE = 0;

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(VirtualLdevIdColumnLogic.class);

    /**
     * コンストラクタ
     * @param storage ストレージ情報
     */
    public VirtualLdevIdColumnLogic(StorageEntity storage) {
        super(storage, LdevAdditionalColumn.VIRTUAL_LDEV_ID);
    }

    /**
     * 本追加カラムが利用可能かを判定する。<br>
     * @return true 利用可能  false 利用不可
     */
    public boolean isSupportedColumn() {
        boolean isForceUsedLdevTableEnhance = SearchConfigHolder.getConfig().getSearchEnv().isForceUsedLdevTableEnhance();
        boolean isUsedLdevTableEnhance = SearchConfigHolder.getConfig().getSearchEnv().isUsedLdevTableEnhance();
        return isSupportedColumn(isForceUsedLdevTableEnhance, isUsedLdevTableEnhance);
    }

    /**
     * 全体更新の方法を判定する。
     * @return 全体更新の方法<br>
     *         null: 仮想LDEV ID追加カラムをサポートしていない。
     */
    public RefreshMethod getAllRefreshMethod() {
        // A null result means the column is unusable. Otherwise ModeSelector chooses the method
        // from the storage, here through getAllRefreshMethodFromRmi.
        if (!isSupportedColumn()) {
            // サポートしていない場合はnull値を返す
            return null;
        }
        // 追加カラム対応が出来ている場合はストレージに対して判定を行う。
        return ModeSelector.getAllRefreshMethodFromRmi(storage);
    }

    /**
     * 仮想ストレージ情報の全体更新の方法を判定する。
     * @return 全体更新の方法<br>
     *         null: 仮想LDEV ID追加カラムをサポートしていない。
     */
    public RefreshMethod getVirtualStorageAllRefreshMethod() {
        // Unlike getAllRefreshMethod, this chooses the method through
        // ModeSelector.getAllRefreshMethodFromRm; null again means the column is unusable.
        if (!isSupportedColumn()) {
            // サポートしていない場合はnull値を返す
            return null;
        }
        // 追加カラム対応が出来ている場合はストレージに対して判定を行う。
        return ModeSelector.getAllRefreshMethodFromRm(storage);
    }

    /**
     * RMIから取得した仮想LDEV情報から、LDEVEntityを作成する。
     * リストに存在しない場合はnullをかえす
     * @param virtualLdevList RMIの仮想LDEV一覧
     * @param ldevId LDEVID
     * @return LDEVEntity
     */
    public LdevEntity createLdevEntityFromRmi(List<RmiInterfaceVirtualLdev> virtualLdevList, int ldevId) {
        RmiInterfaceVirtualLdev foundData = null;
        for (RmiInterfaceVirtualLdev virtualLdev : virtualLdevList) {
            // The RMI entry's LDKC, CU and LDEV parts are combined into one number before it is
            // compared with ldevId; the first match ends the search.
            int rmiLdevId = StorageUtil.convertLdevNumber(virtualLdev.getLdkcId(), virtualLdev.getCuId(),
                    virtualLdev.getLdevId());
            if (rmiLdevId == ldevId) {
                foundData = virtualLdev;
                break;
            }
        }
        if (foundData != null) {
            // 見つかった場合はリストから削除。
            virtualLdevList.remove(foundData);
            LdevEntity ldevEntity = new LdevEntity();
            ldevEntity.setLdevId(ldevId);

            /* GADのリザーブ属性の場合は
             * VIRTUAL_LDEV_ID_GAD_RESERVED値を設定する
             */
            if (LdevUtil.isGadReserved(foundData.getAttrhuvm())) {
                ldevEntity.setVirtualLdevId(LdevConstants.VIRTUAL_LDEV_ID_GAD_RESERVED);
            } else {
                // Virtual LDEV IDの場合は、IDが有効かを判定し、有効でない場合はVIRTUAL_LDEV_ID_NOT_SETを設定する
                RmiInterfaceLdevIndex virtualLdev = foundData.getVirtualLdev();
                int virtualLdevId = StorageUtil.convertLdevNumber(virtualLdev.getLdkcNumber(), virtualLdev.getCuId(),
                        virtualLdev.getLdevId());
                // The RMI not-set value is translated into the stored not-set constant; any other
                // combined number is stored as the virtual LDEV ID.
                if (virtualLdevId == LdevConstants.RMI_VIRTUAL_LDEV_ID_NOT_SET.intValue()) {
                    ldevEntity.setVirtualLdevId(LdevConstants.VIRTUAL_LDEV_ID_NOT_SET);
                } else {
                    ldevEntity.setVirtualLdevId(virtualLdevId);
                }
            }
            return ldevEntity;
        }
        return null;
    }


    /**
     * RESTConnectionから取得した仮想LDEV情報から、LDEVEntityを作成する。
     * リストに存在しない場合はnullをかえす
     * @param virtualLdevList RESTConnectionの仮想LDEV一覧
     * @param ldevId LDEVID
     * @return LDEVEntity
     */
    public LdevEntity createLdevEntityFromRestConnection(List<Ldev> virtualLdevList, int ldevId) {
        Ldev foundData = null;
        for (Ldev virtualLdev : virtualLdevList) {
            // REST LDEVs already carry a plain LDEV ID, so no number conversion is needed, and the
            // virtual LDEV ID is copied as given.
            if (virtualLdev.getLdevId().intValue() == ldevId) {
                foundData = virtualLdev;
                break;
            }
        }
        if (foundData != null) {
            // 見つかった場合はリストから削除。
            virtualLdevList.remove(foundData);
            LdevEntity ldevEntity = new LdevEntity();
            ldevEntity.setLdevId(ldevId);
            ldevEntity.setVirtualLdevId(foundData.getVirtualLdevId());
            return ldevEntity;
        }
        return null;
    }

    /**
     * VirtualStorageListからmeta_resource(RID=0)を含むリソースの一覧を返却する
     * @param virtualStorageList VirtualStorageListの一覧
     * @return meta_resourceが存在する場合はRIDリスト、存在しない場合は空リスト
     */
    public List<Integer> getPhysicalStorageResourceList(List<VirtualStorage> virtualStorageList) {
        final String METHOD_NAME = "getPhysicalStorageResourceList";

        for (VirtualStorage virtualStorage : virtualStorageList) {
            // META_RESOURCE is 0, and the int is boxed so that contains finds an Integer 0. The
            // first virtual storage holding it wins, and its whole ID list is returned.
            if (virtualStorage.getResourceGroupIds().contains(META_RESOURCE)) {
                // meta_resourceが含まれているため返却する
                return virtualStorage.getResourceGroupIds();
            }
        }
        // meta_resourceが定義されていない場合は異常ログを上げて、処理を継続させる
        LogMsg log = RipMessage.get().TRACE_MAINTENANCE_ERROR("PhysicalStorage Resource List not found.");
        logger.put(METHOD_NAME, log);
        return new ArrayList<Integer>();
    }


    
    /**
     * 物理ストレージのメタリソースに属するLDEVを除外する。
     * @param ldevId LDEV ID
     * @param virtualLdevId 仮想LDEV ID
     * @param resourceGroupId リソースグループID
     * @param physicalStorageResourceList meta_resourceのリソースIDリスト
     * @return true 挿入対象  false 非挿入対象
     */
    public boolean isDisplay(int ldevId, int virtualLdevId, int resourceGroupId, List<Integer> physicalStorageResourceList) {
        // Both conditions must hold to hide an LDEV. For example, LDEV 5 with virtual ID 5 in
        // listed group 0 gives false, while virtual ID 7, or a group outside the list, gives true.
        if (physicalStorageResourceList.contains(resourceGroupId) && ldevId == virtualLdevId) {
            // meta-resourceに属する場合は仮想LDEV IDと実LDEV IDが一致しているものは表示しない。
            // 実LDEV IDと仮想LDEV IDが異なる場合は表示対象とする。
            return false;
        }
        return true;
    }
}
