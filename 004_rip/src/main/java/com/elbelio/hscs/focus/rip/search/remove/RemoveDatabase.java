/*
 * Removes one storage device from the search database. removeDatabase runs three steps in a fixed
 * order: it deletes the rows of each related entity by the device ID, then cleans up the WWN and
 * iSCSI relations, then vacuums the database. An exception in any step skips the steps after it.
 */
package com.elbelio.hscs.focus.rip.search.remove;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.HostIscsiEntity;
import com.elbelio.hscs.focus.rip.search.db.model.HostWwnEntity;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.db.model.LunEntity;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;
import com.elbelio.hscs.focus.rip.search.db.model.RefreshStatusEntity;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;

import java.util.ArrayList;
import java.util.List;

public class RemoveDatabase {

    /**
     * ロガー
     **/
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(com.elbelio.hscs.focus.rip.search.remove.RemoveDatabase.class);

    /**
     * Entity classes whose rows are deleted by device ID. The list order sets the delete order,
     * and it is filled once in the static block below.
     */
    private static final List<Class<?>> STORAGE_RELATION_ENTITY_LIST =
            new ArrayList<Class<?>>();

    static {
        STORAGE_RELATION_ENTITY_LIST.add(LdevEntity.class);
        STORAGE_RELATION_ENTITY_LIST.add(LunEntity.class);
        STORAGE_RELATION_ENTITY_LIST.add(PortEntity.class);
        STORAGE_RELATION_ENTITY_LIST.add(HostGroupEntity.class);
        STORAGE_RELATION_ENTITY_LIST.add(HostWwnEntity.class);
        STORAGE_RELATION_ENTITY_LIST.add(HostIscsiEntity.class);
        STORAGE_RELATION_ENTITY_LIST.add(RefreshStatusEntity.class);

    }

    /**
     * storageEntity must be non-null, since its device ID is read for every entity.
     */
    public static void removeDatabase(SearchRipManagerContext srip, StorageEntity storageEntity)
            throws SearchException, DbException {

        final String METHOD_NAME = "removeDatabase";
        logger.beginMethod(METHOD_NAME);

        try {
            // ストレージ関連情報を一括削除
            removeStorage(srip, storageEntity);
            cleanupRelation(srip);
            vacuum(srip);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    private static void removeStorage(SearchRipManagerContext srip, StorageEntity storageEntity)
            throws SearchException, DbException {
        // Each entity gets its own register, closed by try-with-resources. An exception for one
        // entity stops the loop, so the entities after it are not processed.
        for (Class<?> entity : STORAGE_RELATION_ENTITY_LIST) {
            try (SearchDatabaseRegister<?> databaseRegister =
                    new SearchDatabaseRegister<>(srip, entity)) {

                databaseRegister.removeDatabase(storageEntity.getDevId());
            }
        }
    }

    /**
     * WWN・iSCSIの関係性をクリーンアップします。
     *
     * @param srip サーチRIPマネージャコンテキスト
     * @throws SearchException
     * @throws DbException
     */
    public static void cleanupRelation(SearchRipManagerContext srip)
            throws SearchException, DbException {

        // WWN cleanup runs before iSCSI cleanup. The method is public, so it can run apart from a
        // full removal.
        CleanupWwnRelation.cleanupWwnRelation(srip);
        CleanupIscsiRelation.cleanupIscsiRelation(srip);

    }

    private static void vacuum(SearchRipManagerContext srip)
            throws SearchException, DbException {
        // Built without an entity class and used only for the vacuum, which runs after all deletes
        // and relation cleanup.
        try (SearchDatabaseRegister<?> databaseRegister =
                new SearchDatabaseRegister<>(srip)) {

            databaseRegister.vacuum();
        }
    }
}
