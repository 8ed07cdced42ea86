package com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl;

import com.elbelio.hscs.focus.rip.dmn.usr.GumInfo;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.util.List;

/**
 * Link between GumManager and the polling thread that feeds it.
 */
public interface IGumManager {
  /**
   * Just forwards to getMasterGum().
   *
   * @see #getMasterGum()
   */
  public GumInfo getGum() throws RestException;

  /**
   * Get master GUM for GUM API.
   *
   * @return GUM info.
   * @throws RestException in case no GUM can be provided.
   */
  public GumInfo getMasterGum() throws RestException;


  /**
   * Called by the polling thread to make the manager reload its GUM information.
   */
  public void giveNotice();

  public List<GumInfo> getAllGumInfo();

  /**
   * Should return quickly since the polling thread calls it.
   */
  void notifyMasterGumChange(GumInfo oldGumInfo, GumInfo newGumInfo);
}
