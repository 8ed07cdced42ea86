/*
 * Deletes one iSCSI remote path through RAID Manager and returns the object ID of the removed
 * path. setup supplies the request body. executeJob converts the series name and serial number and
 * runs an rtar delete on a new channel. On success it builds the ID from the template values
 * rather than from data read back from the device. Errors follow the same SSB rule as the create
 * job.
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
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class DeleteRemotePathIscsiJob extends DefaultJob {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteRemotePathIscsiJob.class);
	private DeleteRemotePathIscsiTemplate template;

	public DeleteRemotePathIscsiJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resoruceType, rip, auth, query);
	}

	public void setup(DeleteRemotePathIscsiTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "context=" + context);
		RemotePathIscsi remotePathIscsi = new RemotePathIscsi();

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			// The series and serial conversions run outside the inner try, so any exception they
			// raise is not mapped to a RestException here.
			String convertedSeriesName = EnumUtil
					.fetchValueOfEnum(SeriesNameType.class, template.getRemoteSeriesName()).getModel();
			List<String> ret = new ArrayList<String>();
			LogMsg msg = null;
			Boolean isThrowed = false;
			int statusCode = 0;
			String editRemoteSerialNumber = RemoteStorageInfoUtils.getEditSerialNumberForRaidManager(
					template.getRemoteSeriesName(), template.getRemoteSerialNumber());
			try {
				session.createRaidCfg()
						.delete("rtar", "-pport", template.getLocalPortId(), "-prport", template.getRemotePortId(),
								"-pcuf", editRemoteSerialNumber, convertedSeriesName, "0")
						.execute(0);
			} catch (RaidManagerException e) {
				RemotePathIscsiMsgIdSelector remotePathIscsiMsgIdSelector = new RemotePathIscsiMsgIdSelector(e);
				SsbCode ssbCode = e.getSsbCode();
				// Only a RaidManagerException whose SSB code has both parts is rethrown unchanged;
				// others become a message and an HTTP status.
				if (e.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
					remotePathIscsiMsgIdSelector.errCodeAnalizer();
					msg = remotePathIscsiMsgIdSelector.getMsg();
					statusCode = StatusCodeAnalyser.getHttpStatusCode(remotePathIscsiMsgIdSelector.getErrorCode());
				} else {
					isThrowed = true;
					throw e;
				}
			} finally {
				logger.endMethod(METHOD_NAME);
				// A RestException thrown here leaves through the outer try-with-resources, which
				// still closes the session. If the error was mapped but produced no message,
				// nothing is thrown and the code below still returns the ID.
				if (!isThrowed && msg != null) {
					throw new RestException(statusCode, msg);
				}
			}
			// The ID uses the same four values the create job copies into its model, so a path
			// created with given ports, serial and series yields the same ID when deleted.
			remotePathIscsi.setRemoteSerialNumber(template.getRemoteSerialNumber());
			remotePathIscsi.setRemoteSeriesName(template.getRemoteSeriesName());
			remotePathIscsi.setLocalPortId(template.getLocalPortId());
			remotePathIscsi.setRemotePortId(template.getRemotePortId());
			ret.add(RemotePathIscsiObjectIdUtil.makeObjectIdForRemotePathIscsi(remotePathIscsi));
			return ret;
		}
	}

}
