/*
 * Assigns one parity group to a CLPR. It opens a general channel and sends a single raidcfg set
 * clpr command, built from the template's CLPR id and the parity group id taken from the request's
 * object id. On success it returns that id in a one-element list. setup must supply the template
 * before executeJob runs. Failures whose SSB code has both parts propagate unchanged; other
 * failures are mapped through ClprMsgIdSelector to a message and an HTTP status.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCfg;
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
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprMsgIdSelector;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * AssignClprOfParityGroupJob
 */

public class AssignClprOfParityGroupJob extends DefaultJob {
   
    /**
     * Stays null until setup is called; executeJob dereferences it without a check.
     */
    private ClprTemplate template;
    /**
     * Kept here so executeJob can read the parity group id from the request's object id model.
     */
    private RestQuery query;
    private static ICommonLogger logger = 
            CommonLoggerFactory.getLogger(AssignClprOfParityGroupJob.class);

    public AssignClprOfParityGroupJob(String resoruceType,
            RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
        this.query = query;
    }
    
    public void setup(ClprTemplate template) {
        this.template = template;
    }


    @Override
    public List<String> executeJob(JobContext jobContext) throws RipException {
        String METHOD_NAME = "executeJob";
        Object[] logParam = {"jobContext=" + jobContext};
        logger.beginMethod(METHOD_NAME, logParam);

        List<String> ret = new ArrayList<String>();
        // The cast requires the query's object id model to be a ParityGroupObjectIdModel; any
        // other model type throws ClassCastException before a channel is opened.
        ParityGroupObjectIdModel parityGroupObjectIdModel = 
                (ParityGroupObjectIdModel)query.getObjectIdModel();
        String parityGroup = parityGroupObjectIdModel.getParityGroupId();

        // try-with-resources closes the channel before the catch block runs, so error mapping
        // never touches the session.
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)){
            RaidCfg raidcfg = session.createRaidCfg();
            
          //To assign clpr
            Integer clprId = template.getClprId();
            raidcfg.set("clpr","-pclpr",clprId,"-prgrp",parityGroup).execute(0);
            // The id is added only after execute returns without throwing, so the list is either
            // empty on failure or holds exactly this one id.
            ret.add(parityGroup);
    }catch (RaidManagerException e) {
        ClprMsgIdSelector clprMsgIdSelector = new ClprMsgIdSelector(e);
        SsbCode ssbCode=e.getSsbCode();
        // A code with both SSB parts is rethrown as is. A null SsbCode is caught by the first test
        // and goes to message mapping.
        if (e.getSsbCode() != null && ssbCode.getSsb1() != null 
                && ssbCode.getSsb2() != null) {
            throw e;
        } else {
            // errCodeAnalizer runs before getMsg and getErrorCode are read from the selector.
            clprMsgIdSelector.errCodeAnalizer();
            LogMsg msg = clprMsgIdSelector.getMsg();
            int statusCode = StatusCodeAnalyser.getHttpStatusCode(
                clprMsgIdSelector.getErrorCode(), false);
            // If no message can be mapped, the original exception is rethrown.
            if (msg != null) {
                throw new RestException(statusCode, msg);
            }
            throw e;
        }
    }finally{
        // Logs method exit on the success path and on every exception path.
        logger.endMethod("executeJob");
    }
        return ret;
}

}
