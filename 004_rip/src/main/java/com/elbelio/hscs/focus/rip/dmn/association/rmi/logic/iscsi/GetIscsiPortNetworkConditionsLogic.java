package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.iscsi;

/** SKELETON-D4 */
public class GetIscsiPortNetworkConditionsLogic {
}
