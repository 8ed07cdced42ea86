package com.elbelio.hscs.focus.rip.fw.cvt;

/**
 * Converter which create String array object from field storing value.
 *
 */
public class ToStringArray implements IConverter<String[]> {

    /** Default conversion type */
    private final int defaultType = -1;

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] convert(String target) {
        return this.convert(this.defaultType, target);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] convert(int type, String target) {
        // The delimiter depends on type; each element is trimmed, so "CVS : HDP" gives {CVS, HDP}.
        String[] split = target.split(ArrayDelimiter.getDelimiter(type));
        // Trimming comes after split, which drops only trailing elements that are already empty,
        // so a blank element stays as an empty string.
        for (int i = 0; i < split.length; i++) {
            split[i] = split[i].trim();
        }
        return split;
    }
}
