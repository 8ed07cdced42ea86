/*
 * Turns block counts into size strings with K, M, G or T units, and converts between Date values
 * and UTC text of the form yyyy-MM-ddTHH:mm:ssZ.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DataConvertUtil {
  /**
   * Each unit is 1024 times the one below it.
   */
  static final BigDecimal BYTE_MEASUREMENT = new BigDecimal(1024);

  /**
   * 引数のブロック数をバイト数へ変換する。
   * その際に、桁数に応じた単位を付ける。
   * <br>
   * ex.<br>
   * blockCapacity:8192000000<br>
   * ⇒3.81 T<br>
   * blockCapacity:430257664<br>
   * ⇒205.16 G
   *
   * @param blockCapacity
   * @return
   */
  public static String convertBlocktoByteWithUnit(Long blockCapacity) {
    String byteFormatCapacity = null;
    // Null or negative input skips every branch and returns null.
    if (blockCapacity != null && blockCapacity >= 0) {
      //ブロック数をKByte数に変換
      BigDecimal kiloByteCapacity = BigDecimal.valueOf(blockCapacity.longValue()).divide(BigDecimal.valueOf(2), 2, BigDecimal.ROUND_DOWN);
      //バイト単位の桁数を取得し、単位を選択して返却。
      //MByte未満
      if (kiloByteCapacity.compareTo(BYTE_MEASUREMENT) == -1) {
        // Two blocks count as one kilobyte, kept to two decimals and truncated, so 1000 blocks
        // give 500.00 K.
        byteFormatCapacity = kiloByteCapacity.toString().concat(" K");
        //GByte未満
      } else if (kiloByteCapacity.compareTo(BYTE_MEASUREMENT.pow(2)) == -1) {
        //KByteの数値をMByteにする。
        BigDecimal megaByteCapacity = kiloByteCapacity.divide(BYTE_MEASUREMENT, 2, BigDecimal.ROUND_DOWN);
        // 3000 blocks give 1500.00 KB, which is not below 1024 but is below 1048576, so 1500 /
        // 1024 = 1.4648, truncated to 1.46 M.
        byteFormatCapacity = megaByteCapacity.toString().concat(" M");
        //TByte未満
      } else if (kiloByteCapacity.compareTo(BYTE_MEASUREMENT.pow(3)) == -1) {
        //KByteの数値をGByteにする。
        BigDecimal gigaByteCapacity = kiloByteCapacity.divide(BYTE_MEASUREMENT.pow(2), 2, BigDecimal.ROUND_DOWN);
        byteFormatCapacity = gigaByteCapacity.toString().concat(" G");
        //TByte以上
      } else {
        //KByteの数値をTByteにする。
        BigDecimal teraByteCapacity = kiloByteCapacity.divide(BYTE_MEASUREMENT.pow(3), 2, BigDecimal.ROUND_DOWN);
        byteFormatCapacity = teraByteCapacity.toString().concat(" T");
      }
    }
    return byteFormatCapacity;
  }

  /**
   * 引数の文字列をISO8601形式のUTCの日付のDateオブジェクトに変換して返す。
   * 例えば、"2017-01-30T07:28:34Z"の場合、変換後の日付は2017年01月30日の時間7:28:34(UTC)となる
   *
   * @param timeStr
   * @return Date
   */
  public static Date getDateObjectByStr(String timeStr) {
    // A new formatter is built on each call, so no SimpleDateFormat is shared between threads. The
    // Z is a quoted literal, not a zone pattern, which is why the zone is set to UTC by hand.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
    //文字列の時間がUTCのため、SDFもそれに合わせる。
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    // The ParsePosition form returns null instead of throwing when the text does not match, and it
    // ignores any characters after the matched part.
    return sdf.parse(timeStr, new ParsePosition(0));
  }

  /**
   * 引数のDateをUTCで表現するFormat(文字列)に変換して返す。
   *
   * @param date
   * @return String
   */
  public static String getStringObjectByDate(Date date) {
    String dateTimeStr = null;
    // A null date gives a null string.
    if (date != null) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
      //文字列の時間がUTCのため、SDFもそれに合わせる。
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
      dateTimeStr = sdf.format(date);
    }
    return dateTimeStr;
  }
}
