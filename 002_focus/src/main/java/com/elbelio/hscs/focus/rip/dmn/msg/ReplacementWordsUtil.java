/*
 * Loads a table of replacement words from the file "replacement_words_msg" in the environment's
 * data directory into two static maps, one with a word per vendor type and one with a word per
 * product type, and answers lookups from them. init must run before any lookup: it records the
 * environment's product type and fills the maps, and until then both maps are empty, so lookups
 * return null. The maps are never cleared, so a second init overwrites keys found in the file but
 * keeps keys that are absent from it.
 */
package com.elbelio.hscs.focus.rip.dmn.msg;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.fw.base.RipFileIOException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * The utility class of a replacement word.
 */
public class ReplacementWordsUtil {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ReplacementWordsUtil.class);
    private static ProductType productType;
    /**
     * Each value holds one word per VendorType, addressed by VendorType.index(); productWords is
     * laid out the same way for ProductType.
     */
    private static Map<ReplacementKey, String[]> vendorWords = new HashMap<ReplacementKey, String[]>();
    private static Map<ReplacementKey, String[]> productWords = new HashMap<ReplacementKey, String[]>();

    /**
     * The ReplacementWordsUtil is initialized.
     * 
     * @throws RipFileIOException if the replacement word file cannot be loaded
     */
    public static void init() throws RipFileIOException {
        productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
        loadReplacementWords();
        return;
    }

    /**
     * Get a replacement word by management key and vendor type.
     */
    public static String getReplacementWord(ReplacementKey key, VendorType vendorType) {

        String[] words = vendorWords.get(key);
        if (words == null) {
            return null;
        }

        // The array length equals the number of VendorType constants, so an index outside that
        // range throws ArrayIndexOutOfBoundsException.
        return words[vendorType.index()];
    }

    /**
     * Get a replacement word by management key and product type.
     */
    public static String getReplacementWord(ReplacementKey key) {

        String[] words = productWords.get(key);
        if (words == null) {
            return null;
        }

        // The product type is the one captured by init, not one chosen by the caller.
        return words[productType.index()];
    }

    /**
     * @throws RipFileIOException if the replacement word file is missing or malformed
     */
    private static void loadReplacementWords() throws RipFileIOException {

        final String METHOD_NAME = "loadReplacementWords";
        final String SECTION_VENDOR = "[VENDOR]";
        final String SECTION_PRODUCT = "[PRODUCT]";

        // Column counts follow the enum sizes, so adding a constant to either enum requires an
        // extra column on every line of the matching section.
        final int VENDOR_NUM = VendorType.values().length;
        final int PRODUCT_NUM = ProductType.values().length;

        File wordFile =
            new File(
                CommonEnvironmentHolder.getInstance().getEnv().getRestDataDir()
                    .getAbsolutePath(), "replacement_words_msg");

        if (!wordFile.isFile()) {
            logger.put(
                METHOD_NAME,
                RipMessage.get().TRACE_MAINTENANCE_ERROR(
                    "wordFile = " + wordFile.getAbsolutePath()));
            throw new RipFileIOException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
        }

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(wordFile)))) {

            String line = null;
            String currentSection = null;
            int numOfElements = 0;
            Map<ReplacementKey, String[]> targetMap = null;

            // Section headers are compared before trimming, so a header with surrounding spaces is
            // not recognised and is treated as a data line.
            while ((line = reader.readLine()) != null) {
                if (SECTION_VENDOR.equals(line)) {
                    currentSection = line;
                    targetMap = vendorWords;
                    numOfElements = VENDOR_NUM;
                    continue;
                }
                if (SECTION_PRODUCT.equals(line)) {
                    currentSection = line;
                    targetMap = productWords;
                    numOfElements = PRODUCT_NUM;
                    continue;
                }

                // The "#" test runs on the untrimmed line, so an indented "#" is not treated as a
                // comment; lines holding only whitespace are skipped.
                if (line.startsWith("#") || (line.trim().length() == 0)) {
                    continue;
                }

                // A data line that appears before any section header is rejected.
                if (currentSection == null) {
                    logger.put(METHOD_NAME,
                        RipMessage.get().TRACE_MAINTENANCE_ERROR(
                            "currentSection = null, line = " + line));
                    throw new RipFileIOException(RipMessage.get()
                        .COMMON_UNEXPECTED_ERROR());
                }

                // split drops trailing empty fields, so with three vendor types "CCI,a,b,c" gives
                // 4 fields and passes, while "CCI,a,b," gives 3 fields and fails the check below.
                String[] lineArray = line.trim().split(",");

                if (lineArray.length != numOfElements + 1) {
                    logger.put(METHOD_NAME, RipMessage.get()
                        .TRACE_MAINTENANCE_ERROR(
                            "currentSection = " + currentSection + ", line = "
                                + line));
                    throw new RipFileIOException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
                }

                String strKey = lineArray[0].trim();
                ReplacementKey key = ReplacementKey.getByName(strKey);
                if (key == null) {
                    logger.put(METHOD_NAME,
                        RipMessage.get().TRACE_MAINTENANCE_ERROR(
                            "strKey = " + strKey));
                    throw new RipFileIOException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
                }

                // The key column is dropped. A duplicate key replaces the words read earlier for
                // it.
                String[] words = Arrays.copyOfRange(lineArray, 1, numOfElements + 1);
                for (int i = 0; i < words.length; i++) {
                    words[i] = words[i].trim();
                }

                targetMap.put(key, words);
            }
        } catch (RipFileIOException e) {
            // Rethrown as is, so that errors already logged above are not logged and wrapped a
            // second time by the Throwable branch, which handles everything else, such as an
            // IOException from reading.
            throw e;
        } catch (Throwable e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(
                stackTrace));
            throw new RipFileIOException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
        }
    }
}
