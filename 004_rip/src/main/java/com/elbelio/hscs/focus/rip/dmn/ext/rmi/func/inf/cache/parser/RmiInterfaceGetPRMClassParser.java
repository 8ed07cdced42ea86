package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.parser;

/** SKELETON-D4 */
public class RmiInterfaceGetPRMClassParser {
}
