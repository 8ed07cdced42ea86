/*
 * Formats one LDEV and waits until the storage reports it back in normal status. executeJob resets
 * the command status, issues raidcom initialize with the template's operation type name, then
 * reads and resets the command status again. It then polls the LDEV through GetLdevLogic until its
 * status equals NML, checking a timeout before each poll and sleeping 15000 ms between tries.
 * Errors are mapped much as in the expand job, and setup must be called before executeJob.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * The Class FormatLdevJob.
 */
public class FormatLdevJob extends DefaultJob {
 
  private FormatTemplate template;
  private String ldevId;
  /**
   * check status interval time.
   */
  private static final int CHECK_STATUS_SEC = 15000;

  /**
   * variable used to check time.
   */
  private TimeWatch timewatch = null;

  /** Creates a job for accessing RAID device based on specified parameters.
   * 
   * @param resoruceType the resource type
   * @param rip The RipManagerContext object
   * @param auth The Authentication object
   * @param query The RestQuery object
   */
  public FormatLdevJob(String resoruceType,
          RipManagerContext rip,
          Authentication auth,
          RestQuery query) {
    super(resoruceType, rip, auth, query);
    // Marks this job in the base class as one that uses command status, matching the
    // command_status resets and read done in executeJob.
    setIsUsedCommandStatus(true);
  }

  public void setup(String ldevId,FormatTemplate template) {
    this.ldevId = ldevId;
    this.template = template;
  }

  @Override
  public List<String> executeJob(JobContext context) throws RipException {
    Boolean isThrowed = false;
    LogMsg msg = null;
    int statusCode = 0;
    Ldev formattingLdev = null;

    GetLdevLogic logic = new GetLdevLogic();
    // A fresh TimeWatch per run, so the timeout in hasReachedMaxTime is measured from this
    // execution.
    timewatch = new TimeWatch();
    Boolean formated = false;

    try (IChannel cli = RestUtil.openGeneralChannel(this.rip, auth)) {
      /* reset command status */
      cli
        .createRaidCom()
        .reset("command_status")
        .execute(0);

      /* start formatting the ldev */
      cli
          .createRaidCom()
          .initialize("ldev", "-ldev_id", this.ldevId, "-operation",
                  template.getOperationType().name())
          .execute(0);
      cli
          .createRaidCom()
          .getCommandStatus("command_status")
          .execute(0);
      cli
          .createRaidCom()
          .reset("command_status")
          .execute(0);
      /* poll the ldev status until it returns to normal */
      do {
        // The timeout is checked before every poll, the first one included, and raises a
        // RipException flagged so that finally does not wrap it.
        if (hasReachedMaxTime()) {
          msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
          isThrowed = true;
          throw new RipException(msg);
        } else {
          // Each poll opens and closes its own channel while the outer one stays open for the
          // whole job.
          try (IChannel rmCli = RestUtil.openGeneralChannel(this.rip, auth)) {
            formattingLdev = logic.getLdev(rmCli.getAuthentication().getStorage(), rmCli, ldevId, false, false);
          } catch (RipException e) {
            throw e;
          }
        }
        // Only an exact NML status ends the loop; a missing LDEV or a status such as BSY leads to
        // a 15000 ms sleep and another poll.
        if (formattingLdev != null && LdevConstants.LDEV_STATUS_NML.equals(formattingLdev.getStatus())) {
          formated = true;
        } else {
          try {
            Thread.sleep(CHECK_STATUS_SEC);
          } catch (InterruptedException e) {
            // An interrupt ends polling without the NML status having been seen, and the method
            // still returns the id list.
            break;
          }
        }
      } while (!formated);
    } catch (RaidManagerException e) {
      LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e);
      SsbCode ssbCode = e.getSsbCode();
      if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
        isThrowed = true;
        throw e;
      }
      // Unlike the expand job, every code without a full SSB goes through errCodeAnalizer, with no
      // special case for a missing object.
      ldevMsgIdSelector.errCodeAnalizer();
      msg = ldevMsgIdSelector.getMsg();
      statusCode = StatusCodeAnalyser.getHttpStatusCode(ldevMsgIdSelector.getErrorCode());
    } finally {
      if (!isThrowed && msg != null) {
        throw new RestException(statusCode,msg);
      }
    }
    return Arrays.asList(ldevId);
  }

  /** Return flag representing whether timeout.
  *
  * @return if timeout is returned true, otherwise false.
  */
 private boolean hasReachedMaxTime() {
   // Integer division of timewatch.stop() by 1000, 60 and 24 means true first comes at a value of
   // 36,000,000 (25 × 24 × 60 × 1000); 35,999,999 gives 24 and still returns false.
   final long difftime = (timewatch.stop() / 1000 / 60 / 24);
   if (difftime > 24) {
     return true;
   }
   return false;
 }
}
