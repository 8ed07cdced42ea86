/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). The storage's
 * cache partitions (CLPRs) and resource groups are changed through the SVP's RMI interface, so the
 * SVP's RMI stand-in (stubs.svp) keeps them; this part reads them from it for raidcfg -a qry -o clpr
 * and for the resource group commands (Common), with the stand-in's own function
 * StandInStorageObjects on the supervisor, found as Users finds it.
 */
package stubs.horcm;

import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.rmi.SanRemote;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SvpObjects implements Handler {

	public boolean takes(Command c) {
		return c.name.equals("raidcfg") && "clpr".equals(c.object()) && "qry".equals(c.verb());
	}

	public void run(Command c, Storage s, StringBuilder out) throws RmError {
		out.append("CLPR CLPR_NAME            TC_CAP(MB) UC_CAP(MB) WP_CAP(MB) SF_CAP(MB) U(%) W(%) S(%)\n");
		for (String[] clpr : read(c, "Clprs", "Id", "Name", "CacheCapacity")) {
			out.append(String.format("%4s %-20s %10s %10d %10d %10d %4d %4d %4d%n", clpr[0], clpr[1], clpr[2], 0, 0, 0, 0, 0, 0));
		}
	}

	public void seed(Storage s) {
	}

	/**
	 * Makes the storage's table of resource groups (their lock state) hold the groups that the SVP
	 * holds: a new one is unlocked, a deleted one leaves.
	 */
	static void syncResourceGroups(Command c, Storage s) throws RmError {
		List<String> ids = new ArrayList<String>();
		for (String[] group : read(c, "ResourceGroups", "Id", "Name")) {
			ids.add(group[0]);
			Map<String, String> row = s.row("resource", group[0]);
			if (row == null) {
				row = s.put("resource", group[0]);
				row.put("stat", "Unlocked");
			}
			row.put("RS_GROUP", group[1]);
		}
		for (String id : s.ids("resource")) {
			if (!ids.contains(id)) s.remove("resource", id);
		}
	}

	/** @return the given members of each element of a list of the answer */
	private static List<String[]> read(Command c, String list, String... members) throws RmError {
		try {
			SanRemote svp = Users.svp(c.confDir);
			SanData gp = svp.newData("GeneralParameter");
			gp.newObj("StorageInfo").putInt("SerialNumber", c.serial);
			SanRequest request = svp.newRequest(gp, "StandInStorageObjects");
			SanResponse response = svp.invoke(gp, request);
			if (response.getInt("ErrorCode") != 0) {
				throw RmError.ex(c, 255, "EX_ENOOBJ", "the SVP does not know the storage");
			}
			List<String[]> rows = new ArrayList<String[]>();
			for (SanObject element : response.getList(list)) {
				String[] row = new String[members.length];
				for (int i = 0; i < members.length; i++) {
					row[i] = String.valueOf(element.getMember(members[i]));
				}
				rows.add(row);
			}
			return rows;
		} catch (RmError e) {
			throw e;
		} catch (Exception e) {
			throw RmError.ex(c, 255, "EX_ESTMON", "HORCM monitor can't reach the SVP: " + e);
		}
	}
}
