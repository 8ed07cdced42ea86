package com.elbelio.hscs.focus.rip.search.updater.hbaWwn.logic;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.WwnEntity;
import com.elbelio.hscs.focus.rip.search.db.object.PartialEntityRegister;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the WWN table up to date during a partial update of host WWNs: each WWN that a host WWN
 * record will refer to must be stored first. WWNs are collected with {@link #addWwnEntity(HbaWwn)}
 * and the ones not yet stored are inserted by {@link #updateEntity()}. Stored WWNs are left as
 * they are.
 */
public class WwnUpdaterLogic {

	private final SearchRipManagerContext context;

	/** WWNs collected, in lower case */
	private final Set<String> wwns = new LinkedHashSet<String>();

	public WwnUpdaterLogic(SearchRipManagerContext context, RestAuthentication restAuth) {
		this.context = context;
	}

	/**
	 * Collects the WWN of a host WWN.
	 *
	 * @param hbaWwn host WWN read from the storage
	 */
	public void addWwnEntity(HbaWwn hbaWwn) {
		// A null host WWN, or one without a WWN, is skipped.
		if (hbaWwn != null && hbaWwn.getHostWwn() != null) {
			wwns.add(hbaWwn.getHostWwn().toLowerCase());
		}
	}

	/**
	 * Inserts the WWNs collected that are not stored yet, and forgets them.
	 *
	 * @throws RipException when the database cannot be read or written
	 */
	public void updateEntity() throws RipException {
		List<WwnEntity> insertList = new ArrayList<WwnEntity>();
		for (String wwn : wwns) {
			// Each WWN is looked up one by one. If a lookup throws, the set is not cleared and the
			// next call tries those WWNs again.
			if (WwnUpdaterUtils.getWwnEntity(context.getSearchDbCtrl(), wwn) == null) {
				WwnEntity wwnEntity = new WwnEntity();
				wwnEntity.setWwn(wwn);
				insertList.add(wwnEntity);
			}
		}
		// Cleared before the empty check, so nothing is kept even when every WWN was already
		// stored.
		wwns.clear();
		if (insertList.isEmpty()) {
			return;
		}
		PartialChangeData partialChangeData = new PartialChangeData();
		partialChangeData.setInsertList(insertList);
		new PartialEntityRegister().register(context, WwnEntity.class, partialChangeData);
	}
}
