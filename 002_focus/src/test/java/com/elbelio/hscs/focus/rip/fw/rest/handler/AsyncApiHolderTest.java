package com.elbelio.hscs.focus.rip.fw.rest.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AsyncApiHolderTest {

	/** A handler's setSyncApi after the default async registration makes that API synchronous. */
	@Test
	public void syncRegistrationOverridesDefaultAsync() {
		AsyncApiHolder holder = new AsyncApiHolder();
		// Each entry is keyed by instance count and method together.
		holder.addAsyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);
		holder.addAsyncApi(NumOfInstance.SINGLE, AllowMethod.PUT);
		assertTrue(holder.isAsyncApi(NumOfInstance.COLLECTION, AllowMethod.POST));

		// Order matters: this later sync registration replaces the earlier async entry for the
		// same pair only.
		holder.addSyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);

		assertFalse(holder.isAsyncApi(NumOfInstance.COLLECTION, AllowMethod.POST));
		assertTrue(holder.isAsyncApi(NumOfInstance.SINGLE, AllowMethod.PUT));
		// Registrations are per instance count: INDEFINITE is its own key.
		assertFalse(holder.isAsyncApi(NumOfInstance.INDEFINITE, AllowMethod.PUT));
	}

	/** DefaultResourceHandler keys its login-free APIs by toString(), so it must tell pairs apart. */
	@Test
	public void apiTypeIdentityCoversBothParts() {
		// equals and toString must both cover instance count and method, or two APIs would share
		// one key.
		ApiType a = new ApiType(NumOfInstance.SINGLE, AllowMethod.GET);
		assertEquals(a, new ApiType(NumOfInstance.SINGLE, AllowMethod.GET));
		assertEquals(a.toString(), new ApiType(NumOfInstance.SINGLE, AllowMethod.GET).toString());
		assertNotEquals(a.toString(), new ApiType(NumOfInstance.COLLECTION, AllowMethod.GET).toString());
		assertNotEquals(a.toString(), new ApiType(NumOfInstance.SINGLE, AllowMethod.PUT).toString());
	}
}
