package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Converts the times that RAID Manager prints.
 */
public final class DateConverter {

    private DateConverter() {
    }

    /**
     * Converts a UNIX time as raidcom prints it (seconds since 1970-01-01 UTC, in hexadecimal,
     * such as "5238F4F2") to a date.
     *
     * @param unixTime the printed time
     * @return the date, or null when the value is empty, "-" or not a hexadecimal number
     */
    public static Date convertUnixTimeToDate(String unixTime) {
        if (StringUtils.isBlank(unixTime)) {
            return null;
        }
        try {
            // The value is read in base 16: "5238F4F2" is 1379464434 seconds. More than 16 hex
            // digits overflow and give null. A leading "-" with digits parses as a negative value.
            long seconds = Long.parseLong(unixTime.trim(), 16);
            // The multiplication is done in long, so 1379464434 s becomes 1379464434000 ms without
            // overflow.
            return new Date(seconds * 1000L);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
