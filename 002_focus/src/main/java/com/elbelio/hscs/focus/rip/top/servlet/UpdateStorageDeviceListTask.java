/*
 * Timer task that runs a storage discovery job for a local storage, using connection settings
 * fixed at construction. Each run copies those settings into a single discovery template and
 * executes the job with it. Every exception and error is caught and logged, so a failed run does
 * not end the Timer thread, which would otherwise stop all later runs.
 */
package com.elbelio.hscs.focus.rip.top.servlet;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic.DiscoveryStorageJob;
import com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic.DiscoveryStorageTemplate;

import java.util.Arrays;
import java.util.TimerTask;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 更新ストレージ装置のリストのためのタスク.
 */
public class UpdateStorageDeviceListTask extends TimerTask {

	/** ロガー. */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(UpdateStorageDeviceListTask.class);

	/**
	 * Never changed after construction, so every timer run submits the same discovery request.
	 */
	private RipManagerContext rip;
	private StorageSeries series;
	private String restIp;
	private int restPort;
	private String svpIp;
	private String discoveryIp;
	private int serialNumber;
	private int rmiPort;

	public UpdateStorageDeviceListTask(RipManagerContext rip, StorageSeries storageSeries, String restIp, int restPort, String svpIp,
			String discoveryIp, int serialNumber, int rmiPort) {
		this.rip = rip;
		this.series = storageSeries;
		this.restIp = restIp;
		this.restPort = restPort;
		this.svpIp = svpIp;
		this.discoveryIp = discoveryIp;
		this.serialNumber = serialNumber;
		this.rmiPort = rmiPort;
	}

	/**
	 * タイマータスク実処理.
	 */
	@Override
	public void run() {
		final String METHOD_NAME = "run";
		try {
			actionStorageDeviceListTimer();
		} catch (RipException e) {
			// A RipException first logs its own message, then the stack trace and a generic
			// unexpected-error message.
			logger.put(METHOD_NAME, e.getMsg());
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			LogMsg stMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			logger.put(METHOD_NAME, stMsg);
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			logger.put(METHOD_NAME, msg);
		} catch (Throwable t) {
			String stackTrace = ExceptionUtils.getFullStackTrace(t);
			LogMsg stMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			logger.put(METHOD_NAME, stMsg);
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			logger.put(METHOD_NAME, msg);
		}
	}

	private void actionStorageDeviceListTimer() throws RipException {

		// No user ID or password is supplied; both template fields are set to null.
		String userId = null;
		String userPassword = null;

		DiscoveryStorageTemplate template = new DiscoveryStorageTemplate();

		template.setRestIp(restIp);
		template.setRestPort(restPort);
		template.setSvpIp(svpIp);
		template.setDiscoveryIp(discoveryIp);
		template.setSeries(series);
		// The target is always registered as a Local DKC type.
		template.setDkcType(DkcType.Local);
		template.setSerialNumber(serialNumber);
		template.setRmiPort(rmiPort);
		template.setUserId(userId);
		template.setUserPassword(userPassword);

		// The job is set up with a one-element template list before execute; the remaining
		// constructor arguments and the execute argument are passed as null.
		DiscoveryStorageJob job = new DiscoveryStorageJob("remote-storages", rip, null, null);
		job.setup(Arrays.asList(template));
		job.execute(null);
	}
}
