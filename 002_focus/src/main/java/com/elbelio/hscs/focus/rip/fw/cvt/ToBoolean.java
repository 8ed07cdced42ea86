package com.elbelio.hscs.focus.rip.fw.cvt;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * Converter to boolean. (Mandatory, Optional, Exception with exception), as {@link ToInt}.
 * Only "true" and "false" (in any case) are booleans.
 *
 * <ol>
 * <li>If failed to convert, return false (type 0)</li>
 * <li>If failed to convert, return null (type -1)</li>
 * <li>If failed to convert, throw exception (type 1)</li>
 * </ol>
 */
public class ToBoolean implements IConverter<Boolean> {
    /** Default conversion type */
    private final int defaultType = -1;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ToBoolean.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean convert(String target) throws ConvertException {
        // The default type is -1, so a text that is not a boolean gives null rather than false or
        // an exception.
        return this.convert(this.defaultType, target);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean convert(int type, String target) throws ConvertException {
        // A valid text is returned whatever the type; the type only decides what happens on
        // failure.
        Boolean ret = parse(target);
        if (ret != null) {
            return ret;
        }
        switch (type) {
        case 0:
            return Boolean.FALSE;
        case 1:
            LogMsg trcMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("value:" + target);
            logger.put("convert", trcMsg);
            throw new ConvertException(null, "boolean");
        // Any type other than 0 and 1 is treated like -1.
        default:
            return null;
        }
    }

    private static Boolean parse(String target) {
        // equalsIgnoreCase is false for null, so a null target falls through to the type switch.
        if ("true".equalsIgnoreCase(target)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(target)) {
            return Boolean.FALSE;
        }
        return null;
    }
}
