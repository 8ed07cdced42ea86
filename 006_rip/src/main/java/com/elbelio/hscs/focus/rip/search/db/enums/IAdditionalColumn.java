package com.elbelio.hscs.focus.rip.search.db.enums;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;

/**
 * 追加カラムの実装インターフェース
 */
public interface IAdditionalColumn {

    /**
     * 追加カラムが指定したストレージの対象かを返す。
     * @param storageSeries ストレージシリーズ
     * @return true:対象, false:対象外
     */
    boolean isSupportedColumn(StorageSeries storageSeries);

    /**
     * 追加カラムがサポートするバージョンを取得する。
     * @param storageSeries ストレージシリーズ
     * @return バージョン文字列、null:バージョン指定なし
     */
    String getSupportedVersion(StorageSeries storageSeries);

}
