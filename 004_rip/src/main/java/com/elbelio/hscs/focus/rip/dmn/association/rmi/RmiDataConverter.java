package com.elbelio.hscs.focus.rip.dmn.association.rmi;

/** SKELETON-D4 */
public class RmiDataConverter {
}
