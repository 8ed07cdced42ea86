package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.parser;

/** SKELETON-D4 */
public class RmiInterfaceLicenseKeyParserFactory {
}
