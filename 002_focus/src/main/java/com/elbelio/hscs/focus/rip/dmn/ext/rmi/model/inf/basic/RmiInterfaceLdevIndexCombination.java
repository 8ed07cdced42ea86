/*
 * Pairs an array of LDKC index objects with a parameter volume object, both types from the
 * lanvivan library.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import lanvivan.common.Robj_interface_RJSetGettingParamVol;
import lanvivan.common.Robj_interface_RJiLDKCIndex;

/**
 * The LDKCs and the parameter volume of an LDEV index query.
 */
public class RmiInterfaceLdevIndexCombination extends RmiDataModel {

	/**
	 * The array is held by reference; the getter returns that same array, and it is null until
	 * set.
	 */
	private Robj_interface_RJiLDKCIndex[] ldkcIndexes;
	private Robj_interface_RJSetGettingParamVol paramVol;

	public Robj_interface_RJiLDKCIndex[] getLdkcIndexes() {
		return ldkcIndexes;
	}

	public void setLdkcIndexes(Robj_interface_RJiLDKCIndex[] ldkcIndexes) {
		this.ldkcIndexes = ldkcIndexes;
	}

	public Robj_interface_RJSetGettingParamVol getParamVol() {
		return paramVol;
	}

	public void setParamVol(Robj_interface_RJSetGettingParamVol paramVol) {
		this.paramVol = paramVol;
	}
}
