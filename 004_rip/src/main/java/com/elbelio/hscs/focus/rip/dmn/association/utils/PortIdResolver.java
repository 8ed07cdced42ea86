package com.elbelio.hscs.focus.rip.dmn.association.utils;

import java.util.HashMap;

/**
 *
 * port ID / port name resolver enum per storage model.
 *
 */
public enum PortIdResolver {

    /**
     * support RAID700 series.
     */
    R700 (
            SearchConvertUtils.PORT_NAME_RAID700_RAID800
            , SearchConvertUtils.PORT_ID_TYPE_1
    ),

    /**
     * support HM700 series.
     */
    HM700 (
            SearchConvertUtils.PORT_NAME_HM700
            , SearchConvertUtils.PORT_ID_TYPE_2
    ),

    /**
     * support RAID800 series.
     */
    R800 (
            SearchConvertUtils.PORT_NAME_RAID700_RAID800
            , SearchConvertUtils.PORT_ID_TYPE_1
    ),

    /**
     * support HM800S series.
     */
    HM800S (
            SearchConvertUtils.PORT_NAME_HM800S
            , SearchConvertUtils.PORT_ID_TYPE_1
    ),

    /**
     * support HM800M series.
     */
    HM800M (
            SearchConvertUtils.PORT_NAME_HM800M
            , SearchConvertUtils.PORT_ID_TYPE_1
    ),

    /**
     * support HM800H series.
     */
    HM800H (
            SearchConvertUtils.PORT_NAME_HM800H
            , SearchConvertUtils.PORT_ID_TYPE_1
    );

    /**
     * port name to port ID map of this model.
     */
    private HashMap<String, Integer> correspondenceNameKeyMap = new HashMap<String, Integer>(300);

    /**
     * port ID to port name map of this model.
     */
    private HashMap<Integer, String> correspondenceIdKeyMap = new HashMap<Integer, String>(300);

    /**
     * builds both maps from parallel name / ID arrays.
     * @param portNames port names
     * @param portIds port IDs at the same indexes
     */
    PortIdResolver(
            final String[] portNames
            , final int[] portIds) {
        // The loop runs over portNames only, so portIds must be at least as long or construction
        // fails with ArrayIndexOutOfBoundsException and the enum cannot load. Extra IDs are
        // ignored.
        for (int i = 0; i < portNames.length; i++) {
            // A repeated name keeps the ID at its last index. Each constant builds its own maps,
            // even when two constants share the same arrays.
            correspondenceNameKeyMap.put(portNames[i], portIds[i]);
            // A repeated ID keeps the name at its last index, so the two maps are not always
            // inverses.
            correspondenceIdKeyMap.put(portIds[i], portNames[i]);
        }
    }

    /**
     * port ID resolver function.
     * @param portName port name.
     * @return port ID, or -1 if unknown.
     */
    public int resolvePortId(final String portName) {
        // A null name is accepted by HashMap and, unless mapped, yields -1.
        if (!correspondenceNameKeyMap.containsKey(portName)) {
            return -1;
        }
        // Unboxing cannot fail here because values come from an int array and the key is known to
        // be present.
        return correspondenceNameKeyMap.get(portName);
    }

    /**
     * port name resolver function.
     * @param portId port ID.
     * @return port name, or null if unknown.
     */
    public String resolvePortName(final int portId) {
        // The int is autoboxed for the lookup, so no null check on the key is needed.
        if (!correspondenceIdKeyMap.containsKey(portId)) {
            return null;
        }
        return correspondenceIdKeyMap.get(portId);
    }

}
