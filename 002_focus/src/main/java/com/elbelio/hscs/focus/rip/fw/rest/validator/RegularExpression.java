/*
 * Regular expression pattern strings kept as constants for validation; nothing here compiles or
 * applies them. Most accept either letter case by listing both cases in character classes rather
 * than using a case-insensitive flag.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator;

public class RegularExpression {

    public static final String ALPHANUMERIC = "^[0-9a-zA-Z]+$";
    
    public static final String NUMBER = "^[0-9]+$";
    
    public static final String ALPHABET = "^[a-zA-Z]+$";
    
    /**
     * "cl" in any letter case, one letter or digit, a hyphen and one letter, for example CL1-A.
     */
    public static final String PORTID = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}";
    
    /**
     * Two digit runs joined by one hyphen, for example 1-3.
     */
    public static final String PARITYGROUPID = "^[0-9]+[-]{1}[0-9]+$";
    
    public static final String WAY_OF_CHAPUSER = "[iI][nN][iI]|[tT][aA][rR]";
    
    /**
     * "iqn." followed by 1 to 219 characters from lowercase letters, digits, dot, colon and
     * hyphen, or "eui." followed by exactly 16 hex digits; ISCSI_IQN_EUI and iSCSI_NAME hold the
     * same pattern.
     */
    public static final String HBA_ISCSI_NAME = "iqn(\\.[.a-z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})";
    
    public static final String ISCSI_IQN_EUI = "iqn(\\.[.a-z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})";

    /**
     * One leading character plus up to 222 more, so at most 223 characters.
     */
    public static final String CHAP_USER_NAME = "^[\\w.@_:\\\\][\\w-.@_:\\\\]{0,222}";
    
    /**
     * One leading character plus up to 31 more, so at most 32 characters.
     */
    public static final String POOL_NAME = "^[\\w@,./:_\\\\][\\w@,-./:_\\\\]{0,31}";

    /**
     * One character plus 11 to 31 more, so the whole token is 12 to 32 characters long.
     */
    public static final String CHAPUSER_TOKEN = "[\\w/.@_:][\\w-/.@_:]{11,31}";
    
    /**
     * Digits followed by a unit letter T, G, M or K in either case, such as 100G, or the word all
     * in any case.
     */
    public static final String BYTECAPACITY = "([0-9]+(T|t|G|g|M|m|K|k)$)|([aA][lL][lL])";
    public static final String OPERATAIONTYPE ="[qQ]?[fF][mM][tT]$";
    
    public static final String BLOCKCAPACITY = "\\d+";
    
    public static final String iSCSI_NAME = "iqn(\\.[.a-z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})";
   
    public static final String BOOLEANCHECK ="^[tT][rR][uU][eE]|[fF][aA][lL][sS][eE]$";

    /**
     * Sixteen hex digits, the same value HBA_WWN_WITH_COLON writes as eight colon-separated pairs
     * such as 50:06:0e:80:12:34:56:78.
     */
    public static final String HBA_WWN = "[0-9a-fA-F]{16}";

    public static final String HBA_WWN_WITH_COLON = "^([0-9a-fA-F]{2}:){7}[0-9a-fA-F]{2}$";
    
    public static final String GET_QUERY_POOL_TYPE = "([dD][pP])|([hH][tT][iI])|[Tt][Hh][Pp][_][Ss][Tt]|[Ff][Ss]";
    
    public static final String WWN_NICKNAME = "^[\\w.@_:,\\\\][\\w-.@_:,\\\\]{0,63}";
    
    public static final String LDEV_LABEL = "^[\\w.@_:,\\\\][\\w-.@_:,\\\\]{0,31}"; 
    
    public static final String ISCSI_NICKNAME = "^[\\w.@_\\\\][\\w-.@_\\\\]{0,31}";

    public static final String LDEV_STATUS = "^[bB][lL][kK]|[nN][mM][lL]$";

    public static final String OPERATAION_TYPE = "([sS][tT][aA][rR][tT]$)|([sS][tT][oO][pP])";

    public static final String PATTERN_SHRED = "^[0-9a-fA-F]{1,255}$";
    
    public static final String COPY_PACE = "^[lL]|[mM]|[hH]$";
    
    public static final String REMOTE_SERIES_NAME = "^([Vv][Ss][Pp][Gg][Xx][0]{2})$";
    
    /**
     * Exactly twelve digits.
     */
    public static final String DEVICEID = "[0-9]{12}";

    public static final String STATUS_NORMAL = "([nN][mM][lL]$)";
    
    public static final String NEW_PAGE_ALLOCATION = "(l|L|m|M|h|H)";

    public static final String RAID_MANAGER_AVAILABLE_STRING = "^[0-9a-zA-Z ,\\-\\./:@\\\\_]+$";
}
