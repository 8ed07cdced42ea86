/*
 * Extends one LDEV by a requested capacity with a single raidcom extend command on a general RAID
 * manager channel, then returns the LDEV id as the job result. setup must run before executeJob,
 * since executeJob reads the id and the ExpandTemplate that setup stores. A RaidManagerException
 * carrying both SSB parts is rethrown unchanged. Any other RaidManagerException is mapped to a
 * message and an HTTP status, and the finally block turns that into a RestException.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * The Class ExpandLdevJob.
 */
public class ExpandLdevJob extends DefaultJob {

  private ExpandTemplate template;
  private String ldevId;
 
  /** Creates a job for accessing RAID device based on specified parameters.
   * 
   * @param resoruceType the resource type
   * @param rip The RipManagerContext object
   * @param auth The Authentication object
   * @param query The RestQuery object
   */
  public ExpandLdevJob(String resoruceType, 
          RipManagerContext rip,
          Authentication auth,
          RestQuery query) {
    super(resoruceType, rip, auth, query);
  }

  public void setup(String ldevId,ExpandTemplate template) {
    this.ldevId = ldevId; 
    this.template = template;
  }

  @Override
  public List<String> executeJob(JobContext context) throws RipException {
    Boolean isThrowed = false;
    LogMsg msg = null;
    int statusCode = 0;

    // The channel is closed by try-with-resources before the catch or finally blocks run.
    try (IChannel cli = RestUtil.openGeneralChannel(rip, auth)) {
      // Block capacity wins when both are set; otherwise the byte-format string is passed, even if
      // it is also null.
      if (template.getAdditionalBlockCapacity() != null) {
        cli
        .createRaidCom().extend("ldev", "-ldev_id", this.ldevId,
                "-capacity", template.getAdditionalBlockCapacity())
        .execute(0);
      } else {
        cli
        .createRaidCom().extend("ldev", "-ldev_id", this.ldevId,
                "-capacity", template.getAdditionalByteFormatCapacity())
        .execute(0);
      }
    } catch (RaidManagerException e) {
      LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e);
      SsbCode ssbCode = e.getSsbCode();
      if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
        // Setting this flag keeps the finally block from replacing the rethrown exception with a
        // RestException.
        isThrowed = true;
        throw e;
      }
      // The no-object code gets its own cannot-be-extended message and skips errCodeAnalizer;
      // every other code uses the selector's message.
      if (ldevMsgIdSelector.getErrorCode().equals("EX_ENOOBJ")) {
        msg = RipMessage.get().REST_LDEV_CANNOT_BE_EXTENDED();
      } else {
        msg = ldevMsgIdSelector.getMsg();
        ldevMsgIdSelector.errCodeAnalizer();
      }
      statusCode = StatusCodeAnalyser.getHttpStatusCode(ldevMsgIdSelector.getErrorCode());
    } finally {
      if (!isThrowed && msg != null) {
        throw new RestException(statusCode,msg);
      }
    }
    // The list holds just the id; null is returned only when setup was given a null id.
    if (ldevId != null) {
      return Arrays.asList(ldevId);
    }
    return null;
  } 
}
