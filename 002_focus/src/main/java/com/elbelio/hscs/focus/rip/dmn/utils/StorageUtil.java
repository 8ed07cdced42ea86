package com.elbelio.hscs.focus.rip.dmn.utils;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;

import org.apache.commons.lang.StringUtils;

/**
 * Rules on storages that several parts share: LDEV numbers, microcode versions, the storage
 * entity of a UK and the GUM address of a storage.
 */
public class StorageUtil {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(StorageUtil.class);

    /** The field of a microcode version that names the model ("83-04-02-40/00": "40"). */
    private static final int MODEL_FIELD_INDEX = 3;

    /**
     * Builds the LDEV number from its LDKC, CU and LDEV in the CU: LDKC 1, CU 0x02, LDEV 0x03
     * give 0x10203.
     *
     * @param ldkcNumber the LDKC number
     * @param cuNumber the CU number (0-255)
     * @param ldevNumber the LDEV number in the CU (0-255)
     * @return the LDEV number
     */
    public static int convertLdevNumber(int ldkcNumber, int cuNumber, int ldevNumber) {
        // Nothing masks the inputs, so each must stay in its range: a CU of 256 adds 1 to the LDKC
        // part.
        return (ldkcNumber << 16) + (cuNumber << 8) + ldevNumber;
    }

    /**
     * Tells whether a microcode version is the supported one or newer. Versions are written
     * "XX-YY-ZZ/BB"; a DKC version also carries the model ("XX-YY-ZZ-MM/BB"), which is not
     * compared. A version that is missing or can't be read is not supported.
     *
     * @param microVersion the version of the storage, e.g. "83-04-02-40/00"
     * @param supportMicroVersion the first supported version, e.g. "83-01-01/00"
     * @return true when microVersion is supportMicroVersion or newer
     */
    public static boolean isSupportedMicroVersion(String microVersion, String supportMicroVersion) {
        // Either version unreadable gives false, even when both are equal strings.
        int[] actual = parseMicroVersion(microVersion);
        int[] support = parseMicroVersion(supportMicroVersion);
        if (actual == null || support == null) {
            return false;
        }
        // Compares XX, YY, ZZ and then BB, and the first difference decides. For "83-04-02-40/00"
        // against "83-01-01/00", YY is 4 against 1, so the result is true. Equal versions fall
        // through to true.
        for (int i = 0; i < actual.length; i++) {
            if (actual[i] != support[i]) {
                return actual[i] > support[i];
            }
        }
        return true;
    }

    /**
     * @return XX, YY, ZZ and BB of the version, or null when it can't be read
     */
    private static int[] parseMicroVersion(String version) {
        if (StringUtils.isBlank(version)) {
            return null;
        }
        // The limit -1 keeps trailing empty fields. So "83-04-" yields an empty third field, fails
        // parseInt and gives null instead of a short version.
        String[] mainAndSub = version.trim().split("/", -1);
        String[] fields = mainAndSub[0].split("-", -1);
        // Allows at most one "/" and three or four "-" fields. A fourth field, the model, is only
        // counted and never parsed, so "83-04-02-40/00" reads as 83, 4, 2, 0.
        if (mainAndSub.length > 2 || fields.length < 3 || fields.length > MODEL_FIELD_INDEX + 1) {
            return null;
        }
        try {
            int[] ret = new int[4];
            for (int i = 0; i < 3; i++) {
                ret[i] = Integer.parseInt(fields[i]);
            }
            // A missing "/BB" counts as 00.
            ret[3] = (mainAndSub.length == 2) ? Integer.parseInt(mainAndSub[1]) : 0;
            return ret;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Reads the storage of a UK.
     *
     * @param db the database controller
     * @param storageUk the UK of the storage
     * @return the storage, or null when it isn't registered or can't be read (the error is logged)
     */
    public static StorageEntity getStorageEntity(DatabaseController db, long storageUk) {
        final String METHOD_NAME = "getStorageEntity";
        // try-with-resources closes the accessor whether findEntity returns or throws.
        try (EntityAccessor<StorageEntity> ea = db.openAccessor(StorageEntity.class)) {
            return ea.findEntity(storageUk);
        } catch (DbException e) {
            // Callers get null both for a storage that is not registered and for a failed read,
            // and cannot tell the two apart.
            logger.put(METHOD_NAME, e.getMsg());
            return null;
        }
    }

    /**
     * The address of the storage's GUM to connect to: that of controller 1, or of controller 2
     * when controller 1 has none.
     *
     * @param storage the storage
     * @return the GUM IP address, or null when the storage has none
     */
    public static String getTargetGumIpAddress(StorageEntity storage) {
        // isNotEmpty lets a blank address of spaces through as set. A null storage throws
        // NullPointerException.
        if (StringUtils.isNotEmpty(storage.getGum1Ip())) {
            return storage.getGum1Ip();
        }
        return StringUtils.isNotEmpty(storage.getGum2Ip()) ? storage.getGum2Ip() : null;
    }
}
