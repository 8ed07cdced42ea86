package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Attributes of the ports.
 */
public class RmiInterfacePortAttribute extends RmiDataModel {
}
