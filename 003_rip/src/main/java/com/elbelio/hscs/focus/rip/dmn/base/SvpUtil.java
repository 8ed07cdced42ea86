/*
 * Works out which IP address the REST server answers on and which SVP IP to target. Each getter
 * reads an address property from the shared environment holder and returns it as is unless it is a
 * loopback address. In that case the address is resolved according to the product type: MAPP reads
 * a registry host from the dkcman properties, SVP parses ipconfig output, GUM takes the GUM IP
 * from the environment, and HCS_REST resolves a local address. A product type without a case goes
 * to Assert.fail.
 */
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
 * Svpに関するユーティリティメソッド群
 */
public class SvpUtil {
	/**
	 * One logger shared by all the static methods.
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(SvpUtil.class);

	/**
	 * RESTのSVPのIPアドレスを取得します<br />
	 *
	 * RESTサーバで受け付けを行うIPを取得します。
	 * プロパティにてIPが設定された際はそれを優先して返却します。
	 * プロパティがループバックアドレスの場合はIPを自動解決します。
	 *
	 * @param restUserSetIp ユーザが明示的に設定したREST IPアドレス
	 * @param targetSvpIp 自動解決の場合に、ターゲットSVP IPを指定して最適なREST接続元IPアドレスを解決する際に使用されます。
	 * @return RESTのSVPのIPアドレス
	 */
	public static String getRestIp(String restUserSetIp, String targetSvpIp) {
		String propertyRestIp = CommonEnvironmentHolder.getInstance().getEnv().getPropertyRestIp();
		// Only a loopback property value triggers auto-resolution; any other value is returned
		// unchanged at the end.
		if (IpAddressUtil.checkLoopbackAddress(propertyRestIp)){
			ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
			switch(productType) {
			case PLATFORM_REST_MAPP:
				//RestIpAddressがないときにだけ動く
				return getSDLIpAddress();
			case PLATFORM_REST_SVP:
				return resolveWindowsPublicLanIp();
			case HCS_REST:
				// A null or empty user-set value means resolving the local address on the route to
				// targetSvpIp. Otherwise the user's value is returned as given.
				if (restUserSetIp == null || restUserSetIp.isEmpty()) {
					//targetSvpIpと通信する経路の自己IPを解決する
					return IpAddressUtil.resolveSelfIpCommunicateWithTarget(targetSvpIp);
				}
				else {
					//ユーザが明示的に設定している場合は反映する
					return restUserSetIp;
				}
			case PLATFORM_REST_GUM:
				return CommonEnvironmentHolder.getInstance().getEnv().getGumIp();
			default:
				Assert.fail("Undefined productType:" + productType);
				return null;
			}
		}
		return propertyRestIp;
	}

	/**
	 * RESTのSVPのIPアドレスを取得します<br />
	 *
	 * RESTサーバで受け付けを行うIPを取得します。
	 * プロパティにてIPが設定された際はそれを優先して返却します。
	 * プロパティがループバックアドレスの場合はIPを自動解決します。
	 *
	 * @return RESTのSVPのIPアドレス
	 */
	public static String getRestIp() {
		String propertyRestIp = CommonEnvironmentHolder.getInstance().getEnv().getPropertyRestIp();
		if (IpAddressUtil.checkLoopbackAddress(propertyRestIp)){
			ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
			switch(productType) {
			case PLATFORM_REST_MAPP:
				//RestIpAddressがないときにだけ動く
				return getSDLIpAddress();
			case PLATFORM_REST_SVP:
				return resolveWindowsPublicLanIp();
			case HCS_REST:
				// Unlike the two-argument overload, HCS_REST here resolves the local IP with no
				// target and no user-set value.
				return IpAddressUtil.resolveSelfIp();
			case PLATFORM_REST_GUM:
				return CommonEnvironmentHolder.getInstance().getEnv().getGumIp();
			default:
				Assert.fail("Undefined productType:" + productType);
				return null;
			}
		}

		return propertyRestIp;
	}

