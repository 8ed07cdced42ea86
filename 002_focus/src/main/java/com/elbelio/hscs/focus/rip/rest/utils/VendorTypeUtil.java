/*
 * Maps a vendor code to a VendorType in one of two ways. getVendorTypeForSVP reads a code from
 * ProductData.properties through DmnUtil. getVendorTypeForMApp reads a per-device dkc.properties
 * file and checks the second slash-separated segment of its config version. Both methods are
 * static and share only the logger, and an unmappable value is logged as a maintenance trace and
 * thrown as a RestException carrying COMMON_UNEXPECTED_ERROR.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.commons.lang.exception.ExceptionUtils;

public class VendorTypeUtil {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(VendorTypeUtil.class);

	public static VendorType getVendorTypeForSVP() throws RipException {
		String METHOD_NAME = "setVendorTypeForSVP";

		//Get VendorID
		String PROP_KEY = "VenderID";
		// Exactly four codes are recognised, compared case-sensitively with the literal first, so
		// a null vendorID from a missing key falls through to the error branch instead of throwing
		// NullPointerException.
		String vendorID = DmnUtil.getPropertyInfoForSVP("ProductData.properties",PROP_KEY);

		if ("HIJ".equals(vendorID)) {
			return VendorType.HITACHI_JP;
		}
		else if ("HIE".equals(vendorID)) {
			return VendorType.HITACHI_OVERSEA;
		}
		else if ("HPJ".equals(vendorID)) {
    		return VendorType.HP_JP;
		}
    	else if ("HPE".equals(vendorID)) {
    		return VendorType.HP_OVERSEA;
    	}
    	else {
			// vendorID is not properly defined.
            LogMsg tmpMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("vendorID = " + vendorID);
			logger.put(METHOD_NAME, tmpMsg);
			throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
		}
	}

	public static VendorType getVendorTypeForMApp(String devId) throws RipException {
		String METHOD_NAME = "setVendorTypeForMApp";
		final String PROP_KEY = "com.elbelio.lanvivan.config.version";

		// Get VendorID.

		try {
			//Read com.elbelio.lanvivan.config.version from dkc.properties of the specified device.
			File supervisorDir = CommonEnvironmentHolder.getInstance().getEnv().getSupervisorDir();
			// The device directory is a sibling of the supervisor directory: with supervisorDir
			// /opt/x/sup and devId D1 the file read is /opt/x/D1/dkc.properties.
			FileInputStream in = new FileInputStream(new File(supervisorDir.getParentFile(),
															devId+ File.separator + "dkc.properties"));
		    Properties prop = new Properties();
		    prop.load(in);
			in.close();
			String confVer = prop.getProperty(PROP_KEY);

			if (confVer == null) {
	        	// confVer is not properly defined.
	            LogMsg tmpMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("confVer = null");
				logger.put(METHOD_NAME, tmpMsg);
	            throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
			}
			// e.g. "info Area/XNNNZ/Hardware" splits into [0]="info Area", [1]="XNNNZ", [2]="Hardware".
			String[] splittedConfVer = confVer.split("/");

			// String.split drops trailing empty strings, so "abc" and "abc/" both give length 1
			// and land here, while "/60x" gives ["", "60x"] and passes.
			if (splittedConfVer.length < 2) {
	        	// confVer is not properly defined.
	            LogMsg tmpMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("confVer = " + confVer);
				logger.put(METHOD_NAME, tmpMsg);
	            throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());

			} else if (splittedConfVer[1].startsWith("00")) {
				// Only the prefix of the second segment counts: "a/0012/b" matches here, and a
				// segment such as "61" that starts with neither prefix reaches the error branch.
				return VendorType.HITACHI_OVERSEA;

			} else if (splittedConfVer[1].startsWith("60")) {
				return VendorType.HITACHI_JP;

			} else {
	           	// confVer is not properly defined.
	               LogMsg tmpMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("confVer = " + confVer);
				    logger.put(METHOD_NAME, tmpMsg);
	               throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
			}
		} catch (RestException e) {
			// Rethrown unchanged so the RestExceptions raised above are not logged a second time
			// and rewrapped by the Throwable handler below.
			throw e;
		} catch (Throwable e) {
		    // Other unexpected errors
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            // Any other failure, such as a missing file or a properties load error, is logged with
            // its full stack trace and wrapped with the original kept as the cause.
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
            throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
        }
	}
}
