package com.elbelio.hscs.focus.rip.dmn.association.utils;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;

/**
 * Converts the port IDs that the RMI server gives (numbers) to port names ("CL1-A") and back, per
 * storage model (see PortIdResolver). The names of a model are listed cluster by cluster
 * (CL1-A, CL1-B, ..., CL2-A, ...); type 1 numbers them in that order from 0, type 2 (HM700) gives
 * each cluster a block of 16 numbers.
 */
public final class SearchConvertUtils {

    /** Port names of RAID700 and RAID800: CL1 to CL8, A to R. */
    public static final String[] PORT_NAME_RAID700_RAID800 = portNames(8, 18);

    /** Port names of HM700: CL1 and CL2, A to H. */
    public static final String[] PORT_NAME_HM700 = portNames(2, 8);

    /** Port names of HM800S: CL1 and CL2, A to D. */
    public static final String[] PORT_NAME_HM800S = portNames(2, 4);

    /** Port names of HM800M: CL1 and CL2, A to H. */
    public static final String[] PORT_NAME_HM800M = portNames(2, 8);

    /** Port names of HM800H: CL1 to CL4, A to H. */
    public static final String[] PORT_NAME_HM800H = portNames(4, 8);

    /** Port IDs of type 1: the position of the name, from 0. */
    public static final int[] PORT_ID_TYPE_1 = sequentialIds(8 * 18);

    /** Port IDs of type 2 (HM700): 16 numbers per cluster, the letter within it. */
    public static final int[] PORT_ID_TYPE_2 = blockIds(2, 8, 16);

    private SearchConvertUtils() {
    }

    /**
     * @param model the storage model
     * @param portId the port ID of the RMI server
     * @return the port name, or null when the model has no such port
     */
    public static String convertPortIdToString(StorageModel model, int portId) {
        PortIdResolver resolver = resolver(model);
        return (resolver == null) ? null : resolver.resolvePortName(portId);
    }

    /**
     * @param model the storage model
     * @param portName the port name, such as "CL1-A"
     * @return the port ID, or -1 when the model has no such port
     */
    public static int convertPortIdToInt(StorageModel model, String portName) {
        PortIdResolver resolver = resolver(model);
        return (resolver == null) ? -1 : resolver.resolvePortId(portName);
    }

    private static PortIdResolver resolver(StorageModel model) {
        // A null model gets the same answer as an unlisted one: null from convertPortIdToString
        // and -1 from convertPortIdToInt, never an exception.
        if (model == null) {
            return null;
        }
        switch (model) {
        case R700:
            return PortIdResolver.R700;
        case HM700:
            return PortIdResolver.HM700;
        case R800:
            return PortIdResolver.R800;
        case HM800S:
            return PortIdResolver.HM800S;
        case HM800M:
            return PortIdResolver.HM800M;
        case HM800H:
            return PortIdResolver.HM800H;
        // Models not listed have no resolver, so both conversions answer as for an unknown port.
        default:
            return null;
        }
    }

    private static String[] portNames(int clusters, int letters) {
        String[] names = new String[clusters * letters];
        for (int c = 0; c < clusters; c++) {
            for (int l = 0; l < letters; l++) {
                // The index c * letters + l keeps the names cluster by cluster: with 8 letters,
                // CL2-A lands at index 8.
                names[c * letters + l] = "CL" + (c + 1) + "-" + (char) ('A' + l);
            }
        }
        return names;
    }

    private static int[] sequentialIds(int count) {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            // A type 1 ID equals the name's index, so in the 18-letter table CL2-A is ID 18.
            ids[i] = i;
        }
        return ids;
    }

    private static int[] blockIds(int clusters, int letters, int block) {
        int[] ids = new int[clusters * letters];
        for (int c = 0; c < clusters; c++) {
            for (int l = 0; l < letters; l++) {
                // Blocks leave gaps when there are fewer letters than the block size: with 8
                // letters and blocks of 16, CL1-H is 7 and CL2-A is 16, so 8 to 15 name no port.
                ids[c * letters + l] = c * block + l;
            }
        }
        return ids;
    }
}
