/*
 * Applies the changes given in a ModifyLdevTemplate to one LDEV by running up to six RAID Manager
 * commands through ModifyLdevUtils on a single channel. A command runs only when its template
 * field is set, the commands always run in the same order, and each one receives a running count
 * of the commands started so far. When a command fails after at least one has started, the error
 * message is wrapped in a retry message that names the CLI, which tells the caller that some
 * earlier changes may already be applied.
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

public class ModifyLdevJob extends DefaultJob {
    private ModifyLdevTemplate template;
    private RestQuery restQuery;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ModifyLdevJob.class);

    public ModifyLdevJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
        this.restQuery = query;
    }

    /**
     * executeJob reads every setting from this template, so setup must be called before it.
     */
    public void setup(ModifyLdevTemplate template) {
        this.template = template;
    }

    /**
     * Logs entry and exit, runs the commands the template asks for, and returns a one-element list
     * holding the LDEV ID.
     */
    public List<String> executeJob(JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";

        Object[] logParam = { "JobContext=" + context };
        logger.beginMethod(METHOD_NAME, logParam);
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

        // The flag is true only when all four tier allocation rates are null; it is passed to the
        // relocation or tiering policy command.
        if (tier1AllocationRateMin == null && tier1AllocationRateMax == null && tier3AllocationRateMin == null
                && tier3AllocationRateMax == null) {
            tierParametersNotSpecified = true;
        }

        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            // Runs when relocation is true or a tier level is given. With relocation false and
            // tier level "3", this command runs with count 1 and the disable command below runs
            // with count 2.
            if ((isRelocationEnabled != null && isRelocationEnabled) || tierLevel != null) {
                // Each count is raised before its command starts, so a failure in the first
                // command already sees a count of 1; the count is 0 only if the failure occurs
                // before any command starts.
                executionCount++;
                ModifyLdevUtils.executeRelocationOrTieringPolicyCmd(session, template,
                        tierParametersNotSpecified, executionCount);
            }
            if (isRelocationEnabled != null && !isRelocationEnabled) {
                executionCount++;
                ModifyLdevUtils.executeRelocationDisableCmd(session, template, executionCount);
            }
            if (tierLevelForNewPageAllocation != null) {
                executionCount++;
                ModifyLdevUtils.executeNewPageAllocationCmd(session, template, executionCount);
            }
            if (isFullAllocationEnabled != null) {
                executionCount++;
                ModifyLdevUtils.executeFullAllocationCmd(session, template, executionCount);
            }
            if (dataReductionMode != null) {
                executionCount++;
                ModifyLdevUtils.executeModifyDrdCmd(session, template, executionCount);
            }
            if (label != null) {
                executionCount++;
                ModifyLdevUtils.executeModifyLabelCmd(session, template, executionCount);
            }
        } catch (RaidManagerException e1) {
            LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e1);
            SsbCode ssbCode = e1.getSsbCode();
            // Missing SSB data leads to a message and HTTP status taken from LdevMsgIdSelector;
            // the finally block then throws them.
            if (e1.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
                ldevMsgIdSelector.errCodeAnalizer();
                msg = ldevMsgIdSelector.getMsg();
                statusCode = StatusCodeAnalyser.getHttpStatusCode(ldevMsgIdSelector.getErrorCode());
            } else {
                isThrowed = true;
                // With a full SSB code and at least one command started, the SSB message is
                // wrapped with the CLI name from ReplacementWordsUtil for the storage's vendor
                // type, keeping the process result and SSB code; a null SSB message rethrows the
                // original exception.
                if (executionCount > 0) {
                    VendorType vendorType = this.auth.getStorage().getVendorType();
                    String cciName = ReplacementWordsUtil.getReplacementWord(ReplacementKey.CCI, vendorType);
                    if (e1.getSsbCode().getMessage() == null) {
                        throw e1;
                    } else {
                        LogMsg combinationErrorMsg = RipMessage.get()
                                .DMN_RETRY_RM_ERROR(e1.getSsbCode().getMessage(), cciName);
                        throw new RaidManagerException(combinationErrorMsg, e1.getProcessResult(), ssbCode);
                    }
                } else {
                    throw e1;
                }
            }
        } finally {
            // Runs on every path, so method exit is logged before any exception leaves.
            logger.endMethod(METHOD_NAME);
            if (!isThrowed) {
                if (msg != null) {
                    // After a command has started, the selected message is rendered in the
                    // request's context by ErrorUtil and wrapped in the same retry message,
                    // keeping the status code from StatusCodeAnalyser.
                    if (executionCount > 0) {
                        VendorType vendorType = this.auth.getStorage().getVendorType();
                        String cciName = ReplacementWordsUtil.getReplacementWord(ReplacementKey.CCI, vendorType);
                        LogMsg combinationErrorMsg = RipMessage.get().DMN_RETRY_RM_ERROR(
                                ErrorUtil.getMessage(msg, this.restQuery.getRequestData().getContext()), cciName);
                        throw new RestException(statusCode, combinationErrorMsg);
                    } else {
                        throw new RestException(statusCode, msg);
                    }
                }
            }
        }
        return Arrays.asList(ldevId);
    }
}
