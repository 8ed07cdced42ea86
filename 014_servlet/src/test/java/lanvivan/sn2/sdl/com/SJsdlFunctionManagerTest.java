package lanvivan.sn2.sdl.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lanvivan.manage.server.SvpHomeFixture;
import lanvivan.sn2.sdl.com.data.SJsdlUnitData;

/**
 * The unit list's states, and the words of an unknown error.
 */
public class SJsdlFunctionManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unitStatusFollowsTheServicesAndTheSettingsFiles() throws Exception {
		// Each test gets a fresh SVP home under the temporary folder. Units 2 and 3 are copied
		// from unit 1, so they start from the same files.
		SvpHomeFixture svp = new SvpHomeFixture(tmp.getRoot());
		SvpHomeFixture.copy(svp.file("wk/836000410001").toPath(), svp.file("wk/836000410002").toPath());
		SvpHomeFixture.copy(svp.file("wk/836000410001").toPath(), svp.file("wk/836000410003").toPath());
		// 1: running, 2: ASSIST running but SMI-S stopped, 3: no dkc.properties
		svp.write("wk/836000410001/assist/astservice.state", "1\n");
		svp.write("wk/836000410001/SMI/hitachi/provider.state", "running\n");
		svp.write("wk/836000410002/assist/astservice.state", "1\n");
		// Unit 2 loses notice.properties, the file its nickname is read from.
		svp.file("wk/836000410002/notice.properties").delete();
		svp.file("wk/836000410003/dkc.properties").delete();

		List<SJsdlUnitData> units = SJsdlFunctionManager.getUnitList();

		// The checks by index rely on the list coming back in the order 0001, 0002, 0003.
		assertEquals(3, units.size());
		assertEquals(SJsdlUnitData.SDLUNIT_STATUS_READY, units.get(0).getStatusNum());
		assertEquals("Ready", units.get(0).getStatus());
		// Unit 2 has ASSIST running while SMI-S is left as copied, and that gives a warning, not
		// ready.
		assertEquals(SJsdlUnitData.SDLUNIT_STATUS_WARNING, units.get(1).getStatusNum());
		// A unit without dkc.properties is still listed, with the unknown state.
		assertEquals(SJsdlUnitData.SDLUNIT_STATUS_UNKNOWN, units.get(2).getStatusNum());
		// a unit without a nickname is shown by its id
		assertEquals("example", units.get(0).getUnitViewName());
		assertEquals("836000410002", units.get(1).getUnitViewName());
	}

	@Test
	public void exceptionOfAnUnknownIdTakesTheDefaultWords() {
		// an unknown id keeps its code and gets the default message, its measure and the error icon
		SJsdlException unknown = SJsdlFunctionManager.createException("99999-999999");
		assertEquals("99999-999999", unknown.getCode());
		assertEquals("An unexpected error occurred.", unknown.getMessage());
		// Only the start of the measure is checked, so more text may follow.
		assertTrue(unknown.getSubMessage().startsWith("Check the settings of the SVP"));
		assertEquals("ERROR", unknown.getIconID());
	}
}
