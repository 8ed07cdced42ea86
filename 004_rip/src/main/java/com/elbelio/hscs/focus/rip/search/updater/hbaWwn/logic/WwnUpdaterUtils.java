package com.elbelio.hscs.focus.rip.search.updater.hbaWwn.logic;

import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.search.db.def.WwnEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.WwnEntity;

import java.util.List;

/**
 * Reads the WWN records of the search database. WWNs are stored in lower case, as
 * WwnEntityRegister writes them, and the WWN table is shared by every storage.
 */
public class WwnUpdaterUtils {

	private WwnUpdaterUtils() {
	}

	/**
	 * Reads the record of a WWN.
	 *
	 * @param dbCtrl search database
	 * @param wwn WWN, in any case
	 * @return the record, or null when the WWN is not stored
	 * @throws DbException when the database cannot be read
	 */
	public static WwnEntity getWwnEntity(DatabaseController dbCtrl, String wwn) throws DbException {
		// A null WWN returns null without querying the database.
		if (wwn == null) {
			return null;
		}
		// The value is lowered to match the stored form, so a WWN in any case finds its record.
		List<WwnEntity> list = DatabaseFindUtils.findColumn(dbCtrl, WwnEntity.class,
				WwnEntityFieldDef.Wwn.getColumnFieldName(), wwn.toLowerCase());
		// When several records match, the first one found is returned.
		return list.isEmpty() ? null : list.get(0);
	}
}
