package com.elbelio.hscs.focus.rip.search.db.migration;

import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.RefreshStatusEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.enums.RefreshStatusesStatus;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values that the search database migration writes into existing records.
 */
public final class SearchMigrationRecordDef {

    private SearchMigrationRecordDef() {
    }

    /**
     * A refresh that was not finished when the server was upgraded can't go on after the
     * migration: its status becomes Failed, so that the storage is refreshed again.
     *
     * @return the column values of a refresh status that the migration marks failed, in order
     */
    public static Map<IEntityFieldDef, Object> getUpdateFailedStatus() {
        // LinkedHashMap keeps the columns in put order, and the caller receives them in that
        // order.
        Map<IEntityFieldDef, Object> values = new LinkedHashMap<>();
        // Stored as the enum name, so renaming Failed changes the value written.
        values.put(RefreshStatusEntityFieldDef.Status, RefreshStatusesStatus.Failed.name());
        // Each call builds a new map, and callers cannot change it.
        return Collections.unmodifiableMap(values);
    }
}
