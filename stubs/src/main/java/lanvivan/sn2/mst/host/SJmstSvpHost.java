package lanvivan.sn2.mst.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import lanvivan.sn2.mst.com.SJmstConst;
import lanvivan.sn2.mst.com.data.SJmstUnitData;
import lanvivan.sn2.mst.com.exception.SJmstException;

/**
 * STAND-IN for the SVP's unit update service (a host program that is not part of this project).
 * It keeps the managed units in memory, read from a units file (system property mst.units,
 * default stubs/mst/units.properties), and runs the SVP and DKC micro updates by stepping the
 * unit's status and progress. A unit marked "unreachable" fails its updates; a unit that was
 * updated no longer reports a micro change.
 */
public class SJmstSvpHost {

	private final List<String[]> units = new ArrayList<String[]>();
	private final long stepMillis;

	public SJmstSvpHost(File unitsFile, long stepMillis) throws IOException {
		this.stepMillis = stepMillis;
		Properties p = new Properties();
		InputStream in = new FileInputStream(unitsFile);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		for (int i = 1; p.getProperty("unit." + i) != null; i++) {
			units.add(p.getProperty("unit." + i).split(","));
		}
	}

	/** The host named by the settings. */
	public static SJmstSvpHost fromSettings() throws IOException {
		return new SJmstSvpHost(new File(System.getProperty("mst.units", "stubs/mst/units.properties")),
				Long.getLong("mst.step", 100L));
	}

	/** name,serial,attr,svpMicroChange,availableGUMMicro,gumMicroChange,reachable */
	public synchronized List<SJmstUnitData> listUnits() {
		List<SJmstUnitData> list = new ArrayList<SJmstUnitData>();
		for (String[] u : units) {
			list.add(new SJmstUnitData(u[0], u[1], Integer.parseInt(u[2]), Boolean.parseBoolean(u[3]),
					Boolean.parseBoolean(u[4]), Boolean.parseBoolean(u[5])));
		}
		return list;
	}

	/** Runs the SVP micro update of the unit; returns when it has ended. */
	public void updateSvp(SJmstUnitData unit) {
		String[] u = find(unit);
		unit.setSVPUpdateStatus(SJmstConst.STATUS_PROGRESS);
		for (int score = 0; score <= 100; score += 20) {
			if (!"reachable".equals(u[6]) && score > 0) {
				unit.setSVPException(new SJmstException("Unit " + u[0] + " (" + u[1] + ") does not answer."));
				unit.setSVPUpdateStatus(SJmstConst.STATUS_FAIL);
				return;
			}
			unit.setSVPScore(score);
			sleep();
		}
		synchronized (this) {
			u[3] = "false";
			if ("1".equals(u[2])) {
				u[2] = "0";
			}
		}
		unit.setSVPUpdateStatus(SJmstConst.STATUS_COMPLETE);
	}

	/** Runs the DKC (GUM) micro update of the unit; returns when it has ended. */
	public void updateFirmware(SJmstUnitData unit) {
		String[] u = find(unit);
		unit.setDKCUpdateStatus(SJmstConst.STATUS_PROGRESS);
		sleep();
		if (!"reachable".equals(u[6])) {
			unit.setDKCException(new SJmstException("Unit " + u[0] + " (" + u[1] + ") does not answer."));
			unit.setDKCUpdateStatus(SJmstConst.STATUS_FAIL);
			return;
		}
		synchronized (this) {
			u[5] = "false";
		}
		unit.setDKCUpdateStatus(SJmstConst.STATUS_COMPLETE);
	}

	private synchronized String[] find(SJmstUnitData unit) {
		for (String[] u : units) {
			if (u[1].equals(unit.getSerial())) {
				return u;
			}
		}
		throw new IllegalArgumentException("unknown unit " + unit.getSerial());
	}

	private void sleep() {
		try {
			Thread.sleep(stepMillis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
