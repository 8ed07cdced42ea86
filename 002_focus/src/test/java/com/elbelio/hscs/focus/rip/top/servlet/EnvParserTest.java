/*
 * Checks that EnvParser, run with the management application product type, places the data, temp,
 * sbin, OpenSSL and certificate folders under wk/supervisor/restapi. That folder sits two levels
 * above jetty.home in the temporary folder.
 */
package com.elbelio.hscs.focus.rip.top.servlet;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnvParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void clearSettings() {
		// Clears the system properties the test sets, so later tests in the same JVM do not see
		// them.
		System.clearProperty("common.product.type");
		System.clearProperty("rest.view.enabled");
		System.clearProperty("jetty.home");
	}

	@Test
	public void theManagementApplicationsFoldersLieUnderItsWorkFolder() throws Exception {
		System.setProperty("common.product.type", "PLATFORM_REST_MAPP");
		System.setProperty("rest.view.enabled", "false");
		// jetty.home is tmp/OSS/jetty, and the expected work folder tmp/wk/supervisor/restapi is
		// derived from the same root.
		System.setProperty("jetty.home", new File(tmp.getRoot(), "OSS/jetty").getPath());
		File work = new File(tmp.getRoot(), "wk/supervisor/restapi");

		// Parsing also fills CommonEnvironmentHolder, which the assertions read next.
		RaidManagerEnv rm = new EnvParser().parseEnv("/").getRaidManagerEnv();

		CommonEnvironment common = CommonEnvironmentHolder.getInstance().getEnv();
		assertEquals(new File(work, "data"), common.getDataDir());
		assertEquals(new File(work, "work"), common.getTmpDir());
		assertEquals(new File(work, "sbin"), common.getRestSbinDir());
		assertEquals(new File(work, "oss/openssl"), rm.getOpenSSLDir());
		assertEquals(new File(work, "data/certificateFile"), rm.getCertificateFileBaseDir());
	}
}
