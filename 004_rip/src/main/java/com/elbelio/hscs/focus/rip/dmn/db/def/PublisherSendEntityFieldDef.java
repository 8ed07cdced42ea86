/*
 * Ten constants describe the columns of PublisherSendEntity to the database framework, each
 * answering through IEntityFieldDef the entity class and the field name its column is bound to.
 */
package com.elbelio.hscs.focus.rip.dmn.db.def;

import com.elbelio.hscs.focus.rip.dmn.db.model.PublisherSendEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;

/**
 * Maps each PublisherSendEntity column to its field name, which must match the field in
 * PublisherSendEntity exactly.
 */
public enum PublisherSendEntityFieldDef implements IEntityFieldDef {

  UK("uk"),

  PublisherId("publisherId"),

  StorageDeviceId("storageDeviceId"),

  Model("model"),

  SerialNumber("serialNumber"),

  MqServerIp("mqServerIp"),

  MqServerPort("mqServerPort"),

  MqServerUserId("mqServerUserId"),

  MqServerUserSecret("mqServerUserSecret"),

  IsStorageEnable("isStorageEnable");

  /**
   * Static and shared, so every constant reports the same entity class; a constant added here
   * needs a matching field in PublisherSendEntity.
   */
  private static final Class<? extends DatabaseEntity> entityType = PublisherSendEntity.class;

  private String columnFieldName;

  private PublisherSendEntityFieldDef(final String columnFieldName) {
    this.columnFieldName = columnFieldName;
  }

  @Override
  public Class<? extends DatabaseEntity> getEntityType() {
    return entityType;
  }

  @Override
  public String getColumnFieldName() {
    return columnFieldName;
  }
}
