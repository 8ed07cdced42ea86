package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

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
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JOB to set an LDEV as a command device, or to release it:
 * raidcom modify ldev -ldev_id &lt;id&gt; -command_device {y|n} [Security Set].
 */
public class SetAsCommandDeviceJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(SetAsCommandDeviceJob.class);

	/** Security Set bit of the command device security */
	private static final int SECURITY = 4;

	/** Security Set bit of the user authentication */
	private static final int USER_AUTHENTICATION = 2;

	/** Security Set bit of the device group definition */
	private static final int DEVICE_GROUP_DEFINITION = 1;

	private String ldevId;

	private SetAsCommandDeviceTemplate template;

	public SetAsCommandDeviceJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
	}

	/**
	 * @param ldevId target LDEV ID
	 * @param template request parameters
	 */
	public void setup(String ldevId, SetAsCommandDeviceTemplate template) {
		this.ldevId = ldevId;
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME, "JobContext=" + context);
		// Set before rethrowing, so the finally block does not replace the RaidManagerException
		// with a RestException.
		boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			session.createRaidCom().modify("ldev", createOptions(template, ldevId).toArray()).execute(0);
		} catch (RaidManagerException e) {
			LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// An error with both SSB codes is rethrown as it is; any other becomes a RestException.
			if (ssbCode != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
				isThrowed = true;
				throw e;
			}
			ldevMsgIdSelector.errCodeAnalizer();
			msg = ldevMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser.getHttpStatusCode(ldevMsgIdSelector.getErrorCode());
		} finally {
			logger.endMethod(METHOD_NAME);
			// Throws from finally only when the catch built a message. On success msg stays null,
			// and other exceptions pass through unchanged.
			if (!isThrowed && msg != null) {
				throw new RestException(statusCode, msg);
			}
		}

		// The LDEV ID alone is reported as the affected resource.
		return Arrays.asList(new String[] { ldevId });
	}

	/**
	 * Builds the options of raidcom modify ldev. Setting the command device adds the Security Set,
	 * 0 to 7: 4 for security, 2 for user authentication and 1 for device group definition; an
	 * attribute that is not given counts as disabled. Releasing it takes no Security Set.
	 *
	 * @param template request parameters
	 * @param ldevId target LDEV ID
	 * @return the options after "ldev"
	 */
	static List<String> createOptions(SetAsCommandDeviceTemplate template, String ldevId) {
		List<String> options = new ArrayList<String>();
		options.add("-ldev_id");
		options.add(ldevId);
		options.add("-command_device");
		// A null isCommandDevice counts as false and releases the command device.
		if (Boolean.TRUE.equals(template.getIsCommandDevice())) {
			options.add("y");
			// Example: security and device group definition enabled, user authentication not
			// given, gives 4 + 1 = 5, so the options end in "-command_device y 5".
			int securitySet = 0;
			if (Boolean.TRUE.equals(template.getIsSecurityEnabled())) {
				securitySet += SECURITY;
			}
			if (Boolean.TRUE.equals(template.getIsUserAuthenticationEnabled())) {
				securitySet += USER_AUTHENTICATION;
			}
			if (Boolean.TRUE.equals(template.getIsDeviceGroupDefinitionEnabled())) {
				securitySet += DEVICE_GROUP_DEFINITION;
			}
			options.add(String.valueOf(securitySet));
		} else {
			options.add("n");
		}
		return options;
	}
}
