package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.caller;

/** SKELETON-D4 */
public class RmiInterfaceLicenseKeyCaller {
}
