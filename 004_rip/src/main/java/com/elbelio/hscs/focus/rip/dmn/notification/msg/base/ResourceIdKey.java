/*
 * Eight identifier keys, each a ResourceType constant name plus _ID.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.base;

public enum ResourceIdKey {
    LDEV_ID,
    PORT_ID,
    HOSTGROUP_ID,
    HOST_WWN_ID,
    LUN_ID,
    HOST_ISCSINAME_ID,
    POOL_ID,
    PG_ID;
}
