/*
 * Registers iSCSI remote paths on the storage system through RAID Manager and returns one object
 * ID per path. setup must supply the request bodies before executeJob runs. executeJob opens one
 * channel, calls createRemotePathIscsi for each template in list order and turns each result into
 * an ID. RAID Manager failures either pass through unchanged or become a RestException with a
 * mapped HTTP status.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic;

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
import com.elbelio.hscs.focus.rip.rest.enums.SeriesNameType;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.RemotePathIscsiObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePathIscsi;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class CreateRemotePathIscsiJob extends DefaultJob {

	private List<CreateRemotePathIscsiTemplate> template;
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateRemotePathIscsiJob.class);

	public CreateRemotePathIscsiJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query, GetRemotePathIscsiLogic logic) {
		super(resoruceType, rip, auth, query);
	}

	public void setup(List<CreateRemotePathIscsiTemplate> template) {
		this.template = template;
	}

	/**
	 * Registrations are not rolled back: if the third of five templates fails, the first two paths
	 * stay registered and the IDs collected so far are not returned.
	 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME);
		List<String> ret = new ArrayList<String>();
		LogMsg msg = null;
		Boolean isThrowed = false;
		int statusCode = 0;
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			for (CreateRemotePathIscsiTemplate rcu : template) {
				RemotePathIscsi remotePathIscsiCreated = createRemotePathIscsi(session, rcu);
				String remotePathIscsiId = null;
				if (!DataCheckUtils.checkIsNull(remotePathIscsiCreated)) {
					remotePathIscsiId = RemotePathIscsiObjectIdUtil.makeObjectIdForRemotePathIscsi(remotePathIscsiCreated);
					ret.add(remotePathIscsiId);
				}
			}
			return ret;
		} catch (RaidManagerException e) {
			RemotePathIscsiMsgIdSelector remotePathIscsiMsgIdSelector = new RemotePathIscsiMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// An error whose SSB code has both SSB1 and SSB2 is rethrown unchanged. Any other
			// error is mapped by RemotePathIscsiMsgIdSelector to a message and an HTTP status.
			if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
				remotePathIscsiMsgIdSelector.errCodeAnalizer();
				msg = remotePathIscsiMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCode(remotePathIscsiMsgIdSelector.getErrorCode());
			} else {
				// Keeps the finally block from replacing this exception with a RestException.
				isThrowed = true;
				throw e;
			}
			return ret;
		} finally {
			logger.endMethod(METHOD_NAME);
			// When a message was selected, this throw overrides the return in the catch block, so
			// the caller gets a RestException rather than the partial list.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}
	}

	/**
	 * Registers one path with the rtar command and returns a model that holds just the port IDs,
	 * serial number and series name, which are the values the object ID is built from. The IP
	 * address and TCP port are not copied.
	 */
	private RemotePathIscsi createRemotePathIscsi(IChannel session, CreateRemotePathIscsiTemplate templete)
			throws RipException {

		String localPortId = templete.getLocalPortId();
		String remotePortId = templete.getRemotePortId();
		String remoteSerialNumber = templete.getRemoteSerialNumber();
		String remoteSeriesName = templete.getRemoteSeriesName();
		String remoteIpAddress = templete.getRemoteIpAddress();
		Integer remoteTcpPort = templete.getRemoteTcpPort();

		RemotePathIscsi rcu = new RemotePathIscsi();

		// RAID Manager gets a serial edited for the series, while the returned model keeps the
		// serial exactly as sent.
		String editRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(remoteSeriesName, remoteSerialNumber);
		String convertedSeriesName = EnumUtil.fetchValueOfEnum(SeriesNameType.class, templete.getRemoteSeriesName()).getModel();
		// Without a TCP port the command ends after the IP address. With one, -ptcpv, the port and
		// tcp follow.
		if (remoteTcpPort == null) {
			session.createRaidCfg().register("rtar", "-pport", localPortId, "-prport", remotePortId,
					"-pcuf", editRemoteSerialNumber, convertedSeriesName, "0", "-pipaddr", remoteIpAddress).execute(0);
		} else {
			session.createRaidCfg().register("rtar", "-pport", localPortId, "-prport", remotePortId,
					"-pcuf", editRemoteSerialNumber, convertedSeriesName, "0", "-pipaddr", remoteIpAddress, "-ptcpv", 
					remoteTcpPort, "tcp").execute(0);

		}

		rcu.setLocalPortId(localPortId);
		rcu.setRemotePortId(remotePortId);
		rcu.setRemoteSerialNumber(remoteSerialNumber);
		rcu.setRemoteSeriesName(remoteSeriesName);
		return rcu;
	}
}
