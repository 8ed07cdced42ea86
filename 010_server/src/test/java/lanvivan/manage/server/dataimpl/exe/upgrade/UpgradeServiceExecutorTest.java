/*
 * Runs upgradeService against a fresh copy of the example SVP home, with the example media copied
 * into the data/upg1 folder before each test. On success it checks that the new version reaches
 * dkc.properties and astservice.ini and that the micro and rmiapi files are in place. It also
 * checks that the media folder is removed, the NAS backup task state reads "Enabled" and the
 * environment status is 0. Two refusal cases are covered: running services give 005021, and a held
 * environment lock gives 005031.
 */
package lanvivan.manage.server.dataimpl.exe.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import lanvivan.manage.server.SvpHomeFixture;
import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.DKCServiceVersionInfo;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.EnvHandleLock;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpgradeServiceExecutorTest {

	private static final String DKC = SvpHomeFixture.DKC;

	/**
	 * "upg1" is the last argument passed to upgradeService, naming this folder under data.
	 */
	private static final String MEDIA = "wk/supervisor/DkcMan/data/upg1";

	private static final String NEW_VERSION = "88-09-01-00/00";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SvpHomeFixture svp;

	@Before
	public void setUp() throws Exception {
		svp = new SvpHomeFixture(tmp.getRoot());
		// The media is copied in again before every test because the upgrade removes this folder,
		// whether it succeeds or fails.
		SvpHomeFixture.copy(svp.file("media/micro").toPath(), svp.file(MEDIA).toPath());
	}

	@Test
	public void upgradesTheEnvironmentFromTheMedia() throws Exception {
		UpgradeServiceExecutor.getInstance().upgradeService(DKC, version(), "upg1");

		assertTrue(svp.read("wk/" + DKC + "/dkc.properties").contains("software.version=88-09-01-00/00"));
		assertTrue(svp.read("wk/" + DKC + "/assist/cnf/astservice.ini").contains("MicroVersion=88-09-01-00/00"));
		assertTrue(svp.file("wk/" + DKC + "/DKC200/micro/micro.txt").isFile());
		assertTrue(svp.file("wk/" + DKC + "/rmiapi/rmiapi.properties").isFile());
		assertFalse(svp.file(MEDIA).exists());
		assertEquals("Enabled\n", svp.read("wk/supervisor/nasbackup/BackupTask.state"));
		assertEquals(0, DKCListManager.getInstance().getManagedDKCInfo(DKC).getStatus());
	}

	@Test
	public void refusesRunningEnvironmentAndCleansUp() throws Exception {
		// The Assist state "1" and the SMI provider state "running" make the environment count as
		// running. svp.write reloads DKCListManager so the new state is picked up.
		svp.write("wk/" + DKC + "/assist/astservice.state", "1\n");
		svp.write("wk/" + DKC + "/SMI/hitachi/provider.state", "running\n");

		assertUpgradeFails("005021");
		// The refused upgrade leaves the old version in dkc.properties, yet the media folder is
		// still removed.
		assertTrue(svp.read("wk/" + DKC + "/dkc.properties").contains("software.version=88-08-01-00/00"));
		assertFalse(svp.file(MEDIA).exists());
		assertEquals("Enabled\n", svp.read("wk/supervisor/nasbackup/BackupTask.state"));
		// A non-null lock here shows that the failed upgrade released the environment lock. It is
		// released again at once so it does not hold up later calls.
		EnvHandleLock lock = EnvHandleLock.getLock();
		assertNotNull("lock released", lock);
		EnvHandleLock.unlock(lock);
	}

	@Test
	public void refusesWhileTheEnvironmentIsLocked() throws Exception {
		// Holding the lock for the whole call is what drives the 005031 refusal.
		EnvHandleLock lock = EnvHandleLock.getLock();
		try {
			assertUpgradeFails("005031");
		} finally {
			// The lock is released in finally, so a failed assertion cannot leave it held for
			// other tests.
			EnvHandleLock.unlock(lock);
		}
	}

	private DKCServiceVersionInfo version() {
		DKCServiceVersionInfo version = new DKCServiceVersionInfo();
		version.setMicroVer(NEW_VERSION);
		return version;
	}

	private void assertUpgradeFails(String code) {
		try {
			UpgradeServiceExecutor.getInstance().upgradeService(DKC, version(), "upg1");
			// Reaching this line means upgradeService returned normally instead of throwing.
			fail("upgraded");
		} catch (DKCManServerException e) {
			assertEquals(code, e.getErrorCode());
		}
	}
}
