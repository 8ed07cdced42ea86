package com.elbelio.hscs.focus.rip.fw.cvt;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Converter to int. (Mandatory, Optional, Exception with exception)
 *
 * <ol>
 * <li>If failed to convert, return 0</li>
 * <li>If failed to convert, return null</li>
 * <li>If failed to convert, throw exception</li>
 * </ol>
 *
 */
public class ToInt implements IConverter<Integer> {
    /** Default conversion type */
    private final int defaultType = -1;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ToInt.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer convert(String target) throws ConvertException {
        return this.convert(this.defaultType, target);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer convert(int type, String target) throws ConvertException {
        Integer ret = null;

        // An unknown type matches no case, leaves ret null, and returns null.
        switch (type) {
        case -1:
            ret = convertNullable(target);
            break;
        // Type 0 parses the same way as -1; only the fallback below tells them apart.
        case 0:
            ret = convertNullable(target);
            break;
        case 1:
            ret = convertWithException(target);
            break;
        }

        // type 0 falls back to 0 when the value cannot be converted
        if (type == 0) {
            return ret == null ? Integer.valueOf(0) : ret;
        }
        return ret;
    }

    /**
     * Convert to Integer without throwing ConvertException.
     * This method always return a number or null. (Cannot return 0)
     * <p>This method will not throw ConvertException if failed to convert,
     * just return null.</p>
     *
     * @param target Object to be converted
     * @return Integer
     */
    private Integer convertNullable(String target) {
        final String methodName = "convertNullable";

        try {
            // A null target also throws NumberFormatException, so null input yields null too.
            Integer ret = Integer.parseInt(target);
            return ret;
        } catch (NumberFormatException e) {
            String maintenance = new StringBuilder()
                    .append("value:").append(target).append(" ")
                 .append("errorMsg:").append(e.getMessage())
                 .toString();
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_TRACE(maintenance);
            logger.put(methodName, msg);
            return null;
        }
    }

    /**
     * Convert to Integer with throwing ConvertException.
     * <p>This method will throw ConvertException if failed to convert.
     *
     * @param target Object to be converted
     * @return Integer
     * @throws ConvertException if failed to convert
     */
    private Integer convertWithException(String target) throws ConvertException {
        final String methodName = "convertWithException";

        //convert
        try {
            // A null target skips parsing and goes straight to the exception below.
            if (target != null) {
                return Integer.parseInt(target);
            }
        } catch (NumberFormatException e) {
            // A parse failure is only logged here; control falls through to the common throw.
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg stcTrcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(methodName, stcTrcMsg);
        }

        //throw exception when failed to convert (Value null or CAN'T PARSE)
        String maintenance = "value:" + target;
        LogMsg trcMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(maintenance);
        logger.put(methodName, trcMsg);
        throw new ConvertException(null, "int");
    }

}
