/*
 * Checks GetPoolFromStorageData for an R900 storage. Object IDs that are not pool IDs give an
 * empty result, and a pool request fails with status 400. Before each test, the common environment
 * is set to the HCS_REST product type, and the getter is built with user credentials on a search
 * context made of nulls.
 */
package com.elbelio.hscs.focus.rip.search.updater.pool.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;

import org.junit.Before;
import org.junit.Test;

public class GetPoolFromStorageDataTest {

	private GetPoolFromStorageData getPool;

	/** A storage that RAID Manager is not used for: a R900 seen from the management server. */
	@Before
	public void setUp() {
		CommonEnvironment env = new CommonEnvironment();
		env.setProductType(ProductType.HCS_REST);
		CommonEnvironmentHolder.createInstance(env);
		StorageEntity storage = new StorageEntity();
		storage.setModel(StorageModel.R900);
		storage.setDevId("900000012345");
		// The authentication ties the user and password to this storage entity, which carries only
		// its model and device ID.
		RestAuthentication restAuth = new RestAuthentication(new Authentication(1L, storage, "user", "secret"));
		getPool = new GetPoolFromStorageData(new SearchRipManagerContext(null, null, null), restAuth);
	}

	@Test
	public void objectIdOtherThanPoolGivesNoPool() throws Exception {
		// Both an LDEV object ID and a null argument give an empty result instead of an exception.
		assertTrue(getPool.getData(new LdevObjectIdModel()).isEmpty());
		assertTrue(getPool.getData(null).isEmpty());
	}

	@Test
	public void poolIsAskedOfTheStorageRestServerThroughItsSvp() throws Exception {
		// Pool 3 is requested. The call must throw a RestException, and a normal return fails the
		// test.
		PoolObjectIdModel poolId = new PoolObjectIdModel();
		poolId.setPoolId(3);
		try {
			getPool.getData(poolId);
			fail();
		} catch (RestException e) {
			// the storage has no SVP address, so its REST server cannot be reached
			assertEquals(400, e.getStatusCode());
		}
	}
}
