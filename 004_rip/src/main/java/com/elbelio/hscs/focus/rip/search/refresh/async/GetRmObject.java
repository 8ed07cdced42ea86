/*
 * Callable that opens a RAID Manager channel for the authenticated storage and loads all its ports
 * into portList, using GetPortLogic with a CLI field mapping built for CliPort. The host group,
 * LUN, WWN and iSCSI lists start empty, and within this class they change only through their
 * setters. RefreshDatabase hands a finished instance to InformationOfDevice so the entity
 * registers can read these lists. RaidManagerException is translated into SearchException with an
 * SSB-dependent message.
 */
package com.elbelio.hscs.focus.rip.search.refresh.async;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPort;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.port.logic.GetPortLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.enums.InternalRefreshStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * RM get All ports
 *
 */
public class GetRmObject implements Callable<InternalRefreshStatus> {

  /** Logger */
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetRmObject.class);

  /**
   * The context supplies the manager context used to open the channel.
   */
  private SearchRipManagerContext srip;
  private Authentication auth;
  /**
   * Replaced as a whole by the result of getAllPorts each time call runs.
   */
  private List<Port> portList = new ArrayList<Port>();
  /**
   * This list and the following lists are never filled by getRmObject; their contents come only
   * from the setters.
   */
  private List<HbaWwn> hostWwnList = new ArrayList<HbaWwn>();
  private List<Lun> lunList = new ArrayList<Lun>();
  private List<HbaIscsi> hbaIscsiList = new ArrayList<HbaIscsi>();
  private List<HostGroup> hostGroupList = new ArrayList<HostGroup>();

  /**
   * @return the hostGroupList
   */
  public List<HostGroup> getHostGroupList() {
    return hostGroupList;
  }

  /**
   * @param hostGroupList the hostGroupList to set
   */
  public void setHostGroupList(List<HostGroup> hostGroupList) {
    // The setter swaps the list reference; the getter then returns that same list object.
    this.hostGroupList = hostGroupList;
  }

  /**
   * Constructor
   *
   * @param srip: Search rip manager context
   * @param auth: Authentication
   */
  public GetRmObject(SearchRipManagerContext srip, Authentication auth) {
    this.srip = srip;
    this.auth = auth;
  }

  /** {@inheritDoc} */
  @Override
  public InternalRefreshStatus call() throws RipException {
    // Failures surface only as exceptions from getRmObject; a normal return is always Succeeded.
    this.getRmObject();
    return InternalRefreshStatus.Succeeded;

  }

  public List<Port> getPortList() {
    return portList;
  }

  public void setPortList(List<Port> portList) {
    this.portList = portList;
  }

  public List<Lun> getLunList() {
    return lunList;
  }

  public void setLunList(List<Lun> lunList) {
    this.lunList = lunList;
  }

  public List<HbaWwn> getHostWwnList() {
    return hostWwnList;
  }

  public void setHostWwnList(List<HbaWwn> hostWwnList) {
    this.hostWwnList = hostWwnList;
  }

  public List<HbaIscsi> getHbaIscsiList() {
    return hbaIscsiList;
  }

  public void setHbaIscsiList(List<HbaIscsi> hbaIscsiList) {
    this.hbaIscsiList = hbaIscsiList;
  }

  /**
   * Get RM object for refesher object
   *
   * @throws RipException: Rip Exception
   */
  private void getRmObject() throws RipException {
    final String METHOD_NAME = "getRmObject";
    logger.beginMethod(METHOD_NAME);

    // open the storage channel
    try (IChannel channel = RestUtil.openGeneralChannel(srip.getRipManagerContext(), auth)) {

      // The CLI-to-Java field mapping for CliPort is built on each call and given to GetPortLogic
      // to parse port output.
      CliFieldMapping.CliJavaMapping<CliPort> def = CliFieldMapping.createCliJavaMapping(CliPort.class);
      GetPortLogic getPort = new GetPortLogic(def);
      // Replaces portList with the ports read over this channel; the flag is passed as true here.
      portList = getPort.getAllPorts(channel, true);
    } catch (RaidManagerException e) {
      SsbCode ssbCode = e.getSsbCode();
      // When both SSB parts are present, the message includes the command error and the
      // vendor-specific CCI name; otherwise the common refresh error is used.
      if (ssbCode != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
        String cciName = ReplacementWordsUtil.getReplacementWord(ReplacementKey.CCI, auth.getStorage().getVendorType());
        throw new SearchException(RipMessage.get().SEARCH_REFRESH_GET_RM_ERROR(e.getMessage(), cciName), e);
      } else {
        throw new SearchException(RipMessage.get().SEARCH_REFRESH_COMMON_ERROR(), e);
      }
    } finally {
      // Closing the method log in finally keeps begin and end paired even when the channel or port
      // read throws.
      logger.endMethod(METHOD_NAME);
    }
  }

}
