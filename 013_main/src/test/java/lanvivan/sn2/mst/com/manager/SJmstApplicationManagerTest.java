/*
 * Writes three units to a temporary properties file, builds an SJmstSvpHost on it and calls init
 * with a null frame, so the manager runs with no window. Updates finish on other threads, so both
 * tests poll before they assert.
 */
package lanvivan.sn2.mst.com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import lanvivan.sn2.mst.com.SJmstConst;
import lanvivan.sn2.mst.com.data.SJmstUnitData;
import lanvivan.sn2.mst.host.SJmstSvpHost;
import lanvivan.sn2.mst.view.main.progress.list.column.SJmstProgressListDKCUpdateStatusColumn;
import lanvivan.sn2.mst.view.main.progress.list.column.SJmstProgressListSVPUpdateStatusColumn;
import lanvivan.sn2.mst.view.main.unitlist.SJmstUnitListConfirmExecuter;

public class SJmstApplicationManagerTest {

	private SJmstSvpHost host;

	@Before
	public void setUp() throws Exception {
		File units = File.createTempFile("units", ".properties");
		// The file is deleted only when the JVM exits.
		units.deleteOnExit();
		FileWriter w = new FileWriter(units);
		w.write("unit.1=A,1001,1,true,true,true,reachable\n");
		w.write("unit.2=B,1002,0,false,true,true,unreachable\n");
		w.write("unit.3=C,1003,0,false,false,false,reachable\n");
		w.close();
		host = new SJmstSvpHost(units, 1);
		// Runs before each test, reloading the units and resetting the progress list in the
		// manager's static state.
		SJmstApplicationManager.init(host, null);
	}

	/**
	 * Polls up to 500 times at 10 ms each, about 5 seconds, and returns quietly on timeout; the
	 * assertEquals after it reports the failure.
	 */
	private static void waitUntil(SJmstUnitData u, boolean svp, int status) throws InterruptedException {
		for (int i = 0; i < 500 && (svp ? u.getSVPUpdateStatus() : u.getDKCUpdateStatus()) != status; i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void applyUpdatesTheSelectedUnitsAndTheRefreshShowsThemUpdated() throws Exception {
		List<SJmstUnitData> units = SJmstApplicationManager.getUnits();
		assertEquals(3, units.size());
		SJmstUnitData a = units.get(0);
		// Selects A and C and leaves B unselected.
		a.setSelected(true);
		units.get(2).setSelected(true);
		SJmstProgressListSVPUpdateStatusColumn column = new SJmstProgressListSVPUpdateStatusColumn();
		column.setParam(a);

		new SJmstUnitListConfirmExecuter().execute();
		// A count of two shows that only the selected units were taken.
		assertEquals(2, SJmstApplicationManager.getProgressUnits().size());
		// C has no SVP micro change: it is not updated and does not hold the completion back
		assertEquals(SJmstConst.STATUS_NA, units.get(2).getSVPUpdateStatus());
		waitUntil(a, true, SJmstConst.STATUS_COMPLETE);
		assertEquals(SJmstConst.STATUS_COMPLETE, a.getSVPUpdateStatus());
		// the host thread sets the status before it tells the column: wait for the column too
		String complete = SJmstApplicationManager.getGuidance("MICROSTATUS_COMPLETE");
		// Polls the same way as waitUntil, but on the label text.
		for (int i = 0; i < 500 && !complete.equals(column.getLabel().getText()); i++) {
			Thread.sleep(10);
		}
		assertEquals(SJmstApplicationManager.getGuidance("MICROSTATUS_COMPLETE"), column.getLabel().getText());
		// True once A has finished, because C was never queued.
		assertTrue(SJmstApplicationManager.checkComplete());

		// The reload from the host shows whether the update was recorded: A no longer has an SVP
		// change and its attr is 0.
		SJmstApplicationManager.refresh();
		SJmstUnitData refreshed = SJmstApplicationManager.getUnits().get(0);
		assertFalse(refreshed.isSvpMicroChange());
		assertEquals(0, refreshed.getAttr());
	}

	@Test
	public void firmwareUpdateOfAnUnreachableUnitFailsAndDisablesItsButton() throws Exception {
		SJmstUnitData b = SJmstApplicationManager.getUnits().get(1);
		SJmstProgressListDKCUpdateStatusColumn column = new SJmstProgressListDKCUpdateStatusColumn();
		column.setParam(b);
		assertTrue(column.getUpdateButton().isEnabled());
		assertEquals("Update", column.getUpdateButton().getText());

		// doClick runs the listener on this thread, but the update finishes on another one, so
		// waitUntil follows.
		column.getUpdateButton().doClick();
		waitUntil(b, false, SJmstConst.STATUS_FAIL);
		assertEquals(SJmstConst.STATUS_FAIL, b.getDKCUpdateStatus());
		assertEquals(SJmstApplicationManager.getGuidance("MICROSTATUS_FAIL"), column.getLabel().getText());
		// The failed update leaves B's gum micro change flag set in the manager's list.
		assertTrue(SJmstApplicationManager.getUnits().get(1).isGumMicroChange());
	}
}
