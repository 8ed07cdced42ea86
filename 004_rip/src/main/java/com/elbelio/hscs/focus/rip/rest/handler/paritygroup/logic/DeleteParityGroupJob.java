/*
 * Deletes one parity group and waits until it can no longer be read back. executeJob opens a
 * channel, sends raidcfg delete rgrp wrapped in SSB set and query calls, then polls
 * GetParityGroupLogic every 15 seconds while the group still appears. It returns the requested id.
 * setup must provide that id first. Error handling matches the create job: full SSB codes
 * propagate, others are mapped to a RestException thrown from finally.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliParityGroup;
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
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * DeleteParityGroupJob
 *
 */
public class DeleteParityGroupJob extends DefaultJob {

    /**
     * Set by setup; used both in the delete command and in each read-back.
     */
    private String parityGroupId;
    private TimeWatch timewatch = null;
    private RestQuery query= null;
    private static ICommonLogger logger = 
            CommonLoggerFactory.getLogger(DeleteParityGroupJob.class);

    /**
     * Field mapping for CliParityGroup, passed to logic for polling.
     */
    private CliFieldMapping.CliJavaMapping<CliParityGroup> defs = null;
    private GetParityGroupLogic logic;

    public DeleteParityGroupJob(String resoruceType, RipManagerContext rip,
            Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
        this.defs = CliFieldMapping.createCliJavaMapping(CliParityGroup.class);
        this.logic = new GetParityGroupLogic(defs);
        this.query = query;
        this.setIsUsedCommandStatus(true);
    }

    public void setup(String parityGroupId) {
        this.parityGroupId = parityGroupId;
    }

    @Override
    public List<String> executeJob(JobContext jobContext) throws RipException {
        String METHOD_NAME = "executeJob";
        Object[] logParam = {"JobContext=" + jobContext};
        logger.beginMethod(METHOD_NAME, logParam);
        LogMsg msg = null;
        int statusCode = 0;
        List<String> ret = new ArrayList<String>();
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)){

            // The timer starts before the delete command is sent, so the command's own time counts
            // toward the timeout.
            this.timewatch = new TimeWatch();
            ParityGroup parityGroup = null;
            executeRaidConfigCommands(session);
            boolean parityGroupIdExist = false;
            do {
                // msg is set before throwing, so the finally block turns the timeout into a
                // RestException with status code 0.
                if (hasReachedMaxTime()) {
                    msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                    throw new RipException(msg);
                }
                parityGroup = logic.getParityGroup(rip, query, 
                        this.parityGroupId, false);
                // A non-null group with a different id leaves the flag at its previous value.
                if (parityGroup != null && 
                        parityGroup.getParityGroupId().equals(
                        this.parityGroupId)) {
                    parityGroupIdExist = true;
                } else if (parityGroup == null) {
                    parityGroupIdExist = false;
                }
                // The first read that returns null ends the loop with no sleep.
                if (parityGroupIdExist) {
                    try {
                        Thread.sleep(15000L);
                    } catch (InterruptedException e) {
                        // An interrupt stops waiting; the id is still added to the result in
                        // finally.
                        break;
                    }
                }
            } while(parityGroupIdExist);

        } catch (RaidManagerException e) {
            ParityGroupMsgIdSelector parityGroupMsgIdSelector = 
                    new ParityGroupMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            // A null SsbCode, or one missing either part, goes to message mapping instead of being
            // rethrown.
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null 
                    && ssbCode.getSsb2() != null) {
                throw e;
            } else {
                parityGroupMsgIdSelector.errCodeAnalizer();
                msg = parityGroupMsgIdSelector.getMsg();
                statusCode = StatusCodeAnalyser.getHttpStatusCode(
                        parityGroupMsgIdSelector.getErrorCode());
            }
        } finally {
            if (msg != null) {
                throw new RestException(statusCode, msg);
            }
            // Runs on every exit that does not throw a RestException here. The result is the
            // requested id, not a read-back value.
            ret.add(parityGroupId);
            logger.endMethod(METHOD_NAME);
        }
        return ret;
    }

    /**
     * Sends set ssb, delete rgrp for this id, query ssb and set ssb in that order; a failure stops
     * the sequence.
     */
    private void executeRaidConfigCommands(IChannel session) 
            throws RaidManagerException {
        session.createRaidCfg().set("ssb").execute(0);
        session.createRaidCfg().
        delete("rgrp", "-prgrp", this.parityGroupId).execute(0);
        session.createRaidCfg().query("ssb").execute(0);
        session.createRaidCfg().set("ssb").execute(0);
    }

    /**
     * Uses the same threshold as the create job: true once stop() divided by 1000, 60 and 24
     * exceeds 24.
     */
    private boolean hasReachedMaxTime() {
        long difftime = (this.timewatch.stop() / 1000 / 60 / 24);

        if (difftime > 24) {
            return true;
        } else {
            return false;
        }
    }
}
