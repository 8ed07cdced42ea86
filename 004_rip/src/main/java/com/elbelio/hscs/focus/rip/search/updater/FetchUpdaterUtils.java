/*
 * Registers through the controller singleton the same REFRESH_DATABASE task on the "storages"
 * resource that the executor substitutes on deque overflow; any SearchException propagates to the
 * caller.
 */
package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.enums.FetchUpdateMode;

public class FetchUpdaterUtils {

    public static void performAllRefreshTask(StorageEntity storage) throws SearchException {

        FetchUpdateTask task = new FetchUpdateTask(FetchUpdateMode.REFRESH_DATABASE, storage, "storages", false, null);
        FetchUpdateTaskController.getInstance().registerTask(task);
    }

}
