/*
 * Sends an SNMP test trap to the storage device through a JsonClient. It reads the firmware and
 * checks the micro version against both the get-setting and the send-test-trap interface versions.
 * It then locks explicitly, reads the SNMP setting, rejects with 412 when SNMP is disabled, and
 * finally sends the trap. Try-with-resources closes the client on every exit. JSON invocation
 * failures are turned into REST exceptions.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snmp.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFirmware;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonSnmpSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Send trap test for snmp job.
 *
 *
 *
 */
public class SnmpSendTrapTestJob extends DefaultJob {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(SnmpSendTrapTestJob.class);

	public SnmpSendTrapTestJob(final String resoruceType, final RipManagerContext rip,
			final Authentication auth, final RestQuery query) {
		super(resoruceType, rip, auth, query);
	}

	@Override
	public List<String> executeJob(final JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "context=" + context);

		// Set to true only once the send-test-trap call has returned; it is passed to the error
		// converter in the catch block.
		boolean isSettingSucceeded = false;
		try (final JsonClient client = new JsonClient(this.auth);) {
			// Get firmware and check gum micro version.
			final JsonBody<?> getFirmwareResponse =
					client.execute(JsonInterface.FirmwareGet);
			// Both interface version checks run before the lock is taken, so an unsupported device
			// is rejected without locking.
			final JsonFirmware jsonFirmware = getFirmwareResponse.getBody(JsonFirmware.class);
			StorageDeviceUtil.checkGumMicroVersion(
					jsonFirmware, JsonInterface.SnmpGetSetting.getInterfaceVersion());
			StorageDeviceUtil.checkGumMicroVersion(
					jsonFirmware, JsonInterface.SnmpSendTestTrap.getInterfaceVersion());

			// Automatic locking is turned off and the lock is taken explicitly, so the setting
			// read and the trap send both happen while it is held.
			client.disableAutoLock();
			client.lock();

			// Check SnmpSetting is enabled.
			final JsonBody<?> beforeJsonSnmpSettingResponse =
					client.execute(JsonInterface.SnmpGetSetting);
			final JsonSnmpSetting beforeJsonSnmpSetting =
					beforeJsonSnmpSettingResponse.getBody(JsonSnmpSetting.class);
			// The enable value is converted with JsonUtils. If it is false, the job throws 412
			// with the SNMP-disabled message and no trap is sent.
			if (!JsonUtils.generateBooleanValue(beforeJsonSnmpSetting.getEnable())) {
				final LogMsg msg = RipMessage.get().REST_SNMP_DISABLED();
				throw new RestException(HttpURLConnection.HTTP_PRECON_FAILED, msg);
			}

			// The response body of the trap call is not inspected; returning without an exception
			// counts as success.
			client.execute(JsonInterface.SnmpSendTestTrap);
			isSettingSucceeded = true;

			// The job produces no list of result strings.
			return null;

		} catch (JsonInvocationException exp) {
			// The converter receives the success flag and the storage's vendor type to build the
			// REST error.
			throw RestExceptionUtil.changeJsonErrorToRestException(exp,
					isSettingSucceeded, this.auth.getStorage().getVendorType());

		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
}
