package com.elbelio.hscs.focus.rip.rest.handler.lun;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LunObjectIdModel;

/**
 * LunObjectIdUtil.java
 */
public class LunObjectIdUtil
{
  /**
   * make LUN Object Id
   * @param lun : LUN Model
   * @return Lun Object Id
   * @throws RestException
   */
  public static String makeObjectIdForLun(Lun lun)
      throws RestException
  {
    // The object ID is built only from the port, host group and LUN number, so the LDEV does not
    // affect it.
    LunObjectIdModel lunmodel = new LunObjectIdModel();
    lunmodel.setPortId(lun.getPortId());
    lunmodel.setHostGroupNumber(lun.getHostGroupNumber());
    lunmodel.setLunNumber(lun.getLun());
    return ResourceUtil.createObjectId(lunmodel);
  }
}
