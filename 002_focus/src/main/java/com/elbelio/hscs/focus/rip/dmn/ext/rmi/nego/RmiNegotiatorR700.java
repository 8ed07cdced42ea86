/*
 * Negotiator for the R700 series, built on the SVP base with a single RmiExNegotiator for the
 * interface pattern. The constructor shares that object with the base class through
 * rmiInterfaceNegotiator. init accepts only the Interface pattern, the server check is a plain
 * lookup, and the vendor type is read through the same object. There is no key-value negotiator,
 * so requesting one throws.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiModelNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.RmiSvpNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.impl.RmiExNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class RmiNegotiatorR700 extends RmiSvpNegotiator implements IRmiModelNegotiator {


	/**
	 * Fixed series used for the base class and the interface negotiator alike, independent of what
	 * the factory was given.
	 */
	private static StorageSeries mySeries = StorageSeries.R700;
	private RmiExNegotiator rmiInfNegotiator;


	/* ============================== *
	 	      Constuructor
	 * ============================== */
	public RmiNegotiatorR700(RmiApiEnv env, RmiConstants rmiConstants, AccessInfo access, StorageInfo storage) {
		super(env, rmiConstants, mySeries, access, storage);
		// Created first so the following assignment can give the base class this exact instance.
		this.rmiInfNegotiator = new RmiExNegotiator(env, rmiConstants, mySeries, access, storage);
		// The SVP or M-App base locks, unlocks and logs off through these.
		this.rmiInterfaceNegotiator = this.rmiInfNegotiator;
	}


	/* ============================== *
	 	         Implements
	 * ============================== */
	@Override
	public void init(RmiApiPattern apiPattern) throws RmiInvocationException {
		// Interface is the only pattern initialised here. KeyValue and any other value fall to
		// Assert.unsupported().
		if (RmiApiPattern.Interface == apiPattern) {
			this.rmiInfNegotiator.init();
		} else {
			// 下記の例外をthrowする場合、rmiKvNegotiatorを生成していないので注意。
			Assert.unsupported();
		}
	}

	@Override
	public void checkRmiServer() throws RmiInvocationException {
		// Looks the server up without initialising the interface negotiator.
		this.rmiInfNegotiator.lookupRmiServer();
	}

	@Override
	public IRmiExNegotiator getInterfaceNegotiator() {
		return this.rmiInfNegotiator;
	}

	@Override
	public IRmiKeyValueNegotiator getKeyValueNegotiator() {
		// Always throws, because R700 has no key-value negotiator to return.
		throw Assert.unsupported();
	}


	@Override
	public VendorType getVendorType() throws RmiInvocationException {
		// Vendor type comes from the interface negotiator, the only negotiator this series has.
		return this.rmiInfNegotiator.getVendorType();
	}

}
