/*
 * Maps each searchable entity to its model class, the column used to order results, and an
 * insertion-ordered set of key column names. Each constant supplies its own getKeyColumns body,
 * which builds the set on the first call and caches it in keyColumns so that later calls return
 * the same instance. The order column and the key columns are set separately and can differ:
 * HOST_GROUP_ENTITY orders by host group id but is keyed by port id plus host group number.
 */
package com.elbelio.hscs.focus.rip.search.db.object;

import com.elbelio.hscs.focus.rip.search.db.def.HostGroupEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.HostIscsiEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.HostWwnEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.IscsiEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.LdevEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.LunEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.PortEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.WwnEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.HostIscsiEntity;
import com.elbelio.hscs.focus.rip.search.db.model.HostWwnEntity;
import com.elbelio.hscs.focus.rip.search.db.model.IscsiEntity;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.db.model.LunEntity;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;
import com.elbelio.hscs.focus.rip.search.db.model.WwnEntity;

import java.util.LinkedHashSet;

public enum SearchEntityDef {
    LDEV_ENTITY(LdevEntity.class, LdevEntityFieldDef.LdevId.getColumnFieldName()) {
        @Override
        LinkedHashSet<String> getKeyColumns() {
            // The set is built only while keyColumns is still null, so the first call creates it
            // and every later call on this constant returns that same object.
            if (keyColumns == null) {
                // An anonymous LinkedHashSet subclass is filled by its instance initializer, and
                // LinkedHashSet keeps insertion order, so key columns iterate in the order they
                // are added.
                keyColumns = new LinkedHashSet<String>() {
                    {
                        add(LdevEntityFieldDef.LdevId.getColumnFieldName());
                    }
                };
            }
            return keyColumns;
        }
    },
    PORT_ENTITY(PortEntity.class, PortEntityFieldDef.PortId.getColumnFieldName()) {
        @Override
        LinkedHashSet<String> getKeyColumns() {
            if (keyColumns == null) {
                keyColumns = new LinkedHashSet<String>() {
                    {
                        add(PortEntityFieldDef.PortId.getColumnFieldName());
                    }
                };
            }
            return keyColumns;
        }
    },
    HOST_GROUP_ENTITY(HostGroupEntity.class, HostGroupEntityFieldDef.HostGroupId.getColumnFieldName()){
        @Override
        LinkedHashSet<String> getKeyColumns() {
            if (keyColumns == null) {
                keyColumns = new LinkedHashSet<String>() {
                    {
                        // Host groups are keyed by two columns, port id first and host group
                        // number second. Code building key values must use the same order, as
                        // HostGroupEntityRegister does with {portId, hostGroupNumber}.
                        add(PortEntityFieldDef.PortId.getColumnFieldName());
                        add(HostGroupEntityFieldDef.HostGroupNumber.getColumnFieldName());
                    }
                };
            }
            return keyColumns;
        }
    },
    LUN_ENTITY(LunEntity.class, LunEntityFieldDef.Lun.getColumnFieldName()){
        @Override
        LinkedHashSet<String> getKeyColumns() {
            if (keyColumns == null) {
                keyColumns = new LinkedHashSet<String>() {
                    {
                        // The key column is the LunId field, while the order column passed to the
                        // constructor is the Lun field.
                        add(LunEntityFieldDef.LunId.getColumnFieldName());
                    }
                };
            }
            return keyColumns;
        }
    },
    ISCSI_ENTITY(IscsiEntity.class, IscsiEntityFieldDef.IscsiName.getColumnFieldName()) {
        @Override
        LinkedHashSet<String> getKeyColumns() {
            if (keyColumns == null) {
                keyColumns = new LinkedHashSet<String>() {
                    {
                        add(IscsiEntityFieldDef.IscsiName.getColumnFieldName());
                    }
                };
            }
            return keyColumns;
        }
    },
    HOST_ISCSI_ENTITY(HostIscsiEntity.class, HostIscsiEntityFieldDef.UK.getColumnFieldName()) {
        @Override
        LinkedHashSet<String> getKeyColumns() {
            if (keyColumns == null) {
                keyColumns = new LinkedHashSet<String>() {
                    {
                        // This constant is ordered by the UK column but keyed by the HostIscsiId
                        // column. HOST_WWN_ENTITY below follows the same pattern.
                        add(HostIscsiEntityFieldDef.HostIscsiId.getColumnFieldName());
                    }
                };
            }
            return keyColumns;
        }
    },
    WWN_ENTITY(WwnEntity.class, WwnEntityFieldDef.Wwn.getColumnFieldName()) {
        @Override
        LinkedHashSet<String> getKeyColumns() {
            if (keyColumns == null) {
                keyColumns = new LinkedHashSet<String>() {
                    {
                        add(WwnEntityFieldDef.Wwn.getColumnFieldName());
                    }
                };
            }
            return keyColumns;
        }
    },
    HOST_WWN_ENTITY(HostWwnEntity.class, HostWwnEntityFieldDef.UK.getColumnFieldName()) {
        @Override
        LinkedHashSet<String> getKeyColumns() {
            if (keyColumns == null) {
                keyColumns = new LinkedHashSet<String>() {
                    {
                        add(HostWwnEntityFieldDef.HostWwnId.getColumnFieldName());
                    }
                };
            }
            return keyColumns;
        }
    };
    /**
     * Runs once per constant when the enum is initialised; with no setters, both values stay fixed
     * afterwards.
     */
    SearchEntityDef(Class<?> entityClass, String orderColumn) {
        this.entityClass = entityClass;
        this.orderColumn = orderColumn;
    }
    public Class<?> getEntityClass() {
        return entityClass;
    }
    public String getOrderColumn() {
        return orderColumn;
    }
    /**
     * Every constant implements this. It returns the cached set itself, so a caller that changes
     * the set changes the keys seen by all later callers.
     */
    abstract LinkedHashSet<String> getKeyColumns();
    private Class<?> entityClass;
    private String orderColumn;
    /**
     * Each constant is its own instance and so holds its own cache; the field is null until that
     * constant's getKeyColumns first runs.
     */
    protected LinkedHashSet<String> keyColumns;
}
