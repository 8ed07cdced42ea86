/*
 * Reads the storage's audit log syslog setting over the JSON API and maps it to the REST
 * AuditLogSetting. getAuditLogSetting first reads the firmware and checks the GUM micro version
 * that the setting call requires. It then reads the setting with the same client and passes it to
 * convertToAuditLogSetting, which builds each syslog server through convertToServer. JSON call
 * failures become REST exceptions, and the client is closed on every path.
 */
package com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.logic;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAuditLogServer;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAuditLogSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFirmware;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums.AuditLogTransferProtocol;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.model.v1.AuditLogServer;
import com.elbelio.hscs.focus.rip.rest.model.v1.AuditLogSetting;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Reads the audit log syslog forwarding settings of a storage through the JSON API (GUM) and
 * converts them to the REST model: the first server of the setting is the primary syslog server,
 * the second the secondary; a server without an address is disabled.
 */
public class AuditLogSyslogGetLogic {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(AuditLogSyslogGetLogic.class);

	/**
	 * @param auth authentication of the request
	 * @return the settings
	 * @throws RipException on a JSON API error or an unsupported GUM micro version
	 */
	public AuditLogSetting getAuditLogSetting(Authentication auth) throws RipException {
		final String METHOD_NAME = "getAuditLogSetting";
		logger.beginMethod(METHOD_NAME);
		try (JsonClient client = new JsonClient(auth)) {
			JsonBody<?> getFirmwareResponse = client.execute(JsonInterface.FirmwareGet);
			JsonFirmware jsonFirmware = (JsonFirmware) getFirmwareResponse.getBody(JsonFirmware.class);
			// The version check runs before the setting call, so an unsupported micro version
			// throws without the setting ever being requested.
			StorageDeviceUtil.checkGumMicroVersion(jsonFirmware, JsonInterface.AuditLogGetSetting.getInterfaceVersion());

			JsonBody<?> response = client.execute(JsonInterface.AuditLogGetSetting);
			JsonAuditLogSetting jsonSetting = (JsonAuditLogSetting) response.getBody(JsonAuditLogSetting.class);
			return convertToAuditLogSetting(jsonSetting);
		} catch (JsonInvocationException exp) {
			// Only JsonInvocationException is converted here, using the storage vendor type; other
			// RipExceptions propagate unchanged.
			throw RestExceptionUtil.changeJsonErrorToRestException(exp, false, auth.getStorage().getVendorType());
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	static AuditLogSetting convertToAuditLogSetting(JsonAuditLogSetting jsonSetting) {
		AuditLogSetting setting = new AuditLogSetting();
		// If no protocol matches, the transfer protocol stays unset; if several match, the last
		// match wins.
		for (AuditLogTransferProtocol protocol : AuditLogTransferProtocol.values()) {
			if (protocol.getJsonApiExpression().equals(jsonSetting.getTransferProtocol())) {
				setting.setTransferProtocol(protocol.getRestExpression());
			}
		}
		List<JsonAuditLogServer> servers = jsonSetting.getServers();
		setting.setPrimarySyslogServer(convertToServer(servers, 0));
		setting.setSecondarySyslogServer(convertToServer(servers, 1));
		// A null retry flag leaves retries unset rather than false.
		if (jsonSetting.getRetry() != null) {
			setting.setRetries(JsonUtils.generateBooleanValue(jsonSetting.getRetry()));
		}
		// In commons-lang, isNumeric is false for null and true for "", hence the extra empty
		// check. For example, "30" gives 30 and "" leaves the interval unset; digits beyond int
		// range make Integer.valueOf throw NumberFormatException.
		if (StringUtils.isNumeric(jsonSetting.getRetryInterval()) && !jsonSetting.getRetryInterval().isEmpty()) {
			setting.setRetryInterval(Integer.valueOf(jsonSetting.getRetryInterval()));
		}
		return setting;
	}

	private static AuditLogServer convertToServer(List<JsonAuditLogServer> servers, int index) {
		AuditLogServer server = new AuditLogServer();
		// A null list or a short list yields null. For example, with one server, index 1 gives a
		// disabled secondary.
		JsonAuditLogServer jsonServer = (servers != null && servers.size() > index) ? servers.get(index) : null;
		if (jsonServer == null || StringUtils.isEmpty(jsonServer.getIpAddress())) {
			server.setIsEnabled(Boolean.FALSE);
			return server;
		}
		server.setIsEnabled(Boolean.TRUE);
		server.setIpAddress(jsonServer.getIpAddress());
		// Same numeric rule as the retry interval; a server with an address but no numeric port
		// stays enabled with the port unset.
		if (StringUtils.isNumeric(jsonServer.getPort()) && !jsonServer.getPort().isEmpty()) {
			server.setPort(Integer.valueOf(jsonServer.getPort()));
		}
		return server;
	}
}
