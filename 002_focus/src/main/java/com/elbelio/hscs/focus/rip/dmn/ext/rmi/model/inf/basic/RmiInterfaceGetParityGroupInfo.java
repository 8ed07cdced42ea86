package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

/** SKELETON-D4 */
public class RmiInterfaceGetParityGroupInfo {
}
