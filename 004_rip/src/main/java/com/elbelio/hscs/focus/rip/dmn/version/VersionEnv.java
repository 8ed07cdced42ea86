package com.elbelio.hscs.focus.rip.dmn.version;

/** SKELETON-D4 */
public class VersionEnv {
}
