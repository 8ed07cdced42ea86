/*
 * Decides whether one extra LDEV column may be used for one storage. It combines the column
 * definition's series and version rules with two usage flags supplied by the caller. Subclasses
 * fix the column and read the flags from configuration. The storage's model series and device ID
 * feed the lookups.
 */
package com.elbelio.hscs.focus.rip.search.db.object.ldev.additional;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.version.external.ExternalModuleVersionCache;
import com.elbelio.hscs.focus.rip.rest.version.external.enums.ExternalModuleVersionEnum;
import com.elbelio.hscs.focus.rip.search.db.enums.IAdditionalColumn;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Ldev追加カラム利用判定のベースクラス。ベースは判定の共通処理のみになる
 */
public class AdditionalColumnLogic {

    /**
     * ロガー
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(AdditionalColumnLogic.class);

    /** 追加カラム定義 */
    protected IAdditionalColumn additionalColumn;
    /** ストレージ情報 */
    protected StorageEntity storage;

    /**
     * コンストラクタ
     * @param storage ストレージ情報
     * @param additionalColumn 追加カラム定義
     */
    public AdditionalColumnLogic(StorageEntity storage, IAdditionalColumn additionalColumn) {
        this.storage = storage;
        this.additionalColumn = additionalColumn;
    }

    /**
     * 追加カラムが利用可能かを判定する<br>
     * 判定順1: 追加カラムの対象範囲か<br>
     * 判定順2: 強制利用フラグが有効であれば、追加カラムの対象範囲かの値に準ずる<br>
     * 判定順3: 利用フラグの設定を確認し、バージョンを判定する（バージョン判定省略可）
     * @param isForceUsedFlg ストレージのLDEV情報取得追加カラムの強制利用フラグ
     * @param isUsedFlg ストレージのLDEV情報取得追加カラムの利用フラグ
     * @return true 利用可能  false 利用不可
     */
    public boolean isSupportedColumn(boolean isForceUsedFlg, boolean isUsedFlg) {
        // The order of checks matters. A series outside the column's range is rejected even when
        // forced, and the force flag skips both the usage flag and the version check.
        final String METHOD_NAME = "isSupportedColumn";

        // 以下の判定の順に従って判定すること。
        // 1.追加カラムの対象範囲か
        if (!additionalColumn.isSupportedColumn(storage.getModel().getSeries())) {
            return false;
        }
        // 2.強制利用フラグが有効か
        if (isForceUsedFlg) {
            // 強制利用フラグが有効であれば、対象範囲内であるので利用可能
            return true;
        }
        // 3.利用フラグのチェック
        if (!isUsedFlg) {
            return false;
        }
        // 4.バージョンのチェック
        String supportVersion = additionalColumn.getSupportedVersion(storage.getModel().getSeries());
        if (supportVersion == null) {
            // バージョン指定なしなので利用可能
            return true;
        }

        // The storage's cached DKC micro version, looked up by device ID, must meet
        // supportVersion. A RipException is logged with its stack trace and makes the answer false
        // instead of propagating.
        try {
            // 最小DKC Microバージョンチェック
            return ExternalModuleVersionCache.getInstance().checkCacheSupportedVersion(storage.getDevId(),
                    ExternalModuleVersionEnum.DKC_MICRO_VERSION,
                    supportVersion);
        } catch (RipException e) {
            String stackTrace = ExceptionUtils.getStackTrace(e);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_TRACE(stackTrace));
        }

        return false;
    }
}
