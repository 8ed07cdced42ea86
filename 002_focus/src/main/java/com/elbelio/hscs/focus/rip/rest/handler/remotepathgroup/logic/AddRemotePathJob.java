/*
 * Adds one path with a given local and remote port to an existing path group, running as a job. It
 * issues RAID Manager raidcfg commands on one channel, then polls GetRemotePathGroupLogic on a
 * fresh channel each round until the group lists a path with both port IDs. setup must supply the
 * RemotePathActionTemplate before executeJob runs. A RaidManagerException carrying both SSB parts
 * is rethrown as is. Any other is mapped by RemotePathGroupMsgIdSelector to a message and HTTP
 * status and raised as a RestException from the finally block. On success the job returns one
 * object ID for the group.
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
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

public class AddRemotePathJob extends DefaultJob {
    // 必須フィールド定義
    private RemotePathActionTemplate template;
    /**
     * Passed to Thread.sleep, which takes milliseconds, so polls are 15 seconds apart.
     */
    private static final int CHECK_STATUS_SEC = 15 * 1000;
    /**
     * Restarted at the start of each executeJob run and read by hasReachedMaxTime on every poll.
     */
    private TimeWatch timewatch = null;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(AddRemotePathJob.class);
    private GetRemotePathGroupLogic logic = null;

    public AddRemotePathJob(String rsType, RipManagerContext rip, Authentication auth, RestQuery query, GetRemotePathGroupLogic logic) {
	super(rsType, rip, auth, query);
	this.logic = logic; 
	setIsUsedCommandStatus(true);
    }

    public void setup(RemotePathActionTemplate template) {
	this.template = template;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
	final String METHOD_NAME = "executeJob";
	Object[] logParam = { "context=" + context };
	logger.beginMethod(METHOD_NAME, logParam);
	// The series name is converted to the model string for raidcfg before any channel opens or
	// command runs.
	String convertedSeriesName = EnumUtil.fetchValueOfEnum(SeriesNameType.class, template.getRemoteSeriesName()).getModel();

	// Tells the finally block that an exception is already leaving. Without it, the timeout path,
	// which also sets msg, would be replaced by a RestException with status code 0.
	Boolean isThrowed = false;
	LogMsg msg = null;
	int statusCode = 0;
	Rcu rcu = null;
	timewatch = new TimeWatch();
	// 実際にパスが追加されたかどうかを判定するためのフラグです。
	boolean isPathCreated = false;
	try (IChannel session = RestUtil.openGeneralChannel(rip , auth)) {
	    // RAID Manager 用にシリアル番号を予め編集して保持する。
	    String editedRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(template.getRemoteSeriesName(),
		    template.getRemoteSerialNumber());            
	    session.createRaidCfg().set("ssb").execute(new int[] { 0 });                        
	    session.createRaidCfg().register("path", "-pcuf",editedRemoteSerialNumber, convertedSeriesName, template.getPathGroupId(), "-pmport", template.getLocalPortId(),
		    "-prport", template.getRemotePortId()).execute(new int[] { 0 });
	    session.createRaidCfg().query("ssb").execute(new int[] { 0 });
	    session.createRaidCfg().set("ssb").execute(new int[] { 0 });
	    // Each round checks the time limit first, then re-reads the group. The path counts as
	    // created only when one entry matches both the remote and local port IDs, ignoring case.
	    do {
		if (hasReachedMaxTime()) {
		    msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
		    isThrowed = true;
		    throw new RipException(msg);
		}
		/* 指定されたパスグループの情報を取得する。 */
		try (IChannel raidManagerChannel = RestUtil.openGeneralChannel(rip, auth)) {
		    // The lookup takes the unedited serial number and raw series name. The register
		    // command above takes the edited serial number and the converted model instead.
		    rcu = logic.getRemotePathsForSpecifiedPathGroup(raidManagerChannel, template.getRemoteSerialNumber(),
			    template.getRemoteSeriesName(), template.getPathGroupId()); 
		} catch (RipException rip) {
		    throw rip;
		}
		// A group reported with no remote paths is polled again rather than failing.
		if(rcu.getRemotePaths() != null) {
		    for (RemotePaths rcuPath : rcu.getRemotePaths()) {
			/* 今回実行した add path の prport と pmport が一致するかをチェック。*/
			if(rcuPath.getRemotePortId().equalsIgnoreCase(template.getRemotePortId())
				&& rcuPath.getLocalPortId().equalsIgnoreCase(template.getLocalPortId())){
			    isPathCreated = true;
			    break;
			}
		    }
		}
		if (!isPathCreated) {
		    try {
			Thread.sleep(CHECK_STATUS_SEC);
		    } catch (InterruptedException ie) {
			// An interrupt ends the wait without confirming the path; it fails like a timeout.
			Thread.currentThread().interrupt();
			msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
			isThrowed = true;
			throw new RipException(msg);
		    }
		}
		/* 追加したパスの存在が確認できれば処理を抜ける。 */
	    } while (!isPathCreated );	   
	} catch (RaidManagerException e) {
	    RemotePathGroupMsgIdSelector remotePathGroupMsgIdSelector = new RemotePathGroupMsgIdSelector(e);

	    SsbCode ssbCode = e.getSsbCode();

	    // With both SSB parts present the exception leaves unchanged and the selector is not
	    // consulted. Otherwise the selector's message and status code are kept for the finally
	    // block.
	    if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
		isThrowed = true;
		throw e;
	    }

	    remotePathGroupMsgIdSelector.errCodeAnalizer();
	    msg = remotePathGroupMsgIdSelector.getMsg();
	    statusCode = StatusCodeAnalyser.getHttpStatusCode(remotePathGroupMsgIdSelector.getErrorCode());
	} finally {
	    logger.endMethod(METHOD_NAME);

	    // Only the mapped RaidManagerException case arrives here with msg set and isThrowed false,
	    // so that case alone becomes a RestException.
	    if (!isThrowed && msg != null) {
		throw new RestException(statusCode, msg);
	    }
	}

	// The object ID is built from the group read in the last polling round, the one that confirmed
	// the path.
	return Arrays.asList(new String[] { RemotePathGroupObjectIdUtil.makeObjectIdForRemotePathGroup(rcu) });
    }
    /**
     * Divides timewatch.stop() by 1000, 60 and 24 using integer division, and ends the wait once
     * the quotient exceeds 24. For example, 36,000,000 gives 25 and returns true, while 35,999,999
     * gives 24 and returns false.
     */
    private boolean hasReachedMaxTime() {
	long difftime = timewatch.stop() / 1000 / 60 / 24;

	if (difftime > 24) {
	    return true;
	}

	return false;
    }
}
