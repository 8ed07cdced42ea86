package lanvivan.manage.server.dataimpl.exe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import lanvivan.manage.server.SvpHomeFixture;
import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.service.ServiceControllerManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartServiceExecutorTest {

	private static final String DKC = SvpHomeFixture.DKC;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SvpHomeFixture svp;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a fresh copy of the example environment and a reloaded DKC list.
		svp = new SvpHomeFixture(tmp.getRoot());
	}

	@Test
	public void startsAndStopsTheEnvironmentsServices() throws Exception {
		StartServiceExecutor.getInstance().startService(DKC);

		assertEquals(1, DKCListManager.getInstance().getManagedDKCInfo(DKC).getStatus());
		assertEquals(1, DKCListManager.getInstance().getManagedDKCInfo(DKC).getProcessStatus("ASSIST").getStatus());
		assertEquals(1, DKCListManager.getInstance().getManagedDKCInfo(DKC).getProcessStatus("SMI").getStatus());
		// Starting writes the environment's mpc address into DKC200's MPCIPaddress.properties.
		assertTrue(svp.read("wk/" + DKC + "/DKC200/cnf/MPCIPaddress.properties").contains("mpc=127.0.0.1"));

		ServiceControllerManager.getInstance().getController(DKC).stopService();
		assertEquals(0, DKCListManager.getInstance().getManagedDKCInfo(DKC).getStatus());
		assertEquals("stopped\n", svp.read("wk/" + DKC + "/SMI/hitachi/provider.state"));
	}

	@Test
	public void failedServiceStartLeavesTheEnvironmentInError() throws Exception {
		// The script is a shell script under the .bat name. write creates it without the
		// executable bit, so the bit is set next.
		svp.write("wk/" + DKC + "/SMI/hitachi/SMISStart.bat", "#!/bin/sh\nexit 1\n");
		svp.file("wk/" + DKC + "/SMI/hitachi/SMISStart.bat").setExecutable(true);
		assertStartFails(DKC, "008002");
		// After the failed start the controller reports 4, start failure.
		assertEquals(4, ServiceControllerManager.getInstance().getController(DKC).updateState());

		// an environment without the SMI-S module folder has no SMI-S service to start
		ServiceControllerManager.getInstance().getController(DKC).stopService();
		// renameTo's result is asserted because a failed rename would leave the SMI-S module in
		// place.
		assertTrue(svp.file("wk/" + DKC + "/SMI").renameTo(svp.file("wk/" + DKC + "/SMI.off")));
		StartServiceExecutor.getInstance().startService(DKC);
		assertEquals(1, DKCListManager.getInstance().getManagedDKCInfo(DKC).getStatus());
	}

	@Test
	public void refusesUnknownOrBrokenEnvironment() throws Exception {
		// Replacing every 1 turns 836000410001 into 836000490009, an ID with no environment, which
		// gives 005001.
		assertStartFails(DKC.replace('1', '9'), "005001");
		// an environment folder without dkc.properties is state 7
		svp.write("wk/000000000002/notice.properties", "");
		assertStartFails("000000000002", "005020");
	}

	@Test
	public void refusesMoreRunningEnvironmentsThanAllowed() throws Exception {
		String other = "000000000002";
		// Copying the whole environment folder makes the second environment complete.
		SvpHomeFixture.copy(svp.file("wk/" + DKC).toPath(), svp.file("wk/" + other).toPath());
		svp.write("wk/supervisor/DkcMan/cnf/env.properties", "com.elbelio.lanvivan.dkcman.maxexe=1\n");
		// The status is set after the write because write reloads the list and would reset it.
		DKCListManager.getInstance().getManagedDKCInfo(other).setStatus(1);
		// With maxexe=1 and one environment already running, the start gives 005019.
		assertStartFails(DKC, "005019");

		// a running environment that can't run beside others blocks one that can
		svp.write("wk/supervisor/DkcMan/cnf/env.properties", "com.elbelio.lanvivan.dkcman.maxexe=2\n");
		svp.write("wk/" + other + "/supervisor.properties", "com.elbelio.lanvivan.funcbit.service.multi=false\n");
		// The status is set again because the writes above reloaded the list.
		DKCListManager.getInstance().getManagedDKCInfo(other).setStatus(1);
		// maxexe=2 would allow the start, but the running environment has the multi function bit
		// off, so the result is 005034.
		assertStartFails(DKC, "005034");
	}

	@Test
	public void refusesMpcAddressThatIsWrongOrNotOnThisHost() throws Exception {
		String props = svp.read("wk/" + DKC + "/dkc.properties");
		svp.write("wk/" + DKC + "/dkc.properties", props.replace("mpc=127.0.0.1", "mpc=127.0.0.999"));
		assertStartFails(DKC, "005025");
		svp.write("wk/" + DKC + "/dkc.properties", props.replace("mpc=127.0.0.1", "mpc=192.0.2.1"));
		assertStartFails(DKC, "005026");
	}

	private static void assertStartFails(String id, String code) {
		try {
			StartServiceExecutor.getInstance().startService(id);
			// Reached only when the start did not throw.
			fail("started " + id);
		} catch (DKCManServerException e) {
			assertEquals(code, e.getErrorCode());
		}
	}
}
