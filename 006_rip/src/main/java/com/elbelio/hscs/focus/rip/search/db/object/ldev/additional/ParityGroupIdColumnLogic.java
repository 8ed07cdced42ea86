/*
 * Applies the shared availability check to the parity group ID column.
 */
package com.elbelio.hscs.focus.rip.search.db.object.ldev.additional;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.search.config.SearchConfigHolder;
import com.elbelio.hscs.focus.rip.search.db.enums.LdevAdditionalColumn;

/**
 * パリティグループID追加カラム利用判定クラス
 */

public class ParityGroupIdColumnLogic extends AdditionalColumnLogic {

    /**
     * コンストラクタ
     * @param storage ストレージ情報
     */
    public ParityGroupIdColumnLogic(StorageEntity storage) {
        super(storage, LdevAdditionalColumn.PARITY_GROUP_ID);
    }

    /**
     * 本追加カラムが利用可能かを判定する。<br>
     * @return true 利用可能  false 利用不可
     */
    public boolean isSupportedColumn() {
        // Both flags are re-read from the search environment configuration on each call and passed
        // to the base check, force flag first. HM700 and R700 need no version for this column, so
        // for them the usage flag alone decides.
        boolean isForceUsedLdevTableEnhance = SearchConfigHolder.getConfig().getSearchEnv().isForceUsedLdevTableEnhance();
        boolean isUsedLdevTableEnhance = SearchConfigHolder.getConfig().getSearchEnv().isUsedLdevTableEnhance();
        return isSupportedColumn(isForceUsedLdevTableEnhance, isUsedLdevTableEnhance);
    }

}
