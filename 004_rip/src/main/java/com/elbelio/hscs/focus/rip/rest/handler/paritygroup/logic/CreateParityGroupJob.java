/*
 * Creates one or more parity groups and then waits until each can be read back. createParityGroup
 * turns a CreateParityGroupTemplate into raidcfg register rgrp arguments and sends them wrapped in
 * SSB set and query calls. It then polls GetParityGroupLogic every 15 seconds until every
 * requested id is found, returning the confirmed ids. setup must be called before executeJob. CLI
 * errors without a full SSB code become a message and HTTP status. Any message still set when the
 * method exits is thrown as a RestException from the finally block.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CreateParityGroupJob
 *
 */
public class CreateParityGroupJob extends DefaultJob {

    private static ICommonLogger logger = 
            CommonLoggerFactory.getLogger(CreateParityGroupJob.class);

    /**
     * Stays null until setup; createParityGroup reads every option from it.
     */
    private CreateParityGroupTemplate template= null;
    /**
     * Field mapping for CliParityGroup, built once in the constructor and handed to logic.
     */
    private CliFieldMapping.CliJavaMapping<CliParityGroup> defs = null;
    /**
     * Used only to read back each requested parity group while polling for completion.
     */
    private GetParityGroupLogic logic;
    /**
     * Created after the create command is sent; hasReachedMaxTime measures from that point.
     */
    private TimeWatch timeWatch = null;
    private RestQuery query= null;

    public CreateParityGroupJob(String resoruceType, RipManagerContext rip,
            Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
        defs = CliFieldMapping.createCliJavaMapping(CliParityGroup.class);
        logic = new GetParityGroupLogic(defs);
        this.query = query;
    }

    public void setup(CreateParityGroupTemplate template) {
        this.template = template;
    }

