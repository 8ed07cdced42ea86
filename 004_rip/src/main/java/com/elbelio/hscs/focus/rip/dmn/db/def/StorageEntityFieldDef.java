package com.elbelio.hscs.focus.rip.dmn.db.def;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;

/**
 * Maps each StorageEntity column to its field name, which must match the field in StorageEntity
 * exactly or lookups by name will miss.
 */
public enum StorageEntityFieldDef implements IEntityFieldDef {

  UK("uk"),

  // dkcType
  DkcType("dkcType"),

  // dev id
  DevId("devId"),

  // model
  Model("model"),

  // serial number
  SerialNumber("serialNumber"),

  // svp ip
  SvpIp("svpIp"),

  // rest ip
  RestIp("restIp"),

  // rest port
  RestPort("restPort"),

  // gum ip 1
  Gum1Ip("gum1Ip"),

  // gum ip 2
  Gum2Ip("gum2Ip"),

  // vcmd ip 1
  Vcmd1Ip("vcmd1Ip"),

  // vcmd port 1
  Vcmd1Port("vcmd1Port"),

  // vcmd ip 2
  Vcmd2Ip("vcmd2Ip"),

  // vcmd port 2
  Vcmd2Port("vcmd2Port"),

  // proxy ip1
  Proxy1Ip("proxy1Ip"),

  // proxy port1
  Proxy1Port("proxy1Port"),

  // proxy ip2
  Proxy2Ip("proxy2Ip"),

  // proxy port2
  Proxy2Port("proxy2Port"),

  // proxy ip3
  Proxy3Ip("proxy3Ip"),

  // proxy port3
  Proxy3Port("proxy3Port"),

  // communication mode 1
  CommunicationMode1("communicationMode1"),

  // communication mode 2
  CommunicationMode2("communicationMode2"),

  // vendor type
  VendorType("vendorType"),

  // RMI/API port
  RmiPort("rmiPort"),

  // storage user id
  StorageUserId("storageUserId"),

  // storage user password
  StorageUserPassword("storageUserPassword"),

  // license pp ids
  LicensePPIds("licensePPIds");

  /**
   * Shared by every constant, so all of them refer to the one StorageEntity table.
   */
  private static final Class<? extends DatabaseEntity> entityType = StorageEntity.class;

  private String columnFieldName;

  private StorageEntityFieldDef(final String columnFieldName) {
    this.columnFieldName = columnFieldName;
  }

  /**
   * Static form of getEntityType, so the entity class can be had without picking a constant.
   */
  public static Class<? extends DatabaseEntity> getType() {
    return entityType;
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
