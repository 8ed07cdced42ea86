/*
 * Translates pool type names and ldev attribute values between two naming sets. One set is used
 * for OEM storage and the other for all other storage. The two pool-type methods map single
 * strings in opposite directions. convertHDStoOemForVolumeAttribute rewrites a "QS" attribute on
 * each ldev, and which value it writes depends on isOemVersionStorage. That check reloads the
 * storage by device id and tests its vendor type. The Ldev conversions change the given objects in
 * place and return them.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.enums.PoolType;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConversionUtil {

    /**
     * The switch compares exactly, so "HDP" becomes "THP" while "hdp" is returned unchanged; a
     * null argument throws NullPointerException, as a String switch does.
     */
    public static String setPoolTypeForOem(String poolType) {

        String convertedPoolType;

        /*
         * For POOL TYPE set equivalent OEM string.
         * Any other value is returned as it is.
         */
        switch (poolType) {
        case "HDP":
            convertedPoolType = "THP";
            break;
        case "HDT":
            convertedPoolType = "ST";
            break;
        case "HTI":
            convertedPoolType = "FS";
            break;
        case "CW":
            convertedPoolType = "SS";
            break;
        default:
            convertedPoolType = poolType;
        }

        return convertedPoolType;
    }

    /**
     * Comparison is case-insensitive against the enum constant names, so "thp" and "THP" both give
     * "HDP"; a null never matches and is returned as null.
     */
    public static String convertOemToHdsForPoolType(String poolType) {
        if (PoolType.THP.name().equalsIgnoreCase(poolType)) {
            return "HDP";
        } else if (PoolType.ST.name().equalsIgnoreCase(poolType)) {
            return "HDT";
        } else if (PoolType.FS.name().equalsIgnoreCase(poolType)) {
            return "HTI";
        }
        return poolType;
    }

    /**
     * Method to convert the QS volume attributes for the response: to FS for OEM storage devices,
     * to HTI otherwise.
     * 
     * @param inputLdevs
     */
    public static List<Ldev> convertHDStoOemForVolumeAttribute(List<Ldev> inputLdevs, RipManagerContext rip,
            RestQuery query) throws RipException {
        // Only the storage carried by the query decides which branch applies.
        return convertHDStoOemForVolumeAttribute(inputLdevs, rip, query.getStorage());
    }

    /**
     * As {@link #convertHDStoOemForVolumeAttribute(List, RipManagerContext, RestQuery)}, for the
     * storage itself.
     */
    public static List<Ldev> convertHDStoOemForVolumeAttribute(List<Ldev> inputLdevs, RipManagerContext rip,
            StorageEntity storage) throws RipException {
        // In both branches only the first "QS" in an ldev is replaced, since indexOf yields a
        // single position.
        if (isOemVersionStorage(rip, storage)) {
            // This size check only skips the loop; an empty list comes back as it is in either
            // branch.
            if (inputLdevs.size() > 0) {
                for (Ldev ldev : inputLdevs) {
                    if (ldev.getAttributes() != null) {
                        // Converting array to arraylist to enable add/set elements
                        ArrayList<String> attributeList = new ArrayList<>();
                        // The ldev keeps its own array until setAttributes swaps in a new one of
                        // the same length, e.g. ["QS","X"] becomes ["FS","X"] here.
                        attributeList.addAll(Arrays.asList(ldev.getAttributes()));
                        if (attributeList.contains("QS")) {
                            attributeList.set(attributeList.indexOf("QS"), PoolType.FS.name());
                        }
                        ldev.setAttributes(attributeList.toArray(new String[attributeList.size()]));
                    }
                }
            }
        } else {
            for (Ldev ldev : inputLdevs) {
                if (ldev.getAttributes() != null) {
                    // Converting array to arraylist to enable add/set elements
                    ArrayList<String> attributeList = new ArrayList<>();
                    attributeList.addAll(Arrays.asList(ldev.getAttributes()));
                    if (attributeList.contains("QS")) {
                        // Outside OEM storage the same ["QS","X"] becomes ["HTI","X"].
                        attributeList.set(attributeList.indexOf("QS"), "HTI");
                    }
                    ldev.setAttributes(attributeList.toArray(new String[attributeList.size()]));
                }
            }
        }

        // The same list instance is returned, with its Ldevs changed in place.
        return inputLdevs;
    }

    /**
     * Method to convert the OEM pool type and attribute names of an ldev to HDS values
     * 
     * @param ldev
     */
    public static Ldev convertToHDSForPrecondition(Ldev ldev) {
        // Null attributes leave the ldev untouched.
        if (ldev.getAttributes() != null) {
            // Converting array to arraylist to enable add/set elements
            ArrayList<String> attributeList = new ArrayList<>();
            attributeList.addAll(Arrays.asList(ldev.getAttributes()));
            // Each check replaces only the first match. Because PoolType.FS.name() is also "FS",
            // the later check turns a second "FS" into "HTI" as well. For example, ["FS","FS"]
            // becomes ["HTI","HTI"], and ["HA","THP"] becomes ["GAD","HDP"].
            if (attributeList.contains("FS")) {
                attributeList.set(attributeList.indexOf("FS"), "HTI");
            }
            if (attributeList.contains("HA")) {
                attributeList.set(attributeList.indexOf("HA"), "GAD");
            }
            if (attributeList.contains(PoolType.THP.name())) {
                attributeList.set(attributeList.indexOf(PoolType.THP.name()), "HDP");
            }
            if (attributeList.contains(PoolType.ST.name())) {
                attributeList.set(attributeList.indexOf(PoolType.ST.name()), "HDT");
            }
            if (attributeList.contains(PoolType.FS.name())) {
                attributeList.set(attributeList.indexOf(PoolType.FS.name()), "HTI");
            }
            ldev.setAttributes(attributeList.toArray(new String[attributeList.size()]));
        }
        return ldev;
    }

    /**
     * Delegates using the storage carried by the query.
     */
    public static boolean isOemVersionStorage(RipManagerContext rip, RestQuery query) throws RipException {
        return isOemVersionStorage(rip, query.getStorage());
    }

    /**
     * As {@link #isOemVersionStorage(RipManagerContext, RestQuery)}, for the storage itself.
     */
    public static boolean isOemVersionStorage(RipManagerContext rip, StorageEntity storage) throws RipException {
        // Only the device id of the argument is used; the vendor type is read from the record that
        // findStorageByDevId returns.
        String devId = storage.getDevId();
        StorageEntity storageEntity = RestUtil.findStorageByDevId(rip, devId);
        // An unknown device id ends the request with a RestException carrying status 500 and the
        // not-found message.
        if (storageEntity == null) {
            LogMsg msg = RipMessage.get().REST_STORAGE_ID_NOT_FOUND(devId);
            throw new RestException(500, msg);
        }

        // The result is true only for the two vendor types tested here.
        if (VendorType.HP_OVERSEA.equals(storageEntity.getVendorType()) || VendorType.HP_JP.equals(storageEntity.getVendorType())) {
            return true;
        }
        return false;
    }
}
