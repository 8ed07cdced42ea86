package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * FCoE information of the ports.
 */
public class RmiInterfaceFcoePortInfo extends RmiDataModel {
}
