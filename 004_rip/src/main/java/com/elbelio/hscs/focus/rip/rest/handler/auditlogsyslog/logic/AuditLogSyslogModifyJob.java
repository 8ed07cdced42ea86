/*
 * Writes the storage's audit log syslog forwarding settings through the JSON client. executeJob
 * reads the firmware and checks that both the read and the write interfaces of the audit log
 * settings are supported. It then takes the lock, reads the current settings, merges the request
 * into them with applyTemplate and writes the merged object back. applyTemplate always builds
 * exactly two server entries, primary then secondary. It fills retry and retry interval from the
 * request, else from the stored value, else from a default, and detail from the stored value or a
 * default. JSON invocation failures are turned into REST errors.
 */
package com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.logic;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAuditLogServer;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAuditLogSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFirmware;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums.AuditLogTransferProtocol;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.AuditLogSyslogConstants;
import com.elbelio.hscs.focus.rip.rest.model.v1.AuditLogServer;
import com.elbelio.hscs.focus.rip.rest.model.v1.AuditLogSetting;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JOB that writes the audit log syslog forwarding settings through the JSON API (GUM). Items
 * that the request leaves out keep their current value; the primary and secondary servers are
 * written in that order, a disabled one as an empty server.
 */
public class AuditLogSyslogModifyJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(AuditLogSyslogModifyJob.class);

	/**
	 * The requested settings handed in by setup, which must run before executeJob; a null field
	 * means keep the value the storage currently holds.
	 */
	private AuditLogSetting template;

	/**
	 * Not used to reach the storage; it comes back unchanged as the only entry of the result list.
	 */
	private String objectId;

	public AuditLogSyslogModifyJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
	}

	/**
	 * @param template the requested settings
	 * @param objectId object ID of the settings (returned by the job)
	 */
	public void setup(AuditLogSetting template, String objectId) {
		this.template = template;
		this.objectId = objectId;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "context=" + context);
		// Becomes true only after AuditLogSet has returned, so the converter in the catch learns
		// whether the write had already gone through when the failure happened.
		boolean isSettingSucceeded = false;
		try (JsonClient client = new JsonClient(auth)) {
			JsonBody<?> getFirmwareResponse = client.execute(JsonInterface.FirmwareGet);
			JsonFirmware jsonFirmware = (JsonFirmware) getFirmwareResponse.getBody(JsonFirmware.class);
			// Both interfaces are checked before the lock is taken, so a firmware that lacks
			// either one fails without locking anything.
			StorageDeviceUtil.checkGumMicroVersion(jsonFirmware, JsonInterface.AuditLogGetSetting.getInterfaceVersion());
			StorageDeviceUtil.checkGumMicroVersion(jsonFirmware, JsonInterface.AuditLogSet.getInterfaceVersion());

			// The current settings are read and written under one lock.
			client.disableAutoLock();
			client.lock();
			JsonBody<?> before = client.execute(JsonInterface.AuditLogGetSetting);
			JsonAuditLogSetting jsonSetting = (JsonAuditLogSetting) before.getBody(JsonAuditLogSetting.class);
			// The request is merged into the object just read, so every item it leaves out is
			// written back with its stored value.
			applyTemplate(template, jsonSetting);
			client.execute(JsonInterface.AuditLogSet, jsonSetting);
			isSettingSucceeded = true;
			// Wrapped in a new ArrayList, so the caller gets a modifiable one-element list.
			return new ArrayList<String>(Arrays.asList(objectId));
		} catch (JsonInvocationException exp) {
			throw RestExceptionUtil.changeJsonErrorToRestException(exp, isSettingSucceeded,
					auth.getStorage().getVendorType());
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Static and package-private, so it needs no client; it edits jsonSetting in place and returns
	 * nothing.
	 */
	static void applyTemplate(AuditLogSetting template, JsonAuditLogSetting jsonSetting) {
		if (template.getTransferProtocol() != null) {
			// The REST name is compared with every protocol; a name that matches none leaves the
			// stored protocol unchanged, and if several matched, the last one in enum order would
			// win.
			for (AuditLogTransferProtocol protocol : AuditLogTransferProtocol.values()) {
				if (protocol.getRestExpression().equals(template.getTransferProtocol())) {
					jsonSetting.setTransferProtocol(protocol.getJsonApiExpression());
				}
			}
		}
		List<JsonAuditLogServer> current = jsonSetting.getServers();
		List<JsonAuditLogServer> servers = new ArrayList<JsonAuditLogServer>();
		// Example: the request has no primary and the storage holds one server, so that server is
		// kept. With no primary and a null or empty stored list, toJsonServer(null) gives an empty
		// server. A primary in the request always replaces the stored one.
		servers.add(template.getPrimarySyslogServer() == null && current != null && current.size() > 0
				? current.get(0) : toJsonServer(template.getPrimarySyslogServer()));
		// Same rule at index 1. With no secondary in the request and only one stored server, the
		// secondary is written as an empty server with "" address and port.
		servers.add(template.getSecondarySyslogServer() == null && current != null && current.size() > 1
				? current.get(1) : toJsonServer(template.getSecondarySyslogServer()));
		jsonSetting.setServers(servers);
		// The request's value wins. Otherwise the stored value stays, and the default is used only
		// when the storage returned none.
		if (template.getRetries() != null) {
			jsonSetting.setRetry(JsonUtils.generateJsonBooleanString(template.getRetries()));
		} else if (jsonSetting.getRetry() == null) {
			jsonSetting.setRetry(AuditLogSyslogConstants.DEFAULT_RETRY);
		}
		if (template.getRetryInterval() != null) {
			jsonSetting.setRetryInterval(template.getRetryInterval().toString());
		} else if (jsonSetting.getRetryInterval() == null) {
			jsonSetting.setRetryInterval(AuditLogSyslogConstants.DEFAULT_RETRY_INTERVAL);
		}
		// The request cannot set detail; it is only filled with the default when the storage
		// returned none.
		if (jsonSetting.getDetail() == null) {
			jsonSetting.setDetail(AuditLogSyslogConstants.DEFAULT_DETAIL);
		}
	}

	/**
	 * Builds one server entry. A server counts as enabled only when isEnabled is Boolean.TRUE, so
	 * a null server, a null flag or false all give an empty address and port.
	 */
	private static JsonAuditLogServer toJsonServer(AuditLogServer server) {
		JsonAuditLogServer jsonServer = new JsonAuditLogServer();
		if (server != null && Boolean.TRUE.equals(server.getIsEnabled())) {
			jsonServer.setIpAddress(server.getIpAddress());
			// An enabled server without a port gets a null port here, unlike the empty string a
			// disabled server gets.
			jsonServer.setPort(server.getPort() == null ? null : server.getPort().toString());
		} else {
			jsonServer.setIpAddress("");
			jsonServer.setPort("");
		}
		return jsonServer;
	}
}
