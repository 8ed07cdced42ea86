/*
 * Creates one or more remote path groups as a job. For each template handed to setup,
 * createRemotePathGroup registers the group with its first path through raidcfg on a shared
 * channel. It then polls GetRemotePathGroupLogic on a fresh channel until the group lists a path
 * with the requested local and remote ports. Groups are created one after another in list order,
 * and executeJob returns the object IDs of those confirmed. A RaidManagerException with both SSB
 * parts is rethrown unchanged, any other becomes a RestException in the finally block, and a
 * timeout leaves as a plain RipException.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic;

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
import com.elbelio.hscs.focus.rip.rest.enums.SeriesNameType;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.RemotePathGroupObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePaths;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class CreateRemotePathGroupJob extends DefaultJob {
    // 必須フィールド定義
    private GetRemotePathGroupLogic logic;
    /**
     * Set by setup and walked in order by executeJob, so setup must be called first.
     */
    private List<CreateRemotePathGroupTemplate> template;
    /**
     * Restarted for each group in createRemotePathGroup, so every group gets its own time limit
     * instead of sharing one across the whole job.
     */
    private TimeWatch timeWatch = null;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateRemotePathGroupJob.class);
    /**
     * Milliseconds for Thread.sleep, giving 15 seconds between polls.
     */
    private static final int CHECK_STATUS_SEC = 15 * 1000;

    public CreateRemotePathGroupJob(String rsType, RipManagerContext rip, Authentication auth, RestQuery query,
	    GetRemotePathGroupLogic logic) {
	super(rsType, rip, auth, query);
	this.logic = logic; 
	setIsUsedCommandStatus(true);
    }

    public void setup(List<CreateRemotePathGroupTemplate> template) {
	this.template = template;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {

	final String METHOD_NAME = "executeJob";

	logger.beginMethod(METHOD_NAME);

	List<String> ret = new ArrayList<>();
	LogMsg msg = null;
	Boolean isThrowed = false;
	int statusCode = 0;

	try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
	    // All groups share one session. An exception from any group stops the loop, and the IDs
	    // already collected for earlier groups are not returned.
	    for (CreateRemotePathGroupTemplate rcu : template) {
		Rcu remotePathGroupCreated = createRemotePathGroup(session, rcu);
		String remotePathGroupId = null;
		if (!DataCheckUtils.checkIsNull(remotePathGroupCreated)) {
		    remotePathGroupId = RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(remotePathGroupCreated);
		    // IDs are added in the same order as the templates.
		    ret.add(remotePathGroupId);
		}
	    }
	} catch (RaidManagerException e) {
	    RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);

	    SsbCode ssbCode = e.getSsbCode();

	    // With both SSB parts present the exception is rethrown as is, and isThrowed is set so the
	    // finally block adds nothing.
	    if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
		isThrowed = true;
		throw e;
	    }

	    remotePathGroupMsgIdSelector.errCodeAnalizer();
	    msg = remotePathGroupMsgIdSelector.getMsg();
	    statusCode = StatusCodeAnalyser.getHttpStatusCode(remotePathGroupMsgIdSelector.getErrorCode());

	} finally {
	    logger.endMethod(METHOD_NAME);

	    // A timeout RipException from createRemotePathGroup passes through, because msg stays null
	    // here. Only a mapped RaidManagerException becomes a RestException.
	    if (!isThrowed && msg != null) {
		throw new RestException(statusCode, msg);
	    }
	}

	return ret;
    }

    /**
     * Registers one group, then blocks until the group is visible with the requested ports. It
     * returns an Rcu holding only the serial number, series name and path group ID.
     */
    private Rcu createRemotePathGroup(IChannel session, CreateRemotePathGroupTemplate templete) throws RipException {
	String remoteSerialNumber = templete.getRemoteSerialNumber();
	String remoteSeriesName = templete.getRemoteSeriesName();
	// The int from the template is boxed here, so the equals test in the polling loop compares two
	// Integer values, e.g. 3 with 3.
	Integer pathGroupId = templete.getPathGroupId();
	String localPortId = templete.getLocalPortId();
	String remotePortId = templete.getRemotePortId();
	String convertedSeriesName = EnumUtil.fetchValueOfEnum(SeriesNameType.class, templete.getRemoteSeriesName()).getModel();
        // The edited serial number is used only by the register command; the lookups below take
        // the unedited one.
        String editRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(remoteSeriesName, remoteSerialNumber);   
	LogMsg msg = null;
	Rcu rcu = new Rcu();
	Rcu rcusList = null;
	session.createRaidCfg().set("ssb").execute(new int[] { 0 });                        
	session.createRaidCfg().register("rcu", "-pcuf", editRemoteSerialNumber, convertedSeriesName, pathGroupId, "-pmport", localPortId,
		"-prport", remotePortId).execute(new int[] { 0 });

	session.createRaidCfg().query("ssb").execute(new int[] { 0 });
	session.createRaidCfg().set("ssb").execute(new int[] { 0 });
	// The timer starts after the raidcfg commands, so the limit counts only the polling time.
	timeWatch = new TimeWatch();
	boolean pathGroupIdExist = false;
	do {
	    if (hasReachedMaxTime()) {
		msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
		throw new RipException(msg);
	    }
	    try (IChannel timeOutSession = RestUtil.openGeneralChannel(rip, auth)) {
		rcusList = logic.getRemotePathsForSpecifiedPathGroup(timeOutSession, remoteSerialNumber,
			remoteSeriesName, pathGroupId);
	    } catch (RipException rip) {
		throw rip;
	    }
	    // A group not yet visible, or reported with no path list, is treated as not found and
	    // polled again, as in AddRemotePathJob.
	    if (rcusList != null && rcusList.getRemotePaths() != null) {
		for(RemotePaths allRcu : rcusList.getRemotePaths()){
		    // A match needs the group ID to be equal and both port IDs to match, ignoring case.
		    // The first matching entry ends the scan.
		    if(rcusList.getPathGroupId().equals(pathGroupId) && allRcu.getLocalPortId().equalsIgnoreCase(localPortId) && allRcu.getRemotePortId().equalsIgnoreCase(remotePortId)){
			pathGroupIdExist = true;
			break;		
		    }
		}
	    }
	    if (!pathGroupIdExist) {
		try {
		    Thread.sleep(CHECK_STATUS_SEC);
		} catch (InterruptedException e) {
		    // An interrupt stops polling without confirming the group; it fails like a timeout.
		    Thread.currentThread().interrupt();
		    msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
		    throw new RipException(msg);
		}
	    }
	} while (!pathGroupIdExist );
	// The result is built from the request values, not from rcusList, so none of the group's other
	// fields are copied.
	rcu.setRemoteSerialNumber(remoteSerialNumber);
	rcu.setRemoteSeriesName(remoteSeriesName);
	rcu.setPathGroupId(pathGroupId);
	return rcu;
    }

    /**
     * Same limit as in AddRemotePathJob: timeWatch.stop() is integer-divided by 1000, 60 and 24,
     * and the method returns true once the quotient exceeds 24. For example, 36,000,000 gives 25.
     */
    private boolean hasReachedMaxTime() {
	long difftime = timeWatch.stop() / 1000 / 60 / 24;

	if (difftime > 24) {
	    return true;
	}

	return false;
    }
}
