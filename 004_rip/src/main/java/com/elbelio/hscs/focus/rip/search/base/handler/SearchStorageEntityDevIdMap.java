/*
 * Binds each search model class to the storage entity type, so that entity-type lookups made
 * through the IEntityMap interface can resolve any of the seven search models. Every constant
 * passes the same entity class, the one StorageEntityFieldDef.getType() returns, together with its
 * own model class. Every constant also overrides getEntityFieldDefClass to name
 * StorageEntityFieldDef as its field definition set. The mapper in this package hands this enum's
 * class to its superclass constructor.
 */
package com.elbelio.hscs.focus.rip.search.base.handler;

import com.elbelio.hscs.focus.rip.dmn.db.def.StorageEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityMap;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostGroup;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostIscsi;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostWwn;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchLdev;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchLun;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchPort;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchRefreshStatus;

/**
 * ストレージエンティティとDevidの項目を対応させる.
 */
public enum SearchStorageEntityDevIdMap implements IEntityMap {
    /**
     * All constants share one entity type and one field definition class, and only the model class
     * differs. Adding a search model therefore means adding a constant with the same two
     * StorageEntityFieldDef references and the new model class.
     */
    Ldev(StorageEntityFieldDef.getType(), SearchLdev.class) {
        @Override
        public Class<? extends IEntityFieldDef> getEntityFieldDefClass() {
            return StorageEntityFieldDef.class;
        }
    },
    Lun(StorageEntityFieldDef.getType(), SearchLun.class) {
        @Override
        public Class<? extends IEntityFieldDef> getEntityFieldDefClass() {
            return StorageEntityFieldDef.class;
        }
    },
    Port(StorageEntityFieldDef.getType(), SearchPort.class) {
        @Override
        public Class<? extends IEntityFieldDef> getEntityFieldDefClass() {
            return StorageEntityFieldDef.class;
        }
    },
    HostGroup(StorageEntityFieldDef.getType(), SearchHostGroup.class) {
        @Override
        public Class<? extends IEntityFieldDef> getEntityFieldDefClass() {
            return StorageEntityFieldDef.class;
        }
    },
    HostWwn(StorageEntityFieldDef.getType(), SearchHostWwn.class) {
        @Override
        public Class<? extends IEntityFieldDef> getEntityFieldDefClass() {
            return StorageEntityFieldDef.class;
        }
    },
    HostIscsi(StorageEntityFieldDef.getType(), SearchHostIscsi.class) {
        @Override
        public Class<? extends IEntityFieldDef> getEntityFieldDefClass() {
            return StorageEntityFieldDef.class;
        }
    },
    RefreshStatus(StorageEntityFieldDef.getType(), SearchRefreshStatus.class) {
        @Override
        public Class<? extends IEntityFieldDef> getEntityFieldDefClass() {
            return StorageEntityFieldDef.class;
        }
    };

    private Class<? extends BodyRootModelBase> modelType;
    private Class<? extends DatabaseEntity> entityType;

    /**
     * Parameters come in entity-then-model order, the reverse of the field declarations. So a
     * constant's first argument is always the entity type and its second the search model.
     */
    SearchStorageEntityDevIdMap(Class<? extends DatabaseEntity> entityType, Class<? extends BodyRootModelBase> modelType) {
        this.entityType = entityType;
        this.modelType = modelType;
    }

    @Override
    public Class<? extends DatabaseEntity> getEntityType() {
        return this.entityType;
    }

    @Override
    public Class<? extends BodyRootModelBase> getModelType() {
        return this.modelType;
    }
}
