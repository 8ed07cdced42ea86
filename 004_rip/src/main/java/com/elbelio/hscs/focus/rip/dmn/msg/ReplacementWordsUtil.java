/*
 * Loads a comma-separated word file from the data directory into two static maps keyed by
 * ReplacementKey, and answers lookups from them. One map holds a word per vendor type and the
 * other a word per product type. init must run first: it records the product type from the shared
 * environment, then parses the file. The one-argument lookup indexes by that stored product type,
 * and the two-argument one by the vendor type it is given. A second init adds to and overwrites
 * entries, since the maps are never cleared.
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

public class ReplacementWordsUtil {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ReplacementWordsUtil.class);
    
    /**
     * Set by init and used only by the one-argument lookup as the position into each product word
     * array.
     */
    private static ProductType productType;

    /**
     * Each array holds one trimmed word per constant of its enum, in file column order, and is
     * read back at the position given by index().
     */
    private static Map<ReplacementKey, String[]> vendorWords = new HashMap<ReplacementKey, String[]>();
    private static Map<ReplacementKey, String[]> productWords = new HashMap<ReplacementKey, String[]>();
    
    public static void init() throws RipFileIOException {
        productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
        loadReplacementWords();
    }
    
    /**
     * Returns null for a key the file did not define, including before init; a null vendor type
     * throws once the key is found.
     */
    public static String getReplacementWord(ReplacementKey key, VendorType vendorType) {
        String[] words = vendorWords.get(key);
        if (words == null) {
            return null;
        }
        return words[vendorType.index()];
    }
    
    public static String getReplacementWord(ReplacementKey key) {
        String[] words = productWords.get(key);
        if (words == null) {
            return null;
        }
        return words[productType.index()];
    }
    
    /**
     * Expects section header lines [VENDOR] or [PRODUCT], then data lines KEY,word1,...,wordN
     * where N is the constant count of that section's enum. Example: with three vendor types,
     * "CCI, a, b, c" splits into four fields and stores {"a","b","c"} under CCI.
     */
    private static void loadReplacementWords() throws RipFileIOException {

        final String METHOD_NAME = "loadReplacementWords";
        final String SECTION_VENDOR = "[VENDOR]";
        final String SECTION_PRODUCT = "[PRODUCT]";

        final int VENDOR_NUM = VendorType.values().length;
        final int PRODUCT_NUM = ProductType.values().length;

        File wordFile = new File(CommonEnvironmentHolder.getInstance().getEnv().getRestDataDir().getAbsolutePath(),
                "replacement_words_msg");
        if (wordFile.isFile() == false) {
            logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("wordFile = " + wordFile.getAbsolutePath()));
            throw new RipFileIOException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
        }
        
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(wordFile)))) {
        
            String line = null;
    
            String currentSection = null;
            int numOfElements = 0;
            Map<ReplacementKey, String[]> targetMap = null;
            
            while ((line = br.readLine()) != null) {
                
                // Headers must match exactly; a header with surrounding spaces is read as a data
                // line and is rejected by the field count check.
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
                // The comment test uses the untrimmed line, so an indented # line is parsed as
                // data.
                if (line.startsWith("#") || line.trim().length() == 0) {
                    continue;
                }

                if (currentSection == null) {
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("currentSection = null, line = " + line));
                    throw new RipFileIOException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
                }

                // split drops trailing empty fields, so "CCI,a,b," yields three fields, not four,
                // and fails this count check.
                String[] lineArray = line.trim().split(",");
                if (lineArray.length != numOfElements + 1) {
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("currentSection = " + currentSection + ", line = " + line));
                    throw new RipFileIOException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
                }

                String strKey = lineArray[0].trim();
                ReplacementKey key = ReplacementKey.getByName(strKey);
                if (key == null) {
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("strKey = " + strKey));
                    throw new RipFileIOException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
                }

                String[] words = Arrays.copyOfRange(lineArray, 1, numOfElements + 1);
                for (int i = 0; i < words.length; i++) {
                    words[i] = words[i].trim();
                }
                
                if (targetMap == null) {
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("targetMap is null"));
                    throw new RipFileIOException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
                }
                
                // A key repeated in the same section replaces the earlier words.
                targetMap.put(key, words);
            }
        } catch (RipFileIOException e) {
            throw e;
        } catch (Throwable e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            throw new RipFileIOException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
        }
    }
}
