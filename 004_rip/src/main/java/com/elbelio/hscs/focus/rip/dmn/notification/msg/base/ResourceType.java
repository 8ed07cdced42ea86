/*
 * Eight resource kinds; ResourceIdKey pairs each with an _ID-suffixed key.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.base;

public enum ResourceType {
    LDEV,
    PORT,
    HOSTGROUP,
    HOST_WWN,
    LUN,
    HOST_ISCSINAME,
    POOL,
    PG;
}
