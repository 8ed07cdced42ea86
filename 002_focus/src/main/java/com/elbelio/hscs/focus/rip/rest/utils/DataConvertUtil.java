package com.elbelio.hscs.focus.rip.rest.utils;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DataConvertUtil {
	// Byte measurement to be used 1024 in non SI base
	final static BigDecimal BYTE_MEASUREMENT = new BigDecimal(1024);

	/**
	 * Converts a capacity given in 512-byte blocks to a text with a K, M, G or T unit.
	 * 
	 * @param blockCapacity
	 * @return the formatted capacity, or null for a null or negative value
	 */
	public static String convertBlocktoByteWithUnit(Long blockCapacity) {
		// Null and negative input both give null. Zero gives "0.00 K".
		if(blockCapacity == null || blockCapacity < 0){
			return null;
		} else {
			String byteFormatCapacity = null;
			// Two 512-byte blocks make one kilobyte. For example, 3 blocks give 1.50 K. Every
			// division keeps two decimals and rounds down.
			BigDecimal kiloByteCapacity = BigDecimal.valueOf(blockCapacity).divide(BigDecimal.valueOf(2), 2, BigDecimal.ROUND_DOWN);
			// The unit is chosen from the kilobyte value: under 1024 gives K, under 1024^2 gives
			// M, and so on. For example, 4194304 blocks are 2097152 K, which is shown as 2.00 G.
			if (kiloByteCapacity.compareTo(BYTE_MEASUREMENT) == -1) {
				byteFormatCapacity = kiloByteCapacity.toString().concat(" K");
			} else if (kiloByteCapacity.compareTo(BYTE_MEASUREMENT.pow(2)) == -1) {
				BigDecimal megaByteCapacity = kiloByteCapacity.divide(BYTE_MEASUREMENT, 2, BigDecimal.ROUND_DOWN);
				byteFormatCapacity = megaByteCapacity.toString().concat(" M");
			} else if (kiloByteCapacity.compareTo(BYTE_MEASUREMENT.pow(3)) == -1){
				BigDecimal gigaByteCapacity = kiloByteCapacity.divide(BYTE_MEASUREMENT.pow(2), 2, BigDecimal.ROUND_DOWN);
				byteFormatCapacity = gigaByteCapacity.toString().concat(" G");
			} else {
				BigDecimal teraByteCapacity = kiloByteCapacity.divide(BYTE_MEASUREMENT.pow(3), 2, BigDecimal.ROUND_DOWN);
				byteFormatCapacity = teraByteCapacity.toString().concat(" T");
			}
			return byteFormatCapacity;
		}
	}

	/**
	 * Parses a time in the form "YYYY-MM-DDThh:mm:ssZ" (UTC, for example "2024-01-01T00:00:00Z").
	 *
	 * @param timeStr the text to parse
	 * @return the time, or null if the text does not start with a time in that form
	 */
	public static Date getDateObjectByStr(String timeStr) {
		// A new formatter per call, as SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.parse(timeStr, new ParsePosition(0));
	}
}
