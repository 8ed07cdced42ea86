/*
 * Resolves model field paths in search requests to the storage device id field and to nothing
 * else. Only the list form of getEntityFieldDef and getDefaultTargetFieldDef return results. The
 * other mapping methods all throw the exception built by Assert.unsupported().
 */
package com.elbelio.hscs.focus.rip.search.base.handler;

import com.elbelio.hscs.focus.rip.dmn.db.def.StorageEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityNotDefinedException;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityTypeMapper;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class SearchStorageEntityDevIdMapper extends EntityTypeMapper {
    private static final String STORAGE_DEVICE_ID = "storageDeviceId";

    public SearchStorageEntityDevIdMapper() {
        super(SearchStorageEntityDevIdMap.class);
    }

    @Override
    public Map<Class<? extends DatabaseEntity>, List<IEntityFieldDef>> getEntityDefMap(List<String> columnInfoList) throws EntityNotDefinedException {
        throw Assert.unsupported();
    }

    @Override
    public IEntityFieldDef getEntityFieldDef(String columnInfo) throws EntityNotDefinedException {
        throw Assert.unsupported();
    }

    @Override
    public IEntityFieldDef getEntityFieldDef(List<String> mappingInfo) throws EntityNotDefinedException {
        if (CollectionUtils.isEmpty(mappingInfo)) {
            Assert.fail();
        }

        // A path needs a model name and at least one field name, so a single-element list is
        // rejected with EntityNotDefinedException rather than answered with null.
        if (mappingInfo.size() < 2) {
            throw new EntityNotDefinedException();
        }

        // ModelクラスがStorageEntityかを判定する.
        try {
            // Unlike the size check above, a first element that the inherited getEntityType cannot
            // resolve yields null instead of an exception.
            getEntityType(mappingInfo.get(0));
        } catch (EntityNotDefinedException e) {
            return null;
        }

        // 最終フィールド名の判定結果を返却する.
        String modelFieldName = mappingInfo.get(mappingInfo.size() - 1);
        // Only the last element is compared, exactly and case-sensitively. For example, a path
        // ending in storageDeviceId gives DevId whatever lies between, while one ending in
        // storageDeviceID gives null.
        if (modelFieldName.equals(STORAGE_DEVICE_ID)) {
            return StorageEntityFieldDef.DevId;
        } else {
            return null;
        }
    }

    @Override
    public String getModelFieldName(String columnFieldName) {
        throw Assert.unsupported();
    }

    @Override
    public List<String> getModelFieldNames(String columnFieldName) {
        throw Assert.unsupported();
    }

    @Override
    public IEntityFieldDef getDefaultTargetFieldDef() {
        return StorageEntityFieldDef.DevId;
    }
}
