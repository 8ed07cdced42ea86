package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

/**
 * Query parameters of the storage device.
 *
 */
public class LocalStorageDeviceQueryModel extends QueryModelBase {

  /** Detail information type */
  private String detailInfoType;

  /**
   * @return detailInfoType
   */
  public String getDetailInfoType() {
    // Plain text with no converter annotation, so the value is held as received.
    return detailInfoType;
  }

  /**
   * @param detailInfoType
   *          セットする detailInfoType
   */
  public void setDetailInfoType(String detailInfoType) {
    this.detailInfoType = detailInfoType;
  }
}
