package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.parser;

/** SKELETON-D4 */
public class RmiInterfaceSetVirtualLdevParser {
}
