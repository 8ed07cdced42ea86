package com.elbelio.hscs.focus.rip.fw.cvt;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Converter which create Integer array object from field storing value.
 *
 */
public class ToIntArray implements IConverter<Integer[]> {

    /** Default conversion type */
    private final int defaultType = -1;

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer[] convert(String target) {
        return this.convert(this.defaultType, target);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer[] convert(int type, String target) {
        // The delimiter depends on type; a null target throws NullPointerException.
        String[] split = target.split(ArrayDelimiter.getDelimiter(type));

        // elements that are not numbers become -1
        Integer[] ret = new Integer[split.length];
        for (int i = 0; i < split.length; i++) {
            // Each element is trimmed first, so "1, 2" gives {1, 2}; "x" gives -1, so a real -1
            // cannot be told apart from a failure.
            ret[i] = NumberUtils.toInt(split[i].trim(), -1);
        }
        return ret;
    }
}
