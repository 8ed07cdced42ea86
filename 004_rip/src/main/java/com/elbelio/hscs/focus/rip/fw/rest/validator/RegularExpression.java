/*
 * Holds regular expression source strings as public static constants for checking REST request
 * values. There are no methods, so callers compile or match the strings themselves. A doubled
 * backslash in the source becomes one backslash in the pattern. Some patterns carry no ^ or $
 * anchors, so whether extra text is accepted depends on the caller using matches() or find().
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator;

/**
 * the regular expression patterns.
 *
 */
public class RegularExpression {
    
    public static final String ALPHANUMERIC = "^[0-9a-zA-Z]+$";
    
    public static final String NUMBER = "^[0-9]+$";
    
    public static final String ALPHABET = "^[a-zA-Z]+$";
    
    /**
     * The letters "cl" in any case, one alphanumeric, a hyphen and one letter, e.g. "CL1-A".
     */
    public static final String PORTID = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}";
    
    /**
     * Digits, exactly one hyphen, then digits, e.g. "1-3"; DRIVE_LOCATION_ID below is the same
     * pattern.
     */
    public static final String PARITYGROUPID = "^[0-9]+[-]{1}[0-9]+$";
    
    public static final String WAY_OF_CHAPUSER = "[iI][nN][iI]|[tT][aA][rR]";
    
    /**
     * Either "iqn." followed by 1 to 219 lowercase letters, digits, dots, colons or hyphens, or
     * "eui." followed by exactly 16 hex digits; ISCSI_IQN_EUI and iSCSI_NAME hold the same string.
     */
    public static final String HBA_ISCSI_NAME = "iqn(\\.[.a-z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})";
    public static final String ISCSI_IQN_EUI = "iqn(\\.[.a-z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})";
    /**
     * One leading character then up to 222 more, so 1 to 223 characters in total.
     */
    public static final String CHAP_USER_NAME  = "^[\\w.@_:\\\\][\\w-.@_:\\\\]{0,222}";
    /**
     * One leading character plus up to 31 more gives 1 to 32 characters; CHAPUSER_TOKEN below
     * needs one plus 11 to 31, so 12 to 32.
     */
    public static final String POOL_NAME       = "^[\\w@,./:_\\\\][\\w@,-./:_\\\\]{0,31}";
    public static final String CHAPUSER_TOKEN  = "[\\w/.@_:][\\w-/.@_:]{11,31}";
    /**
     * A number with a T, G, M or K suffix in either case, such as "10G", or the word "all" in any
     * case.
     */
    public static final String BYTECAPACITY = "([0-9]+(T|t|G|g|M|m|K|k)$)|([aA][lL][lL])";

    /**
     * An optional q, then fmt, in any case, so both "fmt" and "QFMT" match.
     */
    public static final String OPERATAIONTYPE = "[qQ]?[fF][mM][tT]$";
    
    public static final String BLOCKCAPACITY = "\\d+";
    
    public static final String iSCSI_NAME = "iqn(\\.[.a-z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})";
    /**
     * Because | has the lowest precedence, ^ applies only to the "true" alternative and $ only to
     * the "false" one.
     */
    public static final String BOOLEANCHECK = "^[tT][rR][uU][eE]|[fF][aA][lL][sS][eE]$";
    
    public static final String HBA_WWN = "[0-9a-fA-F]{16}";
    /**
     * Eight two-digit hex groups joined by seven colons, 23 characters in all, e.g.
     * "50:06:0e:80:00:00:00:01"; HBA_WWN is the same 16 digits without colons.
     */
    public static final String HBA_WWN_WITH_COLON = "^([0-9a-fA-F]{2}:){7}[0-9a-fA-F]{2}$";
    
    /**
     * One of dp, hti, thp_st or fs, each letter in either case.
     */
    public static final String GET_QUERY_POOL_TYPE = "([dD][pP])|([hH][tT][iI])|[Tt][Hh][Pp][_][Ss][Tt]|[Ff][Ss]";
    public static final String WWN_NICKNAME = "^[\\w.@_:,\\\\][\\w-.@_:,\\\\]{0,63}";
    public static final String LDEV_LABEL	= "^[\\w.@_:,\\\\][\\w-.@_:,\\\\]{0,31}";
    public static final String ISCSI_NICKNAME	= "^[\\w.@_\\\\][\\w-.@_\\\\]{0,31}";
    public static final String LDEV_STATUS = "^[bB][lL][kK]|[nN][mM][lL]$";
    /**
     * Same as HBA_ISCSI_NAME except that uppercase letters are also accepted after "iqn.".
     */
    public static final String ISCSI_NAME_FORGIVE_IQN_UPPER_CASE = "iqn(\\.[.a-zA-Z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})";
    public static final String OPERATAION_TYPE = "([sS][tT][aA][rR][tT]$)|([sS][tT][oO][pP])";
	/**
	 * Anchored at both ends, so the whole value must be 1 to 255 hex digits.
	 */
	public static final String PATTERN_SHRED = "^[0-9a-fA-F]{1,255}$";
    public static final String	COPY_PACE = "^[lL]|[mM]|[hH]$";
    
    // === Storage series.
    public static final String	SERIES_M800 = "m8|M8";
    public static final String	SERIES_R800 = "r8|R8";
    public static final String	SERIES_R700 = "r7|R7";
    public static final String	SERIES_M700 = "m7|M7";
    public static final String	SERIES_R500 = "r5|R5";
    public static final String	SERIES_R600 = "r6|R6";
    public static final String	OR = "|";
    /**
     * Concatenation yields the flat alternation "m8|M8|r8|R8|r7|R7|m7|M7|r5|R5|r6|R6", twelve
     * accepted two-character codes.
     */
    public static final String REMOTE_STORAGE_TYPE_ID = 
		SERIES_M800 + OR + 
		SERIES_R800 + OR + 
		SERIES_R700 + OR + 
		SERIES_M700 + OR + 
		SERIES_R500 + OR + 
		SERIES_R600;
	public static final String DEVICEID = "[0-9]{12}";
	public static final String STATUS_NORMAL = "([nN][mM][lL]$)";
	/**
	 * A single l, m or h in either case, with no anchors.
	 */
	public static final String NEW_PAGE_ALLOCATION = "(l|L|m|M|h|H)";
    /** String used for RAID Manager. */
    public static final String RAID_MANAGER_AVAILABLE_STRING = "^[0-9a-zA-Z ,\\-\\./:@\\\\_]+$";
    /** Regular expression of user name. */
    public static final String USER_NAME = "^[\\w.@_!#$%&'*+/=?^`{}|~-]{1,256}";
    /** Regular expression of resource group name. */
    public static final String RESOURCE_GRP_NAME = "^[\\w-.@_!#$%^&()+{}][\\w-.@_!#$%^&()+{}]{0,31}$";
    /** Regular expression of user password. */
    public static final String USER_PASSWORD = "^[\\w.@_!#$%&'*+/=?<>,:;|^`{}()\\[\\]|~\\\\-]{6,256}";
    /** Regular expression of user group name. */
    public static final String USER_GROUP_NAME = "^[\\w\\s().@_!#$~%^&'()+`{}\\[\\]=-]{1,64}$";
    /** regular expression pattern when first and last are comma*/
    public static final String FIRST_AND_LAST_ARE_COMMA = "^,(.*),$";

    /**
     * One of tar, mcu, rcu or elun, each letter in either case.
     */
    public static final String PORT_ATTRIBUTE = "[tT][aA][rR]|[mM][cC][uU]|[rR][cC][uU]|[eE][lL][uU][nN]";

    /**
     * Two hex digits, a hyphen and two hex digits, e.g. "0A-1F".
     */
    public static final String LOCAL_AND_REMOTE_CU_NUM = "[0-9a-fA-F]{2}-[0-9a-fA-F]{2}";


    /** Drive location ID (DriveBoxNumber-LocationNumber). */
    public static final String DRIVE_LOCATION_ID = "^[0-9]+[-]{1}[0-9]+$";
    
    /** RAID type. */
    public static final String RAID_TYPE = "(^[1-9][0-9][dD][+][1-9][dDpP]$)|(^[1-9][dD][+][1-9][dDpP]$)";

    /** Copy speed. */
    public static final String COPY_SPEED = "([sS][lL][oO][wW][eE][rR]$)|([mM][eE][dD][iI][uU][mM]$)|([fF][aA][sS][tT][eE][rR]$)";

    // === Date/Time
    /** DateTimeTimezoneOffset: Time zone offset UTC. */
    public static final String DATETIME_TIMEZONE_OFFSET = "([+-]?)([0-9]+):([0-9]+)";
    /** DATETIME_SYNCHRONIZING_LOCALTIME: Synchronize date and time.  */
    public static final String DATETIME_SYNCHRONIZING_LOCALTIME = "([0-1][0-9]|[2][0-3]):[0-5][0-9]";
    /** DateTimeNtpServerName: NTP Server name. */
    public static final String DATETIME_NTP_SERVER_NAME = "^[0-9A-Za-z\\u0020\\u002D\\u002E\\u003A\\u005F\\u007E]*$";
    /** DATETIME_ISO8601_UTC_NO_OMIT: yyyy-mm-ddThh:mm:ssZ */
    public static final String DATETIME_ISO8601_UTC_NO_OMIT = "(20[0-2][0-9]|203[0-7])-"
        +"([0]?[0-9]|1[0-2])-"
        +"([0]?[0-9]|[1-2][0-9]|3[0-1])T"
        +"([0-1][0-9]|[2][0-4]):[0-5][0-9]:[0-5][0-9]Z";
	/** ASCII space and ASCII printable character. */
    public static final String ASCII_20_7E = "^[\\u0020-\\u007E]+$";
}
