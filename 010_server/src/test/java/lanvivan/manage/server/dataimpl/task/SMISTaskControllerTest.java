/*
 * Tests SMISTaskController by writing small shell scripts into the SMI/hitachi folder of the
 * example environment, each exiting with a code chosen by the test. After each call, the status
 * recorded under module "SMI" is read back from DKCListManager, which svp.write reloads on every
 * write.
 */
package lanvivan.manage.server.dataimpl.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import lanvivan.manage.server.SvpHomeFixture;
import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.DKCProcessStatus;
import lanvivan.manage.server.dataimpl.DKCListManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SMISTaskControllerTest {

	private static final String DKC = SvpHomeFixture.DKC;

	private static final String HITACHI = "wk/" + DKC + "/SMI/hitachi/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SvpHomeFixture svp;

	private final SMISTaskController smis = new SMISTaskController();

	@Before
	public void setUp() throws Exception {
		svp = new SvpHomeFixture(tmp.getRoot());
	}

	@Test
	public void mapsTheStateScriptsResult() throws Exception {
		// Each pair is {script exit code, expected state}. For example, exit 0 gives 1 (running),
		// exit 2 gives 0 (stopped), and exits 4 and 5 both give 5 (error).
		int[][] cases = { { 0, 1 }, { 1, 2 }, { 2, 0 }, { 3, 3 }, { 4, 5 }, { 5, 5 } };
		for (int[] c : cases) {
			exitWith("SMISState.bat", c[0]);
			assertEquals("exit " + c[0], c[1], smis.updateServiceState(DKC));
			assertEquals(c[1], status().getStatus());
		}
		// The last case in the loop left state 5, which is stored with error code 008002.
		assertEquals("008002", status().getErrorCode());
	}

	@Test
	public void failedStartIsRecordedAsStartFailure() throws Exception {
		exitWith("SMISStart.bat", 1);
		try {
			smis.startService(DKC);
			fail("started");
		} catch (DKCManServerException e) {
			assertEquals("008002", e.getErrorCode());
		}
		// A failed start script is both thrown as 008002 and recorded as state 4 (start failure)
		// with the same code.
		assertEquals(4, status().getStatus());
		assertEquals("008002", status().getErrorCode());
	}

	@Test
	public void startDoesNothingUnlessStopped() throws Exception {
		// With the provider state set to "running", startService does not run the failing start
		// script, so no exception is thrown and the state stays 1.
		svp.write(HITACHI + "provider.state", "running\n");
		exitWith("SMISStart.bat", 1);
		smis.startService(DKC);
		assertEquals(1, status().getStatus());
	}

	private DKCProcessStatus status() {
		return DKCListManager.getInstance().getManagedDKCInfo(DKC).getProcessStatus("SMI");
	}

	private void exitWith(String script, int code) throws Exception {
		// The scripts start with "#!/bin/sh", so they only run where such scripts can be executed.
		svp.write(HITACHI + script, "#!/bin/sh\nexit " + code + "\n");
		// The executable bit is set after writing, because Files.write creates a file without it.
		svp.file(HITACHI + script).setExecutable(true);
	}
}
