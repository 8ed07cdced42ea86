package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey;

/** SKELETON-D4 */
public class RmiInterfaceLicenseKeyMeta {
}
