package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser;

/** SKELETON-D4 */
public class RmiInterfaceGetStorageTypeParser {
}
