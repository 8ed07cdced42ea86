package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.lunmanager;

/** SKELETON-D4 */
public class RmiInterfaceLoginWwnStatus {
}
