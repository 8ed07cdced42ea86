package com.elbelio.hscs.focus.rip.dmn.usr;

/** SKELETON-D4 */
public class UserGroup {
}
