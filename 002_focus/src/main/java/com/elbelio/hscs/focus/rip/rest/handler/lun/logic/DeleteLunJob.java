/*
 * Deletes LUN paths as an asynchronous job. setup stores the templates, then executeJob opens one
 * channel, runs raidcom delete lun for each template in turn, and returns the object ID of each
 * deleted LUN, rebuilt from the same port, host group and LUN values. CLI failures are handled as
 * in CreateLunJob, except that the RestException is built from the message alone, with no explicit
 * status code.
 */
package com.elbelio.hscs.focus.rip.rest.handler.lun.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.lun.LunObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;

import java.util.ArrayList;
import java.util.List;

/**
 * DeleteLunJob.java
 */
public class DeleteLunJob extends DefaultJob
{
  /**
   * Must be set by setup before executeJob; only the port, host group and LUN fields are read.
   */
  private List<CreateLunTemplate>  templates;

  public DeleteLunJob(
      String resoruceType,
      RipManagerContext rip,
      Authentication auth,
      RestQuery query)
  {
    super(resoruceType, rip, auth, query);
  }

  public void setup(
      List<CreateLunTemplate> templates)
  {
    this.templates = templates;
  }
  
  @Override
  public List<String> executeJob(JobContext context) throws RipException
  {
    List<String> ret = new ArrayList<>();
    String varLun;
    String varportId;
    String varHostgroup;
    String varPort;
    String lunId = null;
    LogMsg msg = null;
    Boolean isThrowed = false;

    try (IChannel session = RestUtil.openGeneralChannel(rip, auth))
    {
      for (CreateLunTemplate template : templates)
      {
        varLun = template.getVarLun();
        
        varportId = template.getVarportId();
        varHostgroup = template.getVarHostGroupNumber();
        // Uses the same port argument form as creation; for example, CL1-A and 5 give CL1-A-5.
        varPort = varportId + "-" + varHostgroup;

        RaidCom raidCom = session.createRaidCom();
        raidCom.delete("lun", "-port",varPort, "-lun_id", varLun).execute(new int[]
        { 0 });

        // The ID is built from the request values rather than from CLI output, using the same
        // three fields as the object ID model the delete was addressed by.
        Lun lun = new Lun();
        lun.setPortId(varportId);
        lun.setHostGroupNumber(Integer.parseInt(varHostgroup));
        lun.setLun(Integer.parseInt(varLun));
        lunId = LunObjectIdUtil.makeObjectIdForLun(lun);
        ret.add(lunId);
      }

    }
    catch(RaidManagerException e)
    {
      // Analyze Message ID
      LunMsgIdSelector lunMsgIdSelector = new LunMsgIdSelector(e);
      SsbCode ssbCode = e.getSsbCode();
      // Without a complete SSB code, the selector's message is raised as a RestException from
      // finally. Otherwise the original exception is rethrown, and isThrowed keeps finally from
      // replacing it. Either way, LUNs deleted earlier in the loop stay deleted and their IDs are
      // not returned.
      if((e.getSsbCode() == null) || (ssbCode.getSsb1() == null) || (ssbCode.getSsb2() == null))
      {
        lunMsgIdSelector.errCodeAnalizer();
        msg = lunMsgIdSelector.getMsg();
      }
      else
      {
        isThrowed = true;
        throw e;
      }
    }
    finally 
    {
      if (!isThrowed && msg != null)
      {
        throw new RestException( msg);
      }
    }
    return ret;
  }
}
