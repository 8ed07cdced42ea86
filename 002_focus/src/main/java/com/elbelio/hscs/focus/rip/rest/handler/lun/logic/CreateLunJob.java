/*
 * Runs LUN creation as an asynchronous job. setup stores the templates, then executeJob opens one
 * channel, issues a raidcom add lun for each template in order, and collects the REST object ID of
 * every LUN created. createLun builds the CLI port argument from port ID and host group and
 * chooses between explicit and automatic LUN numbering. It turns CLI failures into either the
 * original RaidManagerException or a RestException whose status is derived from the error.
 */
package com.elbelio.hscs.focus.rip.rest.handler.lun.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliLun;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.lun.LunObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * CreateLunJob.java
 */
public class CreateLunJob extends DefaultJob
{
  /**
   * Set by setup, which must be called before executeJob runs.
   */
  private List<CreateLunTemplate>  input;
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateLunJob.class);

  public CreateLunJob(
      String resoruceType,
      RipManagerContext rip,
      Authentication auth,
      RestQuery query,
      GetLunLogic logic)
  {
    super(resoruceType, rip, auth, query);
  }

  public void setup(
      List<CreateLunTemplate> input)
  {
    this.input = input;
  }
  
  @Override
  public List<String> executeJob(JobContext context) throws RipException
  {
    // One channel serves all templates. The first failure ends the loop and the job, so IDs
    // gathered before it are not returned.
    try (IChannel session = RestUtil.openGeneralChannel(rip, auth))
    {
      List<String> ret = new ArrayList<String>();
      String LunId = null;
      
      // execute CLI
      for (CreateLunTemplate lun : input)
      {
        Lun created = createLun(session, lun);
        if (created != null)
        {
          LunId = LunObjectIdUtil.makeObjectIdForLun(created);
          ret.add(LunId);          
        }
      }
      return ret;
    }
  }

  /**
   * createLun
   * @param session
   * @param template : CreateLunTemplate
   * @return Lun
   * @throws RipException
   */
  private Lun createLun(IChannel session, CreateLunTemplate template) throws RipException
  {
    final String METHOD_NAME = "createLun";

    // Create RaidCom instance
    RaidCom raidCom = session.createRaidCom();

    String varPort = null;
    String varPortId = template.getVarportId();
    String varHostGroupNumber = template.getVarHostGroupNumber();
    String varLunId = template.getVarLun();
    String varLdevId = template.getVarLdev();
    // The CLI port argument joins port and host group with a hyphen; for example, port CL1-A and
    // host group 5 give CL1-A-5.
    varPort = varPortId + "-" + varHostGroupNumber;
    Lun luns = new Lun();
    Boolean isThrowed = false;
    LogMsg msg = null;
    int statusCode = 0;

    // Filled by execute only in the automatic-numbering branch, where it captures the LUN number
    // the storage assigned.
    RaidcomLunResultParser result = new RaidcomLunResultParser();

    try 
    {
      // Without a LUN number the command omits -lun_id and passes the parser so the assigned
      // number can be read; with a number, the output is not parsed.
      if (null == varLunId)
      {
        // If LUN id in Body Model is "null",
        // it means LUN ID is none.
        // Add "lun" command with "-ldev_id"
        raidCom.add("lun", "-ldev_id", varLdevId, "-port",
            varPort).execute(result, new int[] { 0 });
      }
      else
      {
        // If LUN id in Body Model has value,
        // add "lun" command with "-lun_id"
        raidCom.add("lun", "-lun_id", varLunId, "-ldev_id", varLdevId,
            "-port", varPort).execute(new int[] { 0 });
      }
      
      luns.setPortId(varPortId);
      // The host group string came from Integer.toString in the handler, so this parse reverses
      // it.
      luns.setHostGroupNumber(Integer.valueOf(varHostGroupNumber));

      if (varLunId != null)
      {
        luns.setLun(Integer.parseInt(varLunId));
      }
      else 
      {
        // for automatic lun allocation
        // parse result
        if (result != null && result.getResources() != null && result.getResources().size() > 0 && result.getResources().get(0) != null)
        {
          luns.setLun(((CliLun) result.getResources().get(0)).getLunNumber());
        }
        else
        {
          LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("result="+result);
          logger.put(METHOD_NAME, logMsg);
          msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
          logger.put(METHOD_NAME, msg);
          statusCode = 500;
          throw new RestException(statusCode,msg);
        }
      }
    }
    catch(RaidManagerException e)
    {
      // Analyze Message ID
      LunMsgIdSelector lunMsgIdSelector = new LunMsgIdSelector(e);
      SsbCode ssbCode = e.getSsbCode();
      // When the exception carries no complete SSB code, LunMsgIdSelector derives the message and
      // error code, StatusCodeAnalyser maps that code to an HTTP status, and the RestException is
      // raised in finally. When both SSB parts are present, the original exception is rethrown.
      if((e.getSsbCode() == null) || (ssbCode.getSsb1() == null) || (ssbCode.getSsb2() == null))
      {
        lunMsgIdSelector.errCodeAnalizer();
        msg = lunMsgIdSelector.getMsg();
        statusCode = StatusCodeAnalyser.getHttpStatusCode(lunMsgIdSelector.getErrorCode());
      }
      else
      {
        // Marks the rethrow so the finally block does not replace it with a RestException.
        isThrowed = true;
        throw e;
      }
    }
    finally 
    {
      if (!isThrowed && msg != null)
      {
        throw new RestException(statusCode,msg);
      }
    }
    return luns;
  }
}
