/*
 * Starts a format of one parity group. It sends raidcfg set rgrp with the fmt operation, wrapped
 * in two SSB set calls, over a general channel. It does not wait for the format to finish and
 * returns null instead of a list of ids. setup must supply the id before executeJob runs. CLI
 * errors without a full SSB code are mapped by ParityGroupMsgIdSelector into a RestException,
 * which finally throws.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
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
import com.elbelio.hscs.focus.rip.rest.enums.FormatOperationType;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.List;

/**
 * FormatParityGroupJob
 *
 */
public class FormatParityGroupJob extends DefaultJob{

    /**
     * Set by setup; null until then, in which case it is passed to the CLI as null.
     */
    private String parityGroupId;
    
    private static ICommonLogger logger =
            CommonLoggerFactory.getLogger(FormatParityGroupJob.class);

    public FormatParityGroupJob(String resoruceType,
            RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
        // Sets the same base-class flag as the delete job.
        this.setIsUsedCommandStatus(true);
    }

    public void setup(String parityGroupId) {
        this.parityGroupId = parityGroupId;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        String METHOD_NAME = "executeJob";
        Object logParam [] = new Object[] {"context="+ context};
        logger.beginMethod(METHOD_NAME, logParam);
        LogMsg msg = null;
        int statusCode = 0;
        // Returns as soon as the commands are accepted; there is no read-back loop.
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)){
            executeRaidConfigCommands(session);
        }catch(RaidManagerException e){
            ParityGroupMsgIdSelector parityGroupMsgIdSelector =
                    new ParityGroupMsgIdSelector(e);
                    SsbCode ssbCode = e.getSsbCode();
                    // Both SSB parts present means the original exception propagates; finally then
                    // sees no message and does not replace it.
                    if (e.getSsbCode() != null && ssbCode.getSsb1() != null
                            && ssbCode.getSsb2() != null) {
                        throw e;
                    } else {
                        parityGroupMsgIdSelector.errCodeAnalizer();
                        msg = parityGroupMsgIdSelector.getMsg();
                        statusCode = StatusCodeAnalyser.getHttpStatusCode(
                                parityGroupMsgIdSelector.getErrorCode());
                    }
                    
        }finally{
            // Replaces any exception still propagating with the mapped RestException.
            if (msg != null) {
                throw new RestException(statusCode, msg);
            }
            logger.endMethod(METHOD_NAME);
        }
        // Callers get null, not an empty list, on success.
        return null;
    }

    private void executeRaidConfigCommands(IChannel session) throws 
    RaidManagerException {
        
        session.createRaidCfg().set("ssb").execute(0);
        
        // For id 1-1 this builds -prgrp 1-1 -pope fmt, since name() returns the enum constant's
        // name.
        Object[] formatPGArgList = { "-prgrp", this.parityGroupId, 
                "-pope", FormatOperationType.fmt.name()};

        // Only the first and last calls are SSB set; a failure in any call stops the rest.
        session.createRaidCfg().set("rgrp", formatPGArgList).execute(0);
        
        session.createRaidCfg().set("ssb").execute(0);
    }
}
