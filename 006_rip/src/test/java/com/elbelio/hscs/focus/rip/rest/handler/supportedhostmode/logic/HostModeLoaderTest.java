/*
 * Checks HostModeLoader and HostModeOptionLoader against files written into a JUnit temporary
 * folder. Each line is read as a number, a comma and a text, and entries come back in file order.
 * A line without a readable number, or a missing file, makes getHostModes throw IOException.
 */
package com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.model.HostModeModel;
import com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.model.HostModeOptionModel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading of the host mode and host mode option files of a storage's config directory.
 */
public class HostModeLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void linesGiveEntriesInFileOrder() throws Exception {
		// Only two of the four lines give entries. "0x00" reads as 0, the spaces around the comma
		// are trimmed, and only the first comma splits the line, so "AIX, with comma" stays whole.
		File file = write("# host modes", "", "0x00 , Standard", "10,AIX, with comma");
		List<HostModeModel> modes = new HostModeLoader(file.getPath(), "UTF-8").getHostModes();

		assertEquals(2, modes.size());
		assertEquals(Integer.valueOf(0), modes.get(0).getHostModeNumber());
		assertEquals("Standard", modes.get(0).getHostModeName());
		assertEquals(Integer.valueOf(10), modes.get(1).getHostModeNumber());
		assertEquals("AIX, with comma", modes.get(1).getHostModeName());

		// The option loader gets a null encoding and still reads its one line.
		List<HostModeOptionModel> options = new HostModeOptionLoader(write("2,VERITAS").getPath(), null)
				.getHostModeOptions();
		assertEquals(Integer.valueOf(2), options.get(0).getHostModeOptionNumber());
		assertEquals("VERITAS", options.get(0).getHostModeOptionDescription());
	}

	@Test
	public void malformedOrMissingFileFails() throws Exception {
		// A line with no comma fails, and so does a number with a non-numeric prefix. A path that
		// was never created fails as well.
		assertFails(write("Standard").getPath());
		assertFails(write("x1,Standard").getPath());
		assertFails(new File(folder.getRoot(), "missing").getPath());
	}

	private void assertFails(String path) {
		try {
			new HostModeLoader(path, "UTF-8").getHostModes();
			fail("read " + path);
		} catch (IOException e) {
			// expected
		}
	}

	/**
	 * Writes the lines as UTF-8 to a new file in the temporary folder and returns that file.
	 */
	private File write(String... lines) throws IOException {
		File file = folder.newFile();
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return file;
	}
}
