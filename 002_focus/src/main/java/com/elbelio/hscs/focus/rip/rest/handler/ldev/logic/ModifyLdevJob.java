/*
 * Applies one or more LDEV setting changes from a ModifyLdevTemplate, each through its own
 * ModifyLdevUtils call on one shared channel. Which calls run depends on which template fields are
 * non-null. They run in a fixed order: relocation or tiering policy, relocation disable, new page
 * allocation tier, full allocation, data reduction mode, then label. executionCount is raised
 * before each call and passed along, and a failure once any command has started is wrapped in a
 * retry message naming the vendor's CCI word. setup must be called before executeJob.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * The Class ModifyLdevJob.
 */
public class ModifyLdevJob extends DefaultJob {
  
  private ModifyLdevTemplate template;
  /**
   * Kept so that the finally block can read the request context when it localizes an error
   * message.
   */
  private RestQuery restQuery; 
  /**
   * java logger instance
   */
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(ModifyLdevJob.class);

  /** Creates a job for accessing RAID device based on specified parameters.
   * 
   * @param resoruceType the resource type
   * @param rip The RipManagerContext object
   * @param auth The Authentication object
   * @param query The RestQuery object
   */
  public ModifyLdevJob(String resoruceType,
          RipManagerContext rip,
          Authentication auth,
          RestQuery query) {
    super(resoruceType, rip, auth, query);
    this.restQuery=query;
  }

  public void setup(ModifyLdevTemplate template) {
    this.template = template;
  }

  @Override
  public List<String> executeJob(JobContext context) throws RipException {

    final String METHOD_NAME = "executeJob";
    final Object[] logParam = {"JobContext=" + context};
    // endMethod is in the finally block, so the log bracket closes on success and on every thrown
    // exception.
    logger.beginMethod(METHOD_NAME,logParam);
    Boolean isThrowed = false;
    LogMsg msg = null;
    int statusCode = 0;
    String ldevId = template.getLdevId();
    Boolean isRelocationEnabled = template.getIsRelocationEnabled();
    String tierLevel = template.getTierLevel();
    String tier1AllocationRateMin = template.getTier1AllocationRateMin();
    String tier1AllocationRateMax = template.getTier1AllocationRateMax();
    String tier3AllocationRateMin = template.getTier3AllocationRateMin();
    String tier3AllocationRateMax = template.getTier3AllocationRateMax();
    String tierLevelForNewPageAllocation = template.getTierLevelForNewPageAllocation();
    Boolean isFullAllocationEnabled = template.getIsFullAllocationEnabled();
    String dataReductionMode = template.getDataReductionMode();
    String label = template.getLabel();
    
    Boolean tierParametersNotSpecified = false;
    
    int executionCount = 0;
    // The flag is true only when all four tier allocation rates are null; it goes only to the
    // relocation or tiering policy call.
    if (tier1AllocationRateMin == null && tier1AllocationRateMax == null
            && tier3AllocationRateMin == null && tier3AllocationRateMax == null) {
      tierParametersNotSpecified = true;
    }

    try (IChannel cli = RestUtil.openGeneralChannel(rip, auth)) {
      // Both this and the disable branch below can run in one request: isRelocationEnabled false
      // with tierLevel set gives count 1 here and count 2 for the disable call.
      if ((isRelocationEnabled != null && isRelocationEnabled) || tierLevel != null) {
        executionCount++;
        ModifyLdevUtils.executeRelocationOrTieringPolicyCmd(cli, template, tierParametersNotSpecified,
                executionCount);
      }

      if (isRelocationEnabled != null && !isRelocationEnabled) {
        executionCount++;
        ModifyLdevUtils.executeRelocationDisableCmd(cli, template, executionCount);
      }

      if (tierLevelForNewPageAllocation != null) {
        executionCount++;
        ModifyLdevUtils.executeNewPageAllocationCmd(cli, template, executionCount);
      }

      // Any non-null value, true or false, triggers the full allocation command.
      if (isFullAllocationEnabled != null) {
        executionCount++;
        ModifyLdevUtils.executeFullAllocationCmd(cli, template, executionCount);
      }
      if (dataReductionMode != null) {
        executionCount++;
        ModifyLdevUtils.executeModifyDrdCmd(cli, template, executionCount);
      }
      if (label != null) {
        executionCount++;
        ModifyLdevUtils.executeModifyLabelCmd(cli, template, executionCount);
      }
    } catch (RaidManagerException e) {
      LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e);
      SsbCode ssbCode = e.getSsbCode();
      if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
        isThrowed = true;
        // The count is raised before each command runs, so a failing first command already has
        // count 1; only an exception before any command keeps it at 0.
        if (executionCount > 0) {
          VendorType vendorType = this.auth.getStorage().getVendorType();
          String cciName = ReplacementWordsUtil.getReplacementWord(ReplacementKey.CCI, vendorType);
          // The new exception keeps the process result and SSB code but replaces the message with
          // retry text built from the SSB message and the vendor's CCI name.
          LogMsg combinationErrorMsg = RipMessage.get().DMN_RETRY_RM_ERROR(e.getSsbCode().getMessage(), cciName);
          throw new RaidManagerException(combinationErrorMsg, e.getProcessResult(), ssbCode);
        } else {
          throw e;
        }
      }
      // Without a full SSB code the error code is mapped to a message and an HTTP status, and the
      // throw is left to the finally block.
      ldevMsgIdSelector.errCodeAnalizer();
      msg = ldevMsgIdSelector.getMsg();
      statusCode = StatusCodeAnalyser.getHttpStatusCode(ldevMsgIdSelector.getErrorCode());
    } finally {
      logger.endMethod(METHOD_NAME);
      if (!isThrowed && msg != null) {
        if (executionCount > 0) {
          VendorType vendorType = this.auth.getStorage().getVendorType();
          String cciName = ReplacementWordsUtil.getReplacementWord(ReplacementKey.CCI, vendorType);
          // The message is first rendered for the request's context and then embedded in the retry
          // text, so the client sees it inside the combined message.
          LogMsg combinationErrorMsg = RipMessage.get().DMN_RETRY_RM_ERROR(
              ErrorUtil.getMessage(msg, restQuery.getRequestData().getContext()),
              cciName);
          throw new RestException(statusCode, combinationErrorMsg);
        } else {
          throw new RestException(statusCode, msg);
        }
      }
    }
    
    // Returns the id read from the template; if it is null the list holds a single null element.
    return Arrays.asList(ldevId);
  }
}
