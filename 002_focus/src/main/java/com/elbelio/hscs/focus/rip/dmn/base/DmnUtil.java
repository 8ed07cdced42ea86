package com.elbelio.hscs.focus.rip.dmn.base;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.lang.exception.ExceptionUtils;

import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcSecureUty;

/**
 * Static helpers that forward channel opening to the context's RAID manager control and read SVP
 * property files.
 */
public class DmnUtil {
	/**
	 * Safe to create in a static initializer because binding to the real logger is deferred to
	 * first use.
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DmnUtil.class);

	/**
	 * Open LocalPairChannel.
	 *
	 * @param context RipManagerContext
	 * @param localPairInstanceDef LocalPairInstanceDef
	 * @param pAuth Authentication
	 * @return LocalPairChannel
	 * @throws RipException
	 */
	public static LocalPairChannel openLocalPairChannel(RipManagerContext context,
			LocalPairInstanceDef localPairInstanceDef, Authentication pAuth) throws RipException {
		return context.getRaidManagerCtrl().openLocalPairChannel(localPairInstanceDef, pAuth);
	}

	/**
	 * Open IChannel.
	 *
	 * @param context RipManagerContext
	 * @param pAuth Authentication
	 * @return IChannel
	 * @throws RipException
	 */
	public static IChannel openGeneralChannel(RipManagerContext context, Authentication pAuth) throws RipException {
		return context.getRaidManagerCtrl().openGeneralChannel(pAuth);
	}

	public static IChannel openVdkcGeneralChannel(RipManagerContext context, int vdkcSerialNumber, Authentication pAuth)
			throws RipException {
		return context.getRaidManagerCtrl().openVdkcGeneralChannel(vdkcSerialNumber, pAuth);
	}

	/**
	 * Open RemotePairChannel.
	 *
	 * @param context RipManagerContext
	 * @param remotePairInstanceDef RemotePairInstanceDef
	 * @param selfAuth Authentication
	 * @param remoteCredit Credential
	 * @return RemotePairChannel
	 * @throws RipException
	 */
	public static RemotePairChannel openRemotePairChannel(RipManagerContext context,
			RemotePairInstanceDef remotePairInstanceDef, Authentication selfAuth, Credential remoteCredit)
			throws RipException {
		return context.getRaidManagerCtrl().openRemotePairChannel(remotePairInstanceDef, selfAuth, remoteCredit);
	}

	/**
	 * Encrypt plain text
	 *
	 * @param plainText plain text
	 * @return encrypted text
	 */
	public static String encryptString(String plainText) {
		return SJcSecureUty.encryptStrToStr(plainText);
	}

	/**
	 * Decrypt cipher text
	 *
	 * @param cipherText cipher text
	 * @return decrypted text
	 */
	public static String decryptString(String cipherText) {
		return SJcSecureUty.decryptStrToStr(cipherText);
	}

	/**
	 * Read a value from an SVP properties file
	 *
	 * @param fileName target file name
	 * @param propertyKey SVP key name
	 * @return SVP value
	 * @throws RipException
	 */
	public static String getPropertyInfoForSVP(String fileName, String propertyKey) throws RipException {
		final String METHOD_NAME = "getPropertyInfoForSVP";
		// get system information on SVP
        try {
            // Path is the supervisor directory plus SVP_PROP_PATH plus fileName, with fileName
            // appended as given.
            File supervisorDir = CommonEnvironmentHolder.getInstance().getEnv().getSupervisorDir();
            FileInputStream in = new FileInputStream(new File(supervisorDir,
                    StorageConstants.SVP_PROP_PATH + File.separator + fileName));
            Properties prop = new Properties();
            prop.load(in);
            // The stream is closed only when load succeeds; if load throws, the catch below runs
            // without closing it.
            in.close();

	        String property = prop.getProperty(propertyKey);
	        // A missing key is logged with the key name and reported as a generic unexpected
	        // error, not as null.
	        if (property == null) {
		        logger.put(METHOD_NAME,
			        RipMessage.get().TRACE_MAINTENANCE_ERROR(propertyKey + " = null"));
		        throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());

		    }
	        return property;
        } catch (RestException e) {
        	throw e;
        } catch (Throwable t) {
		    String stackTrace = ExceptionUtils.getFullStackTrace(t);
		    logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
        	throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), t);
        }
	}
	
	/**
	 * get Properties of SVP dkcman 
	 *
	 * @param key SVP env.properties key
	 * @return SVP value
	 * @throws IOException 
	 */
	public static String getDkcmanProperties(String key) throws IOException {
		// Path is built by plain concatenation, so getCmnBasePath must end with a separator.
		String sEnvPath = SJcEnvUty.getCmnBasePath() + "dkcman/cnf/env.properties";
		try (FileInputStream StreamEnv = new FileInputStream(sEnvPath)) {
            Properties PrptEnv = new Properties();
            PrptEnv.load(StreamEnv);
            // Returns null when the key is absent, unlike getPropertyInfoForSVP which throws.
            return PrptEnv.getProperty(key);
		} catch (IOException e) {
			 throw e;
		}
	}
}
