package com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.rest.model.v1.SupportedHostMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The host mode files are found in the config directory of the storage's model and vendor.
 */
public class SupportedHostModeHolderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void filesAreReadFromTheConfigDirectoryOfTheModel() throws Exception {
		// HM850S0 reads the directory of HM850S1: series, capacity letter and model string, then
		// model class, capacity number and the vendor's config type.
		write("HM850_CONFIG/M_S1/882060/config/hostmode.txt", "0,Standard");
		write("HM850_CONFIG/M_S1/882060/config/hostmodeoption.txt", "2,VERITAS");
		RestEnv env = new RestEnv();
		// {config} is replaced by the storage's directory, here HM850_CONFIG/M_S1/882060/config.
		env.setHostModePath(folder.getRoot() + "/{config}/hostmode.txt");
		env.setHostModeOptionPath(folder.getRoot() + "/{config}/hostmodeoption.txt");

		// The holder is a shared singleton. The failing call comes first so the second call shows
		// that a failed read left nothing cached.
		SupportedHostModeHolder holder = SupportedHostModeHolder.getInstance();
		try {
			// the oversea vendor's directory (8820 00) does not exist
			holder.getSupportedHostMode(storage(StorageModel.HM850S0, VendorType.HITACHI_OVERSEA), env);
			fail("read a directory of another vendor");
		} catch (IOException e) {
			// expected; nothing is cached, so the next call reads again
		}
		SupportedHostMode result = holder.getSupportedHostMode(
				storage(StorageModel.HM850S0, VendorType.HITACHI_JP), env);

		assertEquals("Standard", result.getHostModes().get(0).getHostModeName());
		assertEquals(Integer.valueOf(2), result.getHostModeOptions().get(0).getHostModeOptionNumber());
	}

	private static StorageEntity storage(StorageModel model, VendorType vendor) {
		StorageEntity storage = new StorageEntity();
		storage.setModel(model);
		storage.setVendorType(vendor);
		return storage;
	}

	/**
	 * TemporaryFolder makes only the root, so the nested directories are created here.
	 */
	private void write(String path, String line) throws IOException {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Collections.singletonList(line), StandardCharsets.UTF_8);
	}
}
