/*
 * Checks that SynchronizedObjectController hands out one lock object per key to every caller with
 * an equal key, and drops it only after as many releases as gets.
 */
package com.elbelio.hscs.focus.rip.fw.base;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SynchronizedObjectControllerTest {

	@Test
	public void sameKeySharesOneLockUntilTheLastUserReleases() {
		SynchronizedObjectController ctrl = new SynchronizedObjectController();
		Object first = ctrl.getSyncObject("dev1");
		// A distinct String instance with equal content gets the same object, so keys match by
		// equals, not identity.
		Object second = ctrl.getSyncObject(new String("dev1"));
		assertSame(first, second);
		assertNotSame(first, ctrl.getSyncObject("dev2"));

		ctrl.releaseSyncObject("dev1");
		assertSame(first, ctrl.getSyncObject("dev1"));

		ctrl.releaseSyncObject("dev1");
		// After three gets, this third release brings the use count to zero, so the next get
		// returns a new object.
		ctrl.releaseSyncObject("dev1");
		assertNotSame(first, ctrl.getSyncObject("dev1"));
	}
}