	/**
	 * 対象SVPのIPアドレスを取得します<br />
	 *
	 * プロパティにてIPが設定された際はそれを優先して返却します。
	 * プロパティがループバックアドレスの場合は自動解決を行います。
	 * 上記は (SvpIpアドレス ＞ RestIpアドレス ＞ 自動解決した自身のIpアドレス)の順に参照します。
	 *
	 * @return 対象SVPのIPアドレス
	 */
	public static String getSvpIp() {
		String propertySvpIp = CommonEnvironmentHolder.getInstance().getEnv().getPropertySvpIp();
		// Precedence is SVP property, then REST property, then resolution by product type. For
		// example, a loopback SVP property with a non-loopback REST property returns the REST IP.
		if (IpAddressUtil.checkLoopbackAddress(propertySvpIp)){
			String propertyRestIp = CommonEnvironmentHolder.getInstance().getEnv().getPropertyRestIp();
			if (IpAddressUtil.checkLoopbackAddress(propertyRestIp)){
				ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
				// This switch has no HCS_REST case, so HCS_REST with both properties loopback
				// reaches Assert.fail.
				switch (productType) {
				case PLATFORM_REST_MAPP:
					//RestIpAddressがないときにだけ動く
					return getSDLIpAddress();
				case PLATFORM_REST_SVP:
					return resolveWindowsPublicLanIp();
				case PLATFORM_REST_GUM:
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
	 * resolveWindowsPublicLanIp ipconfigより利用可能なIPを取得して返します.
	 * Linux上の場合、またはipconfigの実行・解析ができなかった場合は自身のIPを自動解決して返します.
	 * @return 解決したIPアドレス
	 */
	public static String resolveWindowsPublicLanIp() {
		final String METHOD_NAME = "resolveWindowsPublicLanIp";
		final String IPCONFIG_COMMAND = "ipconfig";
		// This value is passed unchanged to FwUtil as the timeout for ipconfig.
		final int timeout = 10800;
		final String encoding = "MS932";

		// On Linux, ipconfig is not run; a warning is logged and the self IP is resolved instead.
		if(SystemUtils.IS_OS_LINUX){
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The SVP OS is linux.");
            logger.put(METHOD_NAME, msg);
            return IpAddressUtil.resolveSelfIp();
        }

		List<String> cmds = new ArrayList<String>();
		cmds.add(IPCONFIG_COMMAND);

		try {
			// The parser takes the command's output. Afterwards an IPv4 address is preferred over
			// IPv6.
			SvpIpConfigParser parser = new SvpIpConfigParser();
			FwUtil.execCommand(cmds, parser, timeout, encoding);

			if(parser.getIpv4Address()!=null){
				LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The Resolved ipAddress is " + parser.getIpv4Address());
				logger.put(METHOD_NAME, msg);
				return parser.getIpv4Address();
			}

			// Used only when the parser found no IPv4 address.
			if(parser.getIpv6Address()!=null){
				LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The Resolved ipAddress is " + parser.getIpv6Address());
				logger.put(METHOD_NAME, msg);
				return parser.getIpv6Address();
			}
		} catch (ProcessInvocationException e) {
			String stackTrace = ExceptionUtils.getStackTrace(e);
			LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The ipconfig command cannot execute. cause: " + stackTrace);
			logger.put(METHOD_NAME, msg);
			return IpAddressUtil.resolveSelfIp();
		}

		// Reached when the command ran but the parser found neither address; this also falls back
		// to the self IP.
		LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The ipconfig command cannot parse.");
		logger.put(METHOD_NAME, msg);
		return IpAddressUtil.resolveSelfIp();
	}

    /**
     * SDLのIPアドレスを取得します
     * @return SDLのIPアドレス
     */
    private static String getSDLIpAddress() {
        // Both a missing property and an IOException give the empty string here rather than null.
        String result = "";
        try {
            String tmp = DmnUtil.getDkcmanProperties("com.elbelio.lanvivan.registry.host");
            if (tmp != null) {
                result = tmp;
            }
        } catch (IOException e) {
            String stackTrace = ExceptionUtils.getStackTrace(e);
            // The IOException is logged at debug level and not rethrown, so callers cannot tell a
            // read failure from an absent property.
            logger.debugFormat("SDL IpAddress is empty. cause: " + stackTrace);
        }
        return result;
    }
	
}
