package com.elbelio.hscs.focus.rip.rest.handler.drive.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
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
import com.elbelio.hscs.focus.rip.rest.enums.DriveSpareConversionEnum;
import com.elbelio.hscs.focus.rip.rest.enums.DriveUsageEnum;
import com.elbelio.hscs.focus.rip.rest.handler.drive.util.DriveUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Drive;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * This class is used to Modify of drive resources
 *
 */
public class ModifyDriveJob extends DefaultJob {

    /**
     * This must be set through setup before executeJob runs, because both the command and the
     * monitoring read the drive location and spare value from it.
     */
    private ModifyDriveTemplate template;
    //To get the status of operation for every 15sec
    private static final int CHECK_STATUS_SEC = 15000;
    //Time taken for checking the progress of the operation
    private TimeWatch timeWatch = null;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ModifyDriveJob.class);

    /**
     * This constructor accept all default properties
     *
     * @param resoruceType
     * 			The type of resource corresponding to this job.
     * @param rip
     * 			The Rip Manager
     * @param auth
     * 			The Authentication.
     * @param dataQuery
     * 			The query parameter.
     */
    public ModifyDriveJob(String resoruceType, RipManagerContext rip , Authentication auth, RestQuery dataQuery) {
        super(resoruceType,rip,auth,dataQuery);
        setIsUsedCommandStatus(true);
    }

    /**
     * This method will read the input from use and pass it to the template
     *
     * @param template
     */
    public void setup(ModifyDriveTemplate template)
    {
        this.template = template;
    }

    /**
     * This method is used to execute the rest put request
     *
     * @param jobContext
     *
     * @throws RipException
     */
    @Override
    public List<String> executeJob(JobContext jobContext) throws RipException {
        final String METHOD_NAME = "executeJob";

        Object[] logParam = { "JobContext=" + jobContext};
        logger.beginMethod(METHOD_NAME, logParam);
        LogMsg msg = null;
        int statusCode = 0;
        List<String> driveLocationList = null;

        try {
        	// The channel is closed by try-with-resources, including on failure, and only after
        	// monitoring has finished. It therefore stays open for the whole polling period.
        	try (IChannel session = RestUtil.openGeneralChannel(rip, auth);)
        	{
                // Execute resource specific commands
                executeResourceSpecificCommands(session);
                // Start monitorDriveOperation operation once async execution done
                driveLocationList = monitorModifyDriveOperation(session);
        	}
        } catch (RaidManagerException e) {
        	// Only RaidManagerException is caught here. The timeout RipException thrown while
        	// monitoring propagates unchanged.
        	DriveMsgIdSelector driveMsgIdSelector = new DriveMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();

            if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                throw e;
            }
            driveMsgIdSelector.errCodeAnalizer();
            msg = driveMsgIdSelector.getMsg();
            statusCode = StatusCodeAnalyser.getHttpStatusCode(driveMsgIdSelector.getErrorCode());
        } finally {
            if (msg != null) {
            // Throwing from finally skips endMethod, so failed jobs log no method end.
            throw new RestException(statusCode,msg);
            }
            logger.endMethod(METHOD_NAME);
        }

        return driveLocationList; //list of ids which need to be monitored
    }

    /**
     * This method is used to issue commands needed to modify the drive
     *
     * @param session
     *
     * @throws RaidManagerException
     */
    private void executeResourceSpecificCommands(IChannel session) throws RaidManagerException {

        // These four calls run in this order on separate RaidCfg objects. The first failure aborts
        // the job before any monitoring starts.
        session.createRaidCfg().set("ssb").execute(0);
        String []modifyDriveArgList = {"-pdlcn", template.getDriveLocationId(),
                "-pspr", template.getSpareEnabledValue()};
        session.createRaidCfg().set("drive", (Object[]) modifyDriveArgList).execute(0);
        session.createRaidCfg().query("ssb").execute(0);
        session.createRaidCfg().set("ssb").execute(0);
    }

    /**
     * This method is used to monitor modify drive operation by using GetDrive function.
     *
     * @param session
     *
     * @throws RestException
     * @throws RipException
     */

    private List<String> monitorModifyDriveOperation(IChannel session) throws RipException {

        timeWatch = new TimeWatch();
        String driveLocation =  template.getDriveLocationId();
        boolean isDriveUsageConverted = false;
        String targetDriveUsage = null;

        /** Check whether spare enabled value is either 'N' or 'Y'
         *  so as to set the expecting drive usage during modify operation */
        if (DriveSpareConversionEnum.y.name().equalsIgnoreCase(template.getSpareEnabledValue()))
        {
            targetDriveUsage = DriveUsageEnum.SPARE.name();
        }
        else
        {
            targetDriveUsage = DriveUsageEnum.FREE.name();
        }
        GetDriveLogic getDriveLogicObj = DriveUtil.getDriveLogicInstance();
        do {

            // The time limit is checked before every poll, so a drive that never converts ends in
            // a timeout error rather than an endless loop.
            if (hasReachedMaxTime()) {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                throw new RipException(msg);
            }

            // A missing drive (null) counts as not yet converted, and polling continues.
            Drive driveObj = getDriveLogicObj.getDrive(session,driveLocation);
            //Drive usage will be changed to 'spare' if spare value is set to 'y'
            if (driveObj != null && targetDriveUsage.equalsIgnoreCase(driveObj.getUsageType()))
            {
                isDriveUsageConverted = true;
            }
            else
            {
                // If interrupted, the loop is left and the location list is still returned as
                // though the change were complete.
                try
                {
                    //Thread will sleep for the CHECK_STATUS_SEC milliseconds
                    Thread.sleep(CHECK_STATUS_SEC);
                }
                catch(InterruptedException ie)
                {
                    //In case of InterruptedException exiting from loop
                    break;
                }
            }
        }while(!isDriveUsageConverted);

        // The single-element list is fixed-size.
        return Arrays.asList(driveLocation);
    }

    /**
     * This method is used to check the maximum time taken for checking the
     * progress of modify operation
     *
     * @return boolean
     */

    private boolean hasReachedMaxTime() {
        long difftime = 0 ;
        // Assuming stop returns elapsed milliseconds, this is minutes divided by 24 using integer
        // division. For example, 36,000,000 ms gives 36000 s, then 600 min, then 25, which is the
        // first value above 24. The limit is therefore reached after 600 minutes.
        difftime = timeWatch.stop() / 1000 / 60 / 24;
        if (difftime > 24) {
            return true;
        }
        return false;
    }
}
