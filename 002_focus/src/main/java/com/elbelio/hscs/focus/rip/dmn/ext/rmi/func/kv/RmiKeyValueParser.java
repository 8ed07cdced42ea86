package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv;

/** SKELETON-D4 */
public class RmiKeyValueParser {
}
