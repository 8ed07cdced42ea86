/*
 * Negotiator for the HM800 series, which supports both the interface and the key-value pattern. It
 * builds an RmiUxNegotiator and an RmiKeyValueNegotiator up front and assigns both to fields of
 * the M-App base class, so base and subclass act on the same two objects. init picks which of the
 * two to initialise by pattern, and the server check always goes through the key-value one. The
 * vendor type always comes from the interface negotiator, whichever pattern is in use.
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
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.RmiMAppNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.IRmiUxNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl.RmiUxNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.base.RmiKeyValueNegotiator;

public class RmiNegotiatorHM800 extends RmiMAppNegotiator implements IRmiModelNegotiator {


	/**
	 * Fixed series passed to the base class and to both negotiators, so all three are built for
	 * HM800.
	 */
	private static StorageSeries mySeries = StorageSeries.HM800;
	private RmiUxNegotiator rmiInfNegotiator;
	private RmiKeyValueNegotiator rmiKvNegotiator;


	/* ============================== *
	 	      Constuructor
	 * ============================== */
	public RmiNegotiatorHM800(RmiApiEnv env, RmiConstants rmiConstants, AccessInfo access, StorageInfo storage) {
		super(env, rmiConstants, mySeries, access, storage);
		this.rmiInfNegotiator = new RmiUxNegotiator(env, rmiConstants, mySeries, access, storage);
		// Both negotiators exist from construction, so either getter returns a non-null object
		// even before init has run.
		this.rmiKvNegotiator = new RmiKeyValueNegotiator(env, rmiConstants, mySeries, access, storage);
		// The SVP or M-App base locks, unlocks and logs off through these.
		this.rmiInterfaceNegotiator = this.rmiInfNegotiator;
		// Gives the base class the same key-value instance that getKeyValueNegotiator returns.
		this.rmiKeyValueNegotiator = this.rmiKvNegotiator;
	}


	/* ============================== *
	 	         Implements
	 * ============================== */
	@Override
	public void init(RmiApiPattern apiPattern) throws RmiInvocationException {
		// Only KeyValue selects the key-value negotiator. Interface, any other pattern or null all
		// initialise the interface negotiator.
		if (RmiApiPattern.KeyValue == apiPattern) {
			this.rmiKvNegotiator.init();
		} else {
			this.rmiInfNegotiator.init();
		}
	}

	/**
	 * Checks the server by running a full init of the key-value negotiator, not a plain lookup, so
	 * the key-value side is initialised as a side effect.
	 */
	@Override
	public void checkRmiServer() throws RmiInvocationException {
		// rmiのキー値型をデフォルトとする。
		this.rmiKvNegotiator.init();
	}

	@Override
	public IRmiUxNegotiator getInterfaceNegotiator() {
		return this.rmiInfNegotiator;
	}

	@Override
	public IRmiKeyValueNegotiator getKeyValueNegotiator() {
		return this.rmiKvNegotiator;
	}


	@Override
	public VendorType getVendorType() throws RmiInvocationException {
		// Uses the interface negotiator even when only the key-value pattern was initialised.
		return this.rmiInfNegotiator.getVendorType();
	}

}
