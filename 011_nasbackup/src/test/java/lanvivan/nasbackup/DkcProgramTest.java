/*
 * Tests the NAS backup program against a copy of the example environment. One test runs the full
 * backup three times and checks that only two generations are kept. Another checks that a false
 * function bit and a missing iconv DLL folder each make the checks return 1. The last checks that
 * FileManager only creates a backup folder whose path is at most 228 characters.
 */
package lanvivan.nasbackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.util.logging.Logger;

import lanvivan.manage.server.SvpHomeFixture;
import lanvivan.nasbackup.com.CommandExecutor;
import lanvivan.nasbackup.com.DkcDirectoryManager;
import lanvivan.nasbackup.com.FileManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DkcProgramTest {

	private static final Logger LOGGER = Logger.getLogger(DkcProgramTest.class.getName());

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SvpHomeFixture svp;

	private File dkc;

	private File out;

	@Before
	public void setUp() throws Exception {
		svp = new SvpHomeFixture(tmp.getRoot());
		dkc = svp.file("wk/" + SvpHomeFixture.DKC);
		out = tmp.newFolder("out");
	}

	/** Runs NASBackup.exe through cmd.exe: needs stubs/bin on PATH (as the README's command puts it). */
	@Test
	public void backsUpAndKeepsTheGenerations() throws Exception {
		// assumeTrue skips the test, rather than failing it, when no executable cmd.exe is found
		// on PATH.
		assumeTrue("stubs/bin on PATH", onPath("cmd.exe"));
		for (int i = 0; i < 3; i++) {
			// Three runs with "2" as the fourth argument must leave two backups, so that argument
			// acts as the number of generations kept.
			new DkcProgram(LOGGER, "410001", dkc.getPath() + File.separator, "2", out.getPath()).run();
		}
		String[] backups = new File(out, "nasbackup").list();
		assertEquals(2, backups.length);
		// Each backup folder name starts with NASBackup_ followed by the serial "410001".
		assertEquals(true, backups[0].startsWith("NASBackup_410001_"));
	}

	@Test
	public void runsNothingWithoutFunctionBitOrDlls() throws Exception {
		svp.write("wk/" + SvpHomeFixture.DKC + "/supervisor.properties", "com.elbelio.lanvivan.funcbit.nasbackup.start=false\n");
		DkcDirectoryManager dir = new DkcDirectoryManager(dkc.getPath());
		// With the function bit set to false, checkProperty returns 1.
		assertEquals(1, dir.checkProperty());

		assertEquals(3, dir.getDLLPathStrings().length);
		// The README is deleted first because File.delete only removes an empty directory.
		new File(dkc, "DKC200/OSS/iconv/bin/README.txt").delete();
		new File(dkc, "DKC200/OSS/iconv/bin").delete();
		// With the iconv bin folder gone, getDLLPathStrings returns null instead of the three
		// paths found before.
		assertNull(dir.getDLLPathStrings());
		// Passing null DLL paths makes execNASBackupExe return 1.
		assertEquals(1, CommandExecutor.execNASBackupExe(LOGGER, null, dir.getBackupExe(), "2", out.getPath()));
	}

	@Test
	public void backupFolderPathIsLimitedTo228Characters() {
		StringBuilder name = new StringBuilder(out.getPath() + "/");
		// The path is padded with 'a' until it is exactly 228 characters. For an output path of L
		// characters, that is the path, "/", and then 227 - L letters.
		while (name.length() < 228) {
			name.append('a');
		}
		assertEquals(0, new FileManager(new File(name.toString())).makeNASBackupDir());
		// One more character (229) is rejected with 1. The out.list assertion shows that only the
		// 228-character folder was created.
		assertEquals(1, new FileManager(new File(name + "b")).makeNASBackupDir());
		assertArrayEquals(new String[] { name.substring(out.getPath().length() + 1) }, out.list());
	}

	private static boolean onPath(String program) {
		// PATH is split on the platform separator, and canExecute is true only for a file that
		// exists and may be executed.
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			if (new File(dir, program).canExecute()) {
				return true;
			}
		}
		return false;
	}
}
