/*
 * Has the storage send a test message to its audit log syslog servers. executeJob reads the
 * firmware, checks that the send-test interface is supported, then calls that interface once with
 * no body. Unlike the modify job, it takes no explicit lock and reads nothing back. A
 * JsonInvocationException from either call goes through the shared converter, which is told
 * whether the send had already returned. The job returns null instead of a list of object IDs.
 */
package com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.logic;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFirmware;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

import java.util.List;

/**
 * JOB that has the storage send a test message to its audit log syslog servers through the JSON
 * API (GUM). It produces no result list.
 */
public class AuditLogSyslogSendTestJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(AuditLogSyslogSendTestJob.class);

	public AuditLogSyslogSendTestJob(String resourceType, RipManagerContext rip, Authentication auth,
			RestQuery query) {
		super(resourceType, rip, auth, query);
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "context=" + context);
		// Set to true only after AuditLogSendTestLog has returned, so a failure of the firmware
		// read or of the send itself is reported as not done.
		boolean isSettingSucceeded = false;
		try (JsonClient client = new JsonClient(auth)) {
			JsonBody<?> getFirmwareResponse = client.execute(JsonInterface.FirmwareGet);
			JsonFirmware jsonFirmware = (JsonFirmware) getFirmwareResponse.getBody(JsonFirmware.class);
			StorageDeviceUtil.checkGumMicroVersion(jsonFirmware,
					JsonInterface.AuditLogSendTestLog.getInterfaceVersion());
			client.execute(JsonInterface.AuditLogSendTestLog);
			isSettingSucceeded = true;
			// Null because the job creates or changes no resource whose ID could be reported.
			return null;
		} catch (JsonInvocationException exp) {
			throw RestExceptionUtil.changeJsonErrorToRestException(exp, isSettingSucceeded,
					auth.getStorage().getVendorType());
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
}
