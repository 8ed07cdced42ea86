package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.basic;

/** SKELETON-D4 */
public class GetLUPathIndexLogic {
}
