/*
 * Defines the extra LDEV table columns. For a given storage series, each constant answers two
 * questions: whether the column applies at all, and which minimum DKC micro version string it
 * needs. AdditionalColumnLogic asks isSupportedColumn first. It calls getSupportedVersion only
 * when the column applies and no force flag is set, and it treats a null version as no version
 * requirement. RESOURCE_GROUP_ID and VIRTUAL_LDEV_ID accept the same three series, while
 * PARITY_GROUP_ID also accepts HM700 and R700.
 */
package com.elbelio.hscs.focus.rip.search.db.enums;

import com.elbelio.hscs.focus.rip.dmn.base.ArchitectureAnalyzer;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.rest.version.external.enums.DkcMicroVersionEnum;

/**
 * LDEV追加カラム情報を保持するenum<br>
 * 新しくLDEV情報テーブルに追加カラムを定義する場合、定義を行う
 */
public enum LdevAdditionalColumn implements IAdditionalColumn {

    /** リソースグループID */
    RESOURCE_GROUP_ID {
        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isSupportedColumn(StorageSeries storageSeries) {
            // Series membership is delegated to ArchitectureAnalyzer. Any series other than HM850,
            // HM800 and R800 makes the column unavailable before any flag or version is read.
            return ArchitectureAnalyzer.getInstance().containsSpecifiedStorageSeries(storageSeries, StorageSeries.HM850,
                    StorageSeries.HM800, StorageSeries.R800);
        }

        /**
         * {@inheritDoc}
         */
        public String getSupportedVersion(StorageSeries storageSeries) {
            // Each series maps to its own threshold, resolved for that series through
            // DkcMicroVersionEnum: HM800 uses SVOS_V_7_4, while HM850 and R800 use SVOS_V_8_3.
            switch (storageSeries) {
                case HM850:
                    return DkcMicroVersionEnum.SVOS_V_8_3.getVersion(StorageSeries.HM850);
                case HM800:
                    return DkcMicroVersionEnum.SVOS_V_7_4.getVersion(StorageSeries.HM800);
                case R800:
                    return DkcMicroVersionEnum.SVOS_V_8_3.getVersion(StorageSeries.R800);
                default:
                    return null;
            }
        }
    },

    /** 仮想LDEV ID */
    VIRTUAL_LDEV_ID {
        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isSupportedColumn(StorageSeries storageSeries) {
            return ArchitectureAnalyzer.getInstance().containsSpecifiedStorageSeries(storageSeries, StorageSeries.HM850,
                    StorageSeries.HM800, StorageSeries.R800);
        }

        /**
         * {@inheritDoc}
         */
        public String getSupportedVersion(StorageSeries storageSeries) {
            switch (storageSeries) {
                case HM850:
                    return DkcMicroVersionEnum.SVOS_V_8_3.getVersion(StorageSeries.HM850);
                case HM800:
                    return DkcMicroVersionEnum.SVOS_V_7_4.getVersion(StorageSeries.HM800);
                case R800:
                    return DkcMicroVersionEnum.SVOS_V_8_3.getVersion(StorageSeries.R800);
                default:
                    return null;
            }
        }
    },

    /** パリティグループID */
    PARITY_GROUP_ID {
        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isSupportedColumn(StorageSeries storageSeries) {
            return ArchitectureAnalyzer.getInstance().containsSpecifiedStorageSeries(storageSeries, StorageSeries.HM850,
                    StorageSeries.HM800, StorageSeries.R800, StorageSeries.HM700, StorageSeries.R700);
        }

        /**
         * {@inheritDoc}
         */
        public String getSupportedVersion(StorageSeries storageSeries) {
            // HM700 and R700 pass isSupportedColumn but fall to the default branch here. Their
            // null result lets AdditionalColumnLogic accept them without a micro version check
            // once the usage flag is on.
            switch (storageSeries) {
                case HM850:
                    return DkcMicroVersionEnum.SVOS_V_8_3.getVersion(StorageSeries.HM850);
                case HM800:
                    return DkcMicroVersionEnum.SVOS_V_7_4.getVersion(StorageSeries.HM800);
                case R800:
                    return DkcMicroVersionEnum.SVOS_V_8_3.getVersion(StorageSeries.R800);
                default:
                    return null;
            }
        }
    },
}
