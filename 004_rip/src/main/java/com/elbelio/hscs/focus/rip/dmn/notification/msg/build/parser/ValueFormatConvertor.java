/*
 * Normalizes one resource id value from a detail log into the form used for its resource type,
 * chosen first by ResourceIdKey and then by the ValueFormatType passed in. Only the key and format
 * pairs listed in the switch are accepted. Every other pair, including a key with no branch, is
 * logged and rejected with the illegal audit log status. Hex LDEV ids go through LdevResolver and
 * hex port ids through the storage model's port lookup. The other branches strip, pad, reorder or
 * blank the text directly.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.association.utils.SearchConvertUtils;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceIdKey;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnErrorStatus;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.base.CNMessageFormatInvalidException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.Locale;

/**
 * Convertor, which can convert detaillog resourceId type(LDEV,pool ..) 'value' to specific format<br>
 */
public class ValueFormatConvertor {

    /**
     * Placeholder texts that mean no setting: "null" for parity groups and "-" for pools, both
     * turned into an empty string.
     */
    private static final String NULL_SETTINGS = "null";
    private static final String NO_SETTINGS = "-";

    private static ICnLogger logger = CnLoggerFactory.getLogger(ValueFormatConvertor.class);

    /**
     * @param resourceIdKey Type of resourceId for example : LDEV_ID
     * @param value what we will convert
     * @param format convert to the 'format' format
     * @param storageModel StorageModel
     * @return convertValue
     * @throws CNMessageFormatInvalidException If the resourceId type or format cannot be converted
     */
    public static String convertValue(ResourceIdKey resourceIdKey, String value,
        ValueFormatType format, StorageModel storageModel) throws CNMessageFormatInvalidException {
        final String METHOD_NAME = "convertValue";
        String convertedValue = "";
        LogMsg msg = null;
        switch (resourceIdKey) {
        case LDEV_ID:
            switch (format) {
            case HEXADECIMAL:
                // Every "0x" is removed, then LdevResolver reads colon groups as bytes with the
                // last group lowest. For example, "0x00:12:34" becomes 0x34 + (0x12 << 8) = 4660.
                // A single group such as "1A" is read as one hex number, 26, and "-" is returned
                // unchanged.
                convertedValue = LdevResolver.formatToDecimal(value.replaceAll("0x", ""));
                break;
            case DECIMAL:
                convertedValue = value;
                break;
            default:
                msg = RipMessage.get().TRACE_EXCEPTION("Unconvertible ResourceIdKey. ResourceIdKey:" + resourceIdKey);
                logger.put(METHOD_NAME, msg);
                throw new CNMessageFormatInvalidException(CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
            }
            break;
        case PORT_ID:
            switch (format) {
            case HEXADECIMAL:
                // Unlike the LDEV and host group branches, no "0x" is removed here, so the value
                // must be bare hex digits. A NumberFormatException from parseInt propagates as is,
                // and the resulting number is turned into a port name through the storage model.
                convertedValue = SearchConvertUtils.convertPortIdToString(storageModel, Integer.parseInt(value, 16));
                break;
            case SHORT_PORTNAME:
                // The First Part Is 'CL%d'
                convertedValue = "CL" + value.replaceAll("\\D+", "") + "-" +
                    value.replaceAll("\\d+", "");
                break;
            case STRING:
                convertedValue = value;
                break;
            default:
                msg = RipMessage.get().TRACE_EXCEPTION("Unconvertible ResourceIdKey. ResourceIdKey:" + resourceIdKey);
                logger.put(METHOD_NAME, msg);
                throw new CNMessageFormatInvalidException(CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
            }
            break;
        case HOSTGROUP_ID:
            switch(format) {
            case HEXADECIMAL:
                // Every "0x" is removed before parsing, so "0x1F" gives "31"; non-hex text throws
                // NumberFormatException, which is not caught here.
                convertedValue = String.valueOf(Integer.parseInt(value.replaceAll("0x",""),16));
                break;
            case DECIMAL:
                convertedValue = value;
                break;
            default:
                msg = RipMessage.get().TRACE_EXCEPTION("Unconvertible ResourceIdKey. ResourceIdKey:" + resourceIdKey);
                logger.put(METHOD_NAME, msg);
                throw new CNMessageFormatInvalidException(CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
            }
            break;
        case HOST_WWN_ID:
            switch(format) {
            case HEXADECIMAL:
                // Values longer than 16 characters only lose "0x". Shorter ones have "0x" replaced
                // by "00", which keeps the length, and are then left-padded with zeros to 16. For
                // example, "0x1234" becomes "001234" and then "0000000000001234".
                if (value.length() > 16) {
                    convertedValue = value.replace("0x","");
                } else {
                    // HostWwnId Needs To Be 16 Characters, If Not Long Enough Pad With 0 At Front
                    convertedValue = value.replace("0x","00");
                    convertedValue = String.format("%16s", convertedValue).replace(' ', '0');
                }
                // The English locale makes the upper-casing independent of the default locale, so
                // "c9" always becomes "C9".
                convertedValue = convertedValue.toUpperCase(Locale.ENGLISH);
                break;
            default:
                msg = RipMessage.get().TRACE_EXCEPTION("Unconvertible ResourceIdKey. ResourceIdKey:" + resourceIdKey);
                logger.put(METHOD_NAME, msg);
                throw new CNMessageFormatInvalidException(CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
            }
            break;
        case LUN_ID:
            switch(format) {
            case DECIMAL:
                convertedValue = value;
                break;
            default:
                msg = RipMessage.get().TRACE_EXCEPTION("Unconvertible ResourceIdKey. ResourceIdKey:" + resourceIdKey);
                logger.put(METHOD_NAME, msg);
                throw new CNMessageFormatInvalidException(CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
            }
            break;
        case HOST_ISCSINAME_ID:
            switch(format) {
            case STRING:
                // Every double quote is removed, not only the surrounding ones, so a quoted iSCSI
                // name loses all its quote characters.
                convertedValue = value.replaceAll("\"","");
                break;
            default:
                msg = RipMessage.get().TRACE_EXCEPTION("Unconvertible ResourceIdKey. ResourceIdKey:" + resourceIdKey);
                logger.put(METHOD_NAME, msg);
                throw new CNMessageFormatInvalidException(CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
            }
            break;
        case POOL_ID:
            switch(format) {
            case DECIMAL:
                // A "-" pool id means no pool and becomes an empty string; this break leaves only
                // the inner switch, and the outer break follows.
                if(NO_SETTINGS.equals(value)) {
                    convertedValue = "";
                    break;
                }
                convertedValue = value;
                break;
            default:
                msg = RipMessage.get().TRACE_EXCEPTION("Unconvertible ResourceIdKey. ResourceIdKey:" + resourceIdKey);
                logger.put(METHOD_NAME, msg);
                throw new CNMessageFormatInvalidException(CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
            }
            break;
        case PG_ID:
            switch(format) {
            case STRING:
                // Only the literal text "null" is treated as no parity group and becomes an empty
                // string; any other text is returned unchanged.
                if(NULL_SETTINGS.equals(value)) {
                    convertedValue = "";
                    break;
                }
                convertedValue = value;
                break;
            default:
                msg = RipMessage.get().TRACE_EXCEPTION("Unconvertible ResourceIdKey. ResourceIdKey:" + resourceIdKey);
                logger.put(METHOD_NAME, msg);
                throw new CNMessageFormatInvalidException(CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
            }
            break;
        default:
            // Keys with no branch of their own are rejected here whatever the format.
            msg = RipMessage.get().TRACE_EXCEPTION("Unconvertible ResourceIdKey. ResourceIdKey:" + resourceIdKey);
            logger.put(METHOD_NAME, msg);
            throw new CNMessageFormatInvalidException(CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
        }
        return convertedValue;
    }
}
