package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

/**
 * String and number constants shared by the LDEV jobs; several values repeat under different
 * names.
 */
public class LdevConstants {
    public static final String VOL_TYPE_HDP = "HDP";
    public static final String VOL_TYPE_THP = "THP";
    public static final String VOL_TYPE_HDT = "HDT";
    public static final String VOL_TYPE_SMARTPOOL = "SMRT";
    public static final String VOL_TYPE_SMARTPOOL_SHORT = "ST";
    public static final String VOL_TYPE_FASTSNAP = "FS";
    public static final String VOL_TYPE_COPYONWRITE_THINIMAGE = "HTI";
    /**
     * Same value as VOL_TYPE_FASTSNAP, so a match on either one matches both.
     */
    public static final String VOL_TYPE_SNAPSHOT_FASTSNAP = "FS";
    /**
     * DeleteLdevJob polls for REMOVING and NOT DEFINED to tell that a delete has taken effect.
     */
    public static final String EMULATIONTYPE_UNDEFINED = "NOT DEFINED";
    public static final String EMULATIONTYPE_DEFINING = "DEFINING";
    public static final String EMULATIONTYPE_REMOVING = "REMOVING";
    public static final String QUORUM_DISK = "QRD";
    public static final String THINIMAGE_OR_SNAPSHOT = "QS";
    public static final String SYSTEM_DISK = "SYSD";
    public static final String DEDUPLICATION_SYSTEM_DISK = "DSD";
    public static final String POOL = "POOL";
    public static final String VOLUME_MIGARION = "ALUN";
    public static final String OPE_TYPE_FMT = "FMT";
    public static final String OPE_TYPE_QFMT = "QFMT";
    /**
     * FormatLdevJob waits for this value, and VOL_NORMAL_STATUS holds the same string.
     */
    public static final String LDEV_STATUS_NML = "NML";
    public static final String SNAPSHOT_POOL_VOLUME = "snap";
    public static final String TIER_LOCATION_ENABLED = "Enable";
    public static final String HTTP_METHOD_POST = "POST";
    public static final String HTTP_METHOD_DELETE = "DELETE";
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_PUT = "PUT";

    public static final String ASSIGN_VIRTUAL_LDEVID = "assign-virtual-ldevid";
    public static final String UNASSIGN_VIRTUAL_LDEVID = "unassign-virtual-ldevid";
    public static final String FORMAT = "format";
    public static final String EXPAND = "expand";
    public static final String SET_AS_COMMAND_DEVICE = "set-as-command-device";
    public static final String SHREDDING = "shred";
    public static final String DISCARD_ZERO_PAGE = "discard-zero-page";
    public static final String ASSIGN_CLPR = "assign-clpr";
    /**
     * Lowercase, unlike the uppercase NML held by LDEV_STATUS_NML and VOL_NORMAL_STATUS.
     */
    public static final String BLK = "blk";
    public static final String NML = "nml";
    public static final String JOURNAL_VOLUME = "JNL";
    public static final String GAD_PAIR = "GAD";
    public static final String OPR_TYPE_SHREDDING = "shrd";
    public static final String OPR_TYPE_STOP_SHREDDING = "stop";
    public static final String START_SHREDDING = "START";

    public static final String VOL_NORMAL_STATUS = "NML";
    public static final String VOL_BUSY_STATUS = "BSY";
    public static final String VOL_SHADOWIMAGE = "MRCF";
    public static final String VOL_TRUECOPY = "HORC";
    public static final String VOLUME_ATTRIBUTE_GAD = "GAD";
    public static final String VOLUME_ATTRIBUTE_HA = "HA";
    /**
     * The existing-policy bound of 6 and the custom range of 5 to 32 overlap at 5 and 6.
     */
    public static final Integer TIER_LEVEL_EXISTING_POLICY_MAX = 6;
    public static final Integer TIER_LEVEL_CUSTOM_POLICY_MIN = 5;
    public static final Integer TIER_LEVEL_CUSTOM_POLICY_MAX = 32;
    /**
     * Virtual LDEV ID stored for an LDEV reserved for a GAD pair: the top of the range 65280 to
     * 65534 that the assign action refuses (valid virtual LDEV IDs end at 65279).
     */
    public static final Integer VIRTUAL_LDEV_ID_GAD_RESERVED = 65534;
    /** Virtual LDEV ID stored for an LDEV that has no virtual LDEV ID (0xFFFF, above that range). */
    public static final Integer VIRTUAL_LDEV_ID_NOT_SET = 65535;
    /**
     * Virtual LDEV ID that the RMI reports, as LDKC, CU and LDEV numbers joined by
     * StorageUtil.convertLdevNumber, for an LDEV with no virtual LDEV ID. The tree gives no value:
     * taken as all three numbers 0xFF (no LDEV), which joins to 0xFFFFFF.
     */
    public static final Integer RMI_VIRTUAL_LDEV_ID_NOT_SET = 0xFFFFFF;
    public static final String VOLT_TYPE_AOU = "AOU";
    public static final String ZPD = "zpd";
    public static final String NONE = "NONE";
    public static final String VALUE_DISABLE = "Disable";
    /**
     * Uppercase status words, kept separate from the lowercase mode values below.
     */
    public static final String DATA_REDUCTION_DISABLED_STATUS = "DISABLED";
    public static final String DATA_REDUCTION_ENABLED_STATUS = "ENABLED";
    public static final String DATA_REDUCTION_FAILED_STATUS = "FAILED";
    /**
     * Lowercase mode names; FormatLdevJob compares against "disabled" ignoring case.
     */
    public static final String DATA_REDUCTION_MODE_DISABLED = "disabled";
    public static final String DATA_REDUCTION_MODE_COMPRESS = "compression";
    public static final String DATA_REDUCTION_MODE_COMPRESS_DEDUP = "compression_deduplication";
    /**
     * Uppercase counterparts of the three mode values above, in the same order.
     */
    public static final String RM_DATA_REDUCTION_MODE_DISABLED = "DISABLED";
    public static final String RM_DATA_REDUCTION_MODE_COMPRESS = "COMPRESS";
    public static final String RM_DATA_REDUCTION_MODE_COMPRESS_DEDUP = "DEDUP+COMPRESS";
}
