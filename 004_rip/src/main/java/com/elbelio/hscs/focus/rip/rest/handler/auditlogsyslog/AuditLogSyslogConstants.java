/*
 * Holds the attribute keys, validation regexes, default values and masking text used by the
 * audit-log syslog handlers.
 */
package com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog;

public class AuditLogSyslogConstants {

    public static final String ATTRIBUTE_SERVER_IPADDRESS =  "ipAddress";
    public static final String ATTRIBUTE_SERVER_PORT = "port";
    public static final String ATTRIBUTE_SERVER_CLIENT_CERT_NAME = "clientCertFileName";
    public static final String ATTRIBUTE_SERVER_CLIENT_CERT_PASSWORD =  "clientCertFilePassword";
    public static final String ATTRIBUTE_SERVER_ROOT_CERT_NAME =
            "rootCertFileName";

    /**
     * Regex alternation accepting either TLS or UDP as the transfer protocol.
     */
    public static final String AUDITLOG_SYSLOG_TRANSFER_PROTOCOL = "TLS|UDP";
    /**
     * Accepts one or more characters from U+0021 to U+007E except the comma U+002C, so spaces are
     * rejected too.
     */
    public static final String AUDITLOG_SYSLOG_LOCATION_NAME = "^[\\u0021-\\u002B\\u002D-\\u007E]+$";
    /**
     * Same printable range, but it leaves out the double quote U+0022 instead of the comma.
     */
    public static final String AUDITLOG_SYSLOG_CLIENT_CERTFILE_PASSWORD = "^[\\u0021-\\u0021\\u0023-\\u007E]+$";


    public static final String DEFAULT_RETRY = "1";
    public static final String DEFAULT_RETRY_INTERVAL = "1";
    public static final String DEFAULT_DETAIL = "1";

    public static final boolean CHECK_PERMISSION_IF_CANNOT_GET_PERMISSION = false;
    public static final boolean CHECK_PERMISSION_MUST_BE_BUILTIN = false;

    /**
     * Put in place of a non-empty client certificate password while the PUT request is being
     * logged.
     */
    public static final String MASKED_PASSWORD = "****";
}
