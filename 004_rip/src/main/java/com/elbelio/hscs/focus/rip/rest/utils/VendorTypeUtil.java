/*
 * Resolves which VendorType the running system belongs to, from one of two property sources.
 * getVendorTypeForSVP matches the VenderID entry read through DmnUtil against four fixed codes.
 * getVendorTypeForMApp loads a per-device dkc.properties file and checks the second
 * slash-separated part of its config version. Every unrecognised or missing value is logged as a
 * maintenance trace and raised as a RestException with the common unexpected-error message.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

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
        final String METHOD_NAME = "setVendorTypeForSVP";
        final String PROP_KEY = "VenderID";

        //ProductData.propertiesのVenderIDを確認
        String vendorID = DmnUtil.getPropertyInfoForSVP("ProductData.properties", PROP_KEY);
        // Calling equals on the constant keeps a null vendorID out of every branch, so an absent
        // key reaches the error path and is logged as vendorID = null.
        if ("HIE".equals(vendorID)) {
            return VendorType.HITACHI_OVERSEA;
        } else if ("HIJ".equals(vendorID)) {
            return VendorType.HITACHI_JP;
        } else if ("HPE".equals(vendorID)) {
            return VendorType.HP_OVERSEA;
        } else if ("HPJ".equals(vendorID)) {
            return VendorType.HP_JP;
        } else { //想定外の値
            logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("vendorID = " + vendorID));
            throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
        }
    }

    public static VendorType getVendorTypeForMApp(String devId) throws RipException {
        final String METHOD_NAME = "setVendorTypeForMApp";
        final String PROP_KEY = "com.elbelio.lanvivan.config.version";

        try {
            //SupervisorDir取得
            File supervisorDir = CommonEnvironmentHolder.getInstance().getEnv().getSupervisorDir();

            //config ファイルを開く xxx/Supervisor/../serial_No/dkc.properties
            Properties prop = new Properties();
            // The file is looked up in a folder named after devId beside the supervisor directory,
            // e.g. /opt/Supervisor with devId 123 gives /opt/123/dkc.properties;
            // try-with-resources closes the stream before the property is read.
            try (
                FileInputStream in = new FileInputStream(new File(supervisorDir.getParentFile(),
                    devId + File.separator + "dkc.properties"))) {
                prop.load(in);
            }

            //設定ファイルの「com.elbelio.lanvivan.config.version」を確認
            String confVer = prop.getProperty(PROP_KEY);
            if (confVer == null) { //想定外の値
                logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("confVer = null"));
                throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
            }

            //「/」区切りの2番目の値でベンダーを判定する
            String[] splittedConfVer = confVer.split("/");
            // split drops trailing empty parts, so a value such as abc/ yields one element and is
            // rejected here instead of failing on index 1.
            if (splittedConfVer.length < 2) {
                logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("confVer = " + confVer));
                throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
            }
            // Only the prefix is compared, so x/60-01/y splits into x, 60-01 and y, and its second
            // part still resolves to HITACHI_JP.
            if (splittedConfVer[1].startsWith("00")) {
                //2番目の値が00＝HE、60=HJ
                return VendorType.HITACHI_OVERSEA;
            } else if (splittedConfVer[1].startsWith("60")) {
                return VendorType.HITACHI_JP;
            } else {   //想定外の値
                logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("confVer = " + confVer));
                throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
            }

        } catch (RestException ex) {
            // RestExceptions thrown above are rethrown unchanged, so the Throwable handler below
            // does not log and wrap them a second time.
            throw ex;
        } catch (Throwable ex) {
            // Any other failure, such as a missing dkc.properties file, is logged with its full
            // stack trace and rethrown as a RestException that keeps the original as its cause.
            String stackTrace = ExceptionUtils.getFullStackTrace(ex);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), ex);
        }
    }
}
