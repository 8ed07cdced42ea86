/*
 * Tests PreCheck against a fresh SVP home in a temporary folder. Each run reads the PRECHECK
 * section of the ini, checks the media and DKC id, and appends its results to the same file: IP
 * addresses, then an ERRORINFO section with ErrorNum and numbered codes and traces. assertErrors
 * restores the ini after each run, so the cases within one test each see only their own output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import lanvivan.manage.server.SvpHomeFixture;
import lanvivan.manage.server.dataimpl.com.EnvHandleLock;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreCheckTest {

	private static final String INI = "wk/supervisor/rmapi/PreCheck.ini";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SvpHomeFixture svp;

	@Before
	public void setUp() throws Exception {
		// TemporaryFolder is new for each test, so media changed by one test never reaches the
		// next.
		svp = new SvpHomeFixture(tmp.getRoot());
		setIni(SvpHomeFixture.DKC);
	}

	@Test
	public void passesTheExampleMedia() throws Exception {
		new PreCheck().preCheck(new String[0]);

		String ini = svp.read(INI);
		assertTrue(ini, ini.contains("IpAddress1=192.0.2.11\r\nIpAddress2=192.0.2.12\r\n"));
		assertTrue(ini, ini.endsWith("[ERRORINFO]\r\nErrorNum=0\r\n"));
		assertEquals(0, svp.file("wk/supervisor/DkcMan/data").list().length);
	}

	@Test
	public void reportsMediaErrors() throws Exception {
		// a changed micro file: checksum error, reported as invalid media
		Files.write(svp.file("media/micro/DKC200/micro/micro.txt").toPath(), "changed".getBytes("UTF-8"));
		assertErrors("ErrorNum=1\r\nErrorCode1=005036\r\nTrace1=Error - invalid Media(SVP).\r\n");

		// another product's media that can't run beside other environments (checksums made to match)
		svp.write("media/micro/supervisor.properties", "com.elbelio.lanvivan.funcbit.product=OTHER\n");
		// The line has the md5sum layout of 32 hex digits, two spaces and the file name, so the
		// changed properties file passes its checksum.
		svp.write("media/micro/checksum.txt", md5("media/micro/supervisor.properties") + "  supervisor.properties\n");
		assertErrors("ErrorNum=2\r\nErrorCode1=005013\r\nErrorCode2=005036\r\n"
				+ "Trace1=Error - Microfile mismatch.\r\nTrace2=Error - Versiondown with start set.\r\n");

		// no micro files on the media
		svp.file("media/micro/checksum.txt").delete();
		// The media changes from the earlier steps stay in place, so this error comes third.
		assertErrors("ErrorCode3=005014\r\n");
	}

	@Test
	public void reportsUnknownDkcAndLockedEnvironment() throws Exception {
		setIni("999999999999");
		assertErrors("ErrorNum=1\r\nErrorCode1=005001\r\nTrace1=Error - Dkc Id  mismatch.\r\n");

		setIni(SvpHomeFixture.DKC);
		EnvHandleLock lock = EnvHandleLock.getLock();
		try {
			// Holding the lock here makes preCheck report it, and finally frees it for later
			// tests.
			assertErrors("ErrorNum=1\r\nErrorCode=005031\r\nTrace1=Error - Enviroment handle locked.\r\n");
		} finally {
			EnvHandleLock.unlock(lock);
		}
	}

	@Test
	public void missingIniReleasesTheEnvironmentLock() throws Exception {
		svp.file(INI).delete();
		new PreCheck().preCheck(new String[0]);

		// A non-null lock shows preCheck left the lock free despite failing on the missing ini.
		EnvHandleLock lock = EnvHandleLock.getLock();
		assertNotNull(lock);
		EnvHandleLock.unlock(lock);
	}

	private void setIni(String dkcId) throws Exception {
		svp.write(INI, "[PRECHECK]\r\nDkcId=" + dkcId + "\r\nMediaFullPath=" + svp.file("media").getPath() + "\r\n");
	}

	private void assertErrors(String expected) throws Exception {
		String before = svp.read(INI);
		new PreCheck().preCheck(new String[0]);
		// Only this run's appended text is compared, and writing back the old content hides it
		// from the next call.
		String added = svp.read(INI).substring(before.length());
		svp.write(INI, before);
		assertTrue(added, added.contains(expected));
	}

	private String md5(String relative) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(svp.file(relative).toPath()));
		// Signum 1 keeps the digest positive, and %032x restores leading zeros to all 32 hex
		// digits.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
