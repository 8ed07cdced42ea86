/*
 * Handles the resource group ID column for one storage. It checks whether the column may be used,
 * chooses the full refresh method, and builds LdevEntity objects that carry an LDEV ID and its
 * resource group ID. Two sources can be searched, RMI resource groups and REST connection resource
 * groups. Each search returns the first group that lists the requested LDEV, or null when none
 * does.
 */
package com.elbelio.hscs.focus.rip.search.db.object.ldev.additional;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceLdevIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.utils.StorageUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.ResourceGroup;
import com.elbelio.hscs.focus.rip.search.config.SearchConfigHolder;
import com.elbelio.hscs.focus.rip.search.db.enums.LdevAdditionalColumn;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.enums.RefreshMethod;
import com.elbelio.hscs.focus.rip.search.refresh.ModeSelector;

import java.util.List;

/**
 * リソースグループID追加カラム利用判定クラス
 */
public class ResourceGroupIdColumnLogic extends AdditionalColumnLogic {

    /**
     * コンストラクタ
     * @param storage ストレージ情報
     */
    public ResourceGroupIdColumnLogic(StorageEntity storage) {
        super(storage, LdevAdditionalColumn.RESOURCE_GROUP_ID);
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
     *         null: リソースグループID追加カラムをサポートしていない。
     */
    public RefreshMethod getAllRefreshMethod() {
        // A null result means the column is unusable, so callers must tell it apart from a real
        // method returned by ModeSelector.
        if (!isSupportedColumn()) {
            // サポートしていない場合はnull値を返す
            return null;
        }
        // 追加カラム対応が出来ている場合はストレージに対して判定を行う。
        return ModeSelector.getAllRefreshMethodFromRmi(storage);
    }


    /**
     * RMIから取得したリソースグループに紐づくLDEV情報から、LDEVEntityを作成する。
     * リストに存在しない場合はnullをかえす
     * @param resourceGroupList RMIのリソースグループ一覧
     * @param ldevId LDEVID
     * @return LDEVEntity
     */
    public LdevEntity createLdevEntityFromRmi(List<RmiInterfaceResourceGroup> resourceGroupList, int ldevId) {
        RmiInterfaceLdevIndex foundData = null;
        for (RmiInterfaceResourceGroup resourceGroup : resourceGroupList) {
            for (RmiInterfaceLdevIndex ldevIndex : resourceGroup.getLdevList()) {
                // RMI entries hold the LDKC, CU and LDEV parts separately. Each entry is combined
                // by StorageUtil.convertLdevNumber before it is compared with the caller's plain
                // LDEV ID.
                int rmiLdevId = StorageUtil.convertLdevNumber(ldevIndex.getLdkcNumber(), ldevIndex.getCuId(), ldevIndex.getLdevId());
                if (ldevId == rmiLdevId) {
                    foundData = ldevIndex;
                    // The break leaves only the inner loop; the check below then stops the outer
                    // loop at the group that owns the match.
                    break;
                }
            }
            if (foundData != null) {
                // 見つかった場合はリストから削除する
                resourceGroup.getLdevList().remove(foundData);
                LdevEntity ldevEntity = new LdevEntity();
                ldevEntity.setLdevId(ldevId);
                ldevEntity.setResourceGroupId(resourceGroup.getResourceGroupInfo().getResourceGroupId());
                return ldevEntity;
            }
        }
        return null;
    }


    /**
     * RESTConnectionから取得したリソースグループに紐づくLDEV情報から、LDEVEntityを作成する。
     * リストに存在しない場合はnullをかえす
     * @param resourceGroupList RESTConnectionのリソースグループ一覧
     * @param ldevId LDEVID
     * @return LDEVEntity
     */
    public LdevEntity createLdevEntityFromRestConnection(List<ResourceGroup> resourceGroupList, int ldevId) {
        for (ResourceGroup resourceGroup : resourceGroupList) {
            // Groups without an LDEV ID list are skipped. Unlike the RMI variant, nothing is
            // removed here, and the first group containing the ID wins.
            if (resourceGroup.getLdevIds() == null) {
                continue;
            }
            for (Integer ldevInteger : resourceGroup.getLdevIds()) {
                if (ldevInteger.intValue() == ldevId) {
                    LdevEntity ldevEntity = new LdevEntity();
                    ldevEntity.setLdevId(ldevId);
                    ldevEntity.setResourceGroupId(resourceGroup.getResourceGroupId());
                    return ldevEntity;
                }
            }
        }
        return null;
    }
}
