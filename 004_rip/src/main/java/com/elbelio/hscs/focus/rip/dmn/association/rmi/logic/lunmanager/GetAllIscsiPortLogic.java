package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.lunmanager;

/** SKELETON-D4 */
public class GetAllIscsiPortLogic {
}
