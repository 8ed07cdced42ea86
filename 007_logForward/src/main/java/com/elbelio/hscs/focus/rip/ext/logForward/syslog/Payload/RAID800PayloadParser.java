package com.elbelio.hscs.focus.rip.ext.logForward.syslog.Payload;

/**
 * Payload of the RAID800 audit log: the same fields as HM800's.
 */
public class RAID800PayloadParser extends HM800PayloadParser {
}
