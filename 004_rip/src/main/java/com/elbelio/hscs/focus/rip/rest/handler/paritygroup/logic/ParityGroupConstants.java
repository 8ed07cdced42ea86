package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

/**
 * Parity Group Constants class
 *
 */

public class ParityGroupConstants {

    public static final String HTTP_METHOD_GET = "GET";

    public static final String HTTP_METHOD_PUT = "PUT";

    public static final String HTTP_METHOD_POST = "POST";

    public static final String HTTP_METHOD_DELETE = "DELETE";

    public static final String CONST_ACTION_NAME_FORMAT = "format";

    public static final String CONST_ACTION_NAME_ASSIGN_CLPR = "assign-clpr";

    public static final String TWO_CONCATENATE_RAID = "2D+2D";

    public static final String FOUR_CONCATENATE_RAID = "7D+1P";

    /**
     * Number of parity groups joined for a two-way concatenation such as 2D+2D.
     */
    public static final int TWO_CONCATENATE_LEN = 2;

    /**
     * Number of parity groups joined for a four-way concatenation such as 7D+1P.
     */
    public static final int FOUR_CONCATENATE_LEN = 4;

    public static final String PARITY_GROUP_ID = "parityGroupId";

    public static final String CONCATENATED_PG_ID = "concatenatedParityGroupIds";

    public static final String DRIVE_LOCATION_IDS = "driveLocationIds";

    public static final String RAID_TYPE = "raidType";

    public static final String EX_INVARG = "EX_INVARG";

    public static final String IS_ENCRYPTION = "isEncryptionEnabled";

    public static final String IS_ACCELERATED = "isAcceleratedCompressionEnabled";

    /**
     * Single-letter values for removing (D) or enabling (E) accelerated compression, used by
     * callers of these constants.
     */
    public static final String ACCELERATED_RM_VAL = "D";

    public static final String ACCELERATED_EN_VAL = "E";

    /**
     * The name says seconds, but 15000 is in the same unit as a millisecond count.
     */
    public static final int CHECK_STATUS_SEC = 15000;

    public static final String SAS = "SAS";

    public static final String SSD = "SSD";

    public static final String SATA = "SATA";

    public static final String SSD_SLC = "SSD(SLC)";

    public static final String SSD_MLC = "SSD(MLC)";

    public static final String SSD_FMD = "SSD(FMD)";

    public static final String SSD_FMC = "SSD(FMC)";

    public static final String SPLIT_CHAR = "-";

    /**
     * Escaped because it is used as a regex split pattern, where a bare "+" is a quantifier.
     */
    public static final String SPLIT_RAID_CHAR = "\\+";

    /* RM Version definitions */
    // Show raid drive types name support from rmi version
    public static final String RMI_VERSION_DRIVE_TYPE_NAME = "08_04_03";

    // Show raid copy back mode supported from rmi version
    public static final String RMI_VERSION_COPY_BACK_MODE = "09_00_00";

    /**
     * --------------------------------------------- Error code SSB information
     * ---------------------------------------------
     */
    public static final String SSB1 = "2EFF";

    /**
     * Paired with SSB1. Together they form one error code, so the two should be compared together.
     */
    public static final String SSB2 = "FF00";

    /**
     * Minimum GNO Value
     */
    public static final int MIN_GNO_NO = 1;
    /**
     * Minimum Start GNO Value
     */
    public static final int MIN_SGNO_NO = 1;

    /**
     * Maximum Parity GNO No
     */
    public static final int MAX_PARITY_GNO = 52;

    /**
     * Maximum Parity Start GNO No
     */
    public static final int MAX_PARITY_SGNO = 32;

    /**
     * Minimum Drive XX No
     */
    public static final int MIN_DRIVE_XX_NO = 0;

    /**
     * Maximum Drive XX No
     */
    public static final int MAX_DRIVE_XX_NO = 47;

    /**
     * Minimum Drive YY No
     */
    public static final int MIN_DRIVE_YY_NO = 0;

    /**
     * Maximum Drive YY No
     */
    public static final int MAX_DRIVE_YY_NO = 59;

}
