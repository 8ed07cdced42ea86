package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnErrorStatus;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.base.CNMessageFormatInvalidException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * Classname : LdevResolver<br>
 * LdevResolver.<br>
 * Resolve LDEV Id From HexadecimalFormat To DecimalFormat.<br>
 */
public class LdevResolver {

    private static final ICnLogger logger = CnLoggerFactory.getLogger(LdevResolver.class);
    private static String DELIM = ":";
    private static String NA = "-";

    /**
     * Convert The LDEV Id From Hexadecimal Format(XX:XX:XX) To Decimal Format(XXXX).<br>
     *
     * @param str                    LDEV Id With Hexadecimal Format
     * @return String                LDEV Id With Decimal Format
     * @throws CNMessageFormatInvalidException
     *                               If LDEV Id Is Invalid
     */
    public static String formatToDecimal(final String str) throws CNMessageFormatInvalidException {
        final String METHOD_NAME = "formatToDecimal";
        try {
            // "-" means no LDEV and is returned unchanged.
            if(NA.equals(str)) {
                return str;
            }
            Integer ret = -1;
            // Values with ":" are treated as byte groups; values without are one hex number, e.g.
            // "1A2B" gives "6699".
            String[] arr = str.split(DELIM);
            if (arr.length > 1) {
                // If LDEV Format Is Hexadecimal(XX:XX:XX)
                ret = hexIdToInt(arr);
            } else {
                // LDEV Format Is Integer(Hexadecimal)(XXXX)
                ret = Integer.parseInt(arr[0], 16);
            }
            return String.valueOf(ret);
        } catch (NumberFormatException e) {

            // If LDEV Id Is Not A Valid Hexadecimal Number
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION("Unknown Hexadecimal Format. Log:" + str);
            logger.put(METHOD_NAME, msg);
            // Non-hex input becomes a format error for the audit log instead of a
            // NumberFormatException.
            throw new CNMessageFormatInvalidException(CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
        }
    }

    /**
     * Each group is one byte, the last group lowest, e.g. "00:1A:2B" is 0x1A<<8 + 0x2B = 6699.
     * Groups are added, not masked, so a group above FF overlaps the next one.
     */
    private static int hexIdToInt(String[] arr) throws CNMessageFormatInvalidException {
        // If LDEV Format Is Hexadecimal(XX:XX:XX)
        // Make The Hexadecimal(XX:XX:XX) Be Integer

        int shift = 0;
        int ret = 0;

        for (int i = arr.length - 1; i >= 0; i--) {
            ret += Integer.parseInt(arr[i], 16) << shift;
            shift += 8;
        }

        return ret;
    }
}