    @Override
    public List<String> executeJob(JobContext jobContext) throws RipException {
        String METHOD_NAME = "executeJob";
        Object[] logParam = {"JobContext=" + jobContext };
        logger.beginMethod(METHOD_NAME, logParam);

        try(IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            List<String> ret = new ArrayList<String>();
            List<String> createdPGIds = createParityGroup(session,
                    this.template);
            // Holds the ids in HashMap iteration order of statusCheckingMap, not in template
            // order.
            ret.addAll(createdPGIds);
            return ret;
        } finally{
            logger.endMethod(METHOD_NAME);
        }
    }

    
    private List<String> createParityGroup(IChannel session, 
            CreateParityGroupTemplate template) 
                    throws RipException {
        LogMsg msg = null;
        String msgParam = null, msgParamValue = null;
        int statusCode = 0;
        ParityGroup parityGroup = null;
        List<String> pgList = new ArrayList<String>();
        String varParityGroupId = template.getVarParityGroupId();
        String[] varConcatenatedPG = template.getVarConcatenatedParityGroupId();
        String[] varDriveLocations = template.getVarDriveLocations();
        String varRaidType  = template.getVarRaidType();
        // A null Boolean option leaves its CLI flag out of the command.
        Boolean varCopyBackMode = template.getVarIsCopyBackModeEnabled(); 
        Boolean varEncryption =  template.getVarIsEncryptionEnabled();  
        Boolean varAccleratedCompression =  
                template.getVarIsAcceleratedCompressionEnabled();
        Integer varClpr = template.getVarClpr();
        // Only used in the EX_INVARG branch, which reports the RAID type as the invalid value.
        msgParam = "raidType";
        msgParamValue = varRaidType;

        // maintains the status of parity group creation
        Map<String, Boolean> statusCheckingMap = new HashMap<>();
        // Worked example: id 1-1, drives 0-0 and 0-1, raid type 3D+1P, encryption true gives
        // -prgrp 1-1 -pdlcn 0-0 0-1 -prlv 3D1P -penc y.
        List<String> commandList = new ArrayList<>();
        try {
            if (varParityGroupId != null) {
                commandList.add("-prgrp");
                // Each id starts as false (not yet confirmed) and becomes true once read back.
                statusCheckingMap.put(varParityGroupId, false);
                commandList.add(varParityGroupId);
            }
            if (varConcatenatedPG != null && varConcatenatedPG.length > 0) {
                commandList.add("-pcrgrp");
                // Duplicate ids collapse to one map entry but still appear twice in the command.
                for (String concatenatedPG : varConcatenatedPG) {
                    statusCheckingMap.put(concatenatedPG, false);
                    commandList.add(concatenatedPG);
                }
            }
            commandList.add("-pdlcn");
            // Drive locations are required; a null array throws NullPointerException here.
            for (String driveLocation : varDriveLocations) {
                commandList.add(driveLocation);
            }
            commandList.add("-prlv");
            // For 3D+1P the split gives 3D and 1P, joined as 3D1P. The value needs at least one
            // plus sign, or raidType[1] throws ArrayIndexOutOfBoundsException.
            String[] raidType = varRaidType.split("\\+");
            commandList.add(raidType[0].toUpperCase() + raidType[1].toUpperCase()); 
            if (varEncryption != null && varEncryption) {
                commandList.add("-penc");
                commandList.add("y");
            }
            // Copy-back is sent only when explicitly false; null or true sends nothing. Encryption
            // and compression are sent only when true.
            if (varCopyBackMode != null && !varCopyBackMode) {
                commandList.add("-pcpbk");
                commandList.add("n");
            }
            if (varAccleratedCompression !=null && varAccleratedCompression) {
                commandList.add("-pifc");
                commandList.add("y");
            }
            if(varClpr != null) {
                commandList.add("-pclpr");
                commandList.add(varClpr.toString());
            }
            String[] commandListArray = commandList.toArray(
                    new String[commandList.size()]);
            // step1: send create PG command to CCI
            executeRaidConfigCommands(session, commandListArray);

            // step2: check PG creation status periodically
            this.timeWatch = new TimeWatch();
            boolean parityGroupIdExist = false;
            do {
                // Checked before each pass. msg is set before throwing, so the finally block
                // replaces this RipException with a RestException carrying status code 0.
                if (hasReachedMaxTime()) {
                    msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                    throw new RipException(msg);
                }
                for (Map.Entry<String, Boolean> pgEntry : 
                        statusCheckingMap.entrySet()) {
                    // Only unconfirmed entries are read back again. Calling put on an existing key
                    // does not change the HashMap's structure, so updating during iteration is
                    // allowed.
                    if (pgEntry.getValue()!=null) {
                        if(!pgEntry.getValue()) {
                            parityGroup = logic.getParityGroup(rip,
                                            query, pgEntry.getKey(), 
                                            false);
                            // The read-back id must equal the requested id exactly for the group
                            // to count as created.
                            if (parityGroup != null && 
                                    parityGroup.getParityGroupId().equals(
                                            pgEntry.getKey())) {
                                    pgList.add(parityGroup.getParityGroupId());
                                    statusCheckingMap.put(pgEntry.getKey(), 
                                            true);
                            }
                        }
                    }
                }
                // With no ids in the map, nothing is false. The loop then ends after one pass and
                // an empty list is returned.
                if (!statusCheckingMap.containsValue(false)) {
                    parityGroupIdExist = true;
                }
                if (!parityGroupIdExist) {
                    try {
                        // Sleeps only while some id is still unconfirmed.
                        Thread.sleep(15000L);
                    } catch (InterruptedException e) {
                        // An interrupt ends polling early and returns only the ids confirmed so
                        // far.
                        break;
                    }
                }
            } while(!parityGroupIdExist);
        } catch (RaidManagerException e) {
            ParityGroupMsgIdSelector parityGroupMsgIdSelector = 
                    new ParityGroupMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null 
                    && ssbCode.getSsb2() != null) {
                throw e;
            } else {
                // EX_INVARG is always reported as an invalid raidType character, whichever
                // argument caused it.
                if ("EX_INVARG".equals(parityGroupMsgIdSelector.getErrorCode())) {
                    msg = RipMessage.get()
                            .FW_REST_VALIDATOR_INVALID_CHARACTER(
                                    msgParam, msgParamValue);
                } else {
                    parityGroupMsgIdSelector.errCodeAnalizer();
                    msg = parityGroupMsgIdSelector.getMsg();
                }
                statusCode = StatusCodeAnalyser.getHttpStatusCode(
                        parityGroupMsgIdSelector.getErrorCode());
            }
        } finally {
            // Because this throw is in finally, it replaces any exception already propagating,
            // including the timeout RipException.
            if (msg != null) {
                throw new RestException(statusCode, msg);
            }
        }
        return pgList;
    }

    /**
     * Issues four calls in fixed order: set ssb, register rgrp with the built arguments, query
     * ssb, then set ssb again. Any of them throwing RaidManagerException skips the rest.
     */
    private void executeRaidConfigCommands(IChannel session, 
            String[] commandListArray) throws RaidManagerException {
        session.createRaidCfg().set("ssb").execute(0);

        session.createRaidCfg().register("rgrp", 
                (Object[]) commandListArray).execute(0);

        session.createRaidCfg().query("ssb").execute(0);
        session.createRaidCfg().set("ssb").execute(0);
    }

    /**
     * Divides stop() by 1000, 60 and 24 in integer steps. It returns true once the quotient
     * exceeds 24: a value of 36,000,000 gives 25 and times out, while 35,999,999 gives 24 and does
     * not.
     */
    private boolean hasReachedMaxTime() {
        long difftime = (this.timeWatch.stop() / 1000 / 60 / 24);

        if (difftime > 24) {
            return true;
        } else {
            return false;
        }
    }
}
