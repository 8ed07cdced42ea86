/*
 * Static pass-through that hands each key unchanged to the SJstupWordDictionary method of the same
 * name and returns its guidance, message, measure or icon ID text.
 */
package lanvivan.sn2.stup.com.manager;

import lanvivan.sn2.stup.com.SJstupWordDictionary;

public class SJstupWordManager {

    public static final String getGuidance(String in) {
        return SJstupWordDictionary.getGuidance(in);
    }
    public static final String getMessage(String in) {
        return SJstupWordDictionary.getMessage(in);
    }
    public static final String getMeasure(String in) {
        return SJstupWordDictionary.getMeasure(in);
    }
    public static final String getIconID(String in) {
        return SJstupWordDictionary.getIconID(in);
    }
}
