package com.elbelio.hscs.focus.rip.dmn.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.FwUtil;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Utility class for SVP.
 */
public class SvpUtil {
	/** logger */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(SvpUtil.class);

	/**
	 * For specified REST IP address.
	 * 
	 * @param restUserSetIp REST IP address set by the user
	 * @param targetSvpIp   IP address of the target SVP
	 * @return REST IP address that was fixed as appropriate for any entities of
	 *         productType
	 */
	public static String getRestIp(String restUserSetIp, String targetSvpIp) {
		// The configured REST address is used as is unless it is a loopback address; only then is
		// a reachable address derived from the product type.
		String propertyRestIp = CommonEnvironmentHolder.getInstance().getEnv().getPropertyRestIp();

		if (IpAddressUtil.checkLoopbackAddress(propertyRestIp)) {
			ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
			switch (productType) {
			case PLATFORM_REST_MAPP:
				return getSDLIpAddress();
			case PLATFORM_REST_SVP:
				return resolveWindowsPublicLanIp();
			case HCS_REST:
				// A null or empty user setting falls back to the local address that can reach the
				// target SVP; any other value is returned unchanged.
				if (restUserSetIp == null || restUserSetIp.isEmpty()) {
					return IpAddressUtil.resolveSelfIpCommunicateWithTarget(targetSvpIp);
				} else {
					return restUserSetIp;
				}
			case PLATFORM_REST_GUM:
				// Return the GUM IP address from the environment
				return CommonEnvironmentHolder.getInstance().getEnv().getGumIp();
			default:
				// Assert.fail is expected to throw, so the null return should be unreachable; new
				// product types must be added to this switch.
				Assert.fail("Undefined productType:" + productType);
				return null;
			}
		}
		return propertyRestIp;
	}

	/**
	 * @return REST IP address that was fixed as appropriate for any entities of
	 *         productType
	 */
	public static String getRestIp() {
		// Same resolution as the two-argument form, except that HCS_REST takes the generic self
		// address because there is no target or user setting to use.
		String propertyRestIp = CommonEnvironmentHolder.getInstance().getEnv().getPropertyRestIp();

		if (IpAddressUtil.checkLoopbackAddress(propertyRestIp)) {
			ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
			switch (productType) {
			case PLATFORM_REST_MAPP:
				return getSDLIpAddress();
			case PLATFORM_REST_SVP:
				return resolveWindowsPublicLanIp();
			case HCS_REST:
				return IpAddressUtil.resolveSelfIp();
			case PLATFORM_REST_GUM:
				// Return the GUM IP address from the environment
				return CommonEnvironmentHolder.getInstance().getEnv().getGumIp();
			default:
				Assert.fail("Undefined productType:" + productType);
				return null;
			}
		}
		return propertyRestIp;
	}

	/**
	 * @return IP address of SVP that was fixed as appropriate for any entities of
	 *         productType
	 */
	public static String getSvpIp() {
		// A non-loopback SVP address wins; otherwise a non-loopback REST address is reused as the
		// SVP address, and only when both are loopback is the address derived.
		String propertySvpIp = CommonEnvironmentHolder.getInstance().getEnv().getPropertySvpIp();

		if (IpAddressUtil.checkLoopbackAddress(propertySvpIp)) {
			String propertyRestIp = CommonEnvironmentHolder.getInstance().getEnv().getPropertyRestIp();
			if (IpAddressUtil.checkLoopbackAddress(propertyRestIp)) {
				ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
				// HCS_REST has no case here, so with both addresses on loopback it reaches
				// Assert.fail.
				switch (productType) {
				case PLATFORM_REST_MAPP:
					return getSDLIpAddress();
				case PLATFORM_REST_SVP:
					return resolveWindowsPublicLanIp();
				case PLATFORM_REST_GUM:
					// Return the GUM IP address from the environment
					return CommonEnvironmentHolder.getInstance().getEnv().getGumIp();
				default:
					Assert.fail("Undefined productType:" + productType);
					return null;
				}
			}
			return propertyRestIp;
		}
		return propertySvpIp;
	}

	/**
	 * Get the source IP address by parsing the ipconfig output on Windows SVP
	 * environments.
	 * 
	 * @return the public lan IP address, or the self IP address if it cannot be
	 *         resolved from ipconfig
	 */
	public static String resolveWindowsPublicLanIp() {
		String METHOD_NAME = "resolveWindowsPublicLanIp";
		String IPCONFIG_COMMAND = "ipconfig";
		// Passed to FwUtil.execCommand as the command timeout.
		int timeout = 10800;
		// ipconfig output is decoded with the Windows Japanese code page.
		String encoding = "MS932";

		// ipconfig exists only on Windows, so Linux skips the command and uses the self address.
		if (SystemUtils.IS_OS_LINUX) {
			LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The SVP OS is linux.");
			logger.put(METHOD_NAME, msg);
			return IpAddressUtil.resolveSelfIp();
		}

		List<String> cmds = new ArrayList<String>();
		cmds.add(IPCONFIG_COMMAND);

		try {
			SvpIpConfigParser parser = new SvpIpConfigParser();
			FwUtil.execCommand(cmds, parser, timeout, encoding);
			// IPv4 is preferred; IPv6 is used only when the parser found no IPv4 address.
			if (parser.getIpv4Address() != null) {
				LogMsg msg = RipMessage.get()
						.TRACE_MAINTENANCE_INFO("The Resolved ipAddress is " + parser.getIpv4Address());
				logger.put(METHOD_NAME, msg);

				return parser.getIpv4Address();
			} else if (parser.getIpv6Address() != null) {
				LogMsg msg = RipMessage.get()
						.TRACE_MAINTENANCE_INFO("The Resolved ipAddress is " + parser.getIpv6Address());
				logger.put(METHOD_NAME, msg);

				return parser.getIpv6Address();
			}
		} catch (ProcessInvocationException e) {
			String stackTrace = ExceptionUtils.getStackTrace(e);
			LogMsg msg = RipMessage.get()
					.TRACE_MAINTENANCE_WARN("The ipconfig command cannot execute. cause: " + stackTrace);
			logger.put(METHOD_NAME, msg);
			return IpAddressUtil.resolveSelfIp();
		}

		// Reached when the command ran but neither address could be parsed; like the failure path,
		// this falls back to the self address.
		LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The ipconfig command cannot parse.");
		logger.put(METHOD_NAME, msg);
		return IpAddressUtil.resolveSelfIp();

	}

	/**
	 * get SDL IP address.
	 * 
	 * @return SDL IP address.
	 */
	private static String getSDLIpAddress() {
		// The caller gets an empty string, never null, when the property is missing or unreadable.
		String result = "";
		// get IP address from dkcman.properties.
		try {
			String tmp = DmnUtil.getDkcmanProperties("com.elbelio.lanvivan.registry.host");
			if (tmp != null) {
				result = tmp;
			}
		} catch (IOException e) {
			String stackTrace = ExceptionUtils.getStackTrace(e);
			// A read failure is logged only at debug level and leads to the empty-string result.
			logger.debugFormat("SDL IpAddress is empty. cause: " + stackTrace);
		}
		return result;
	}
}
