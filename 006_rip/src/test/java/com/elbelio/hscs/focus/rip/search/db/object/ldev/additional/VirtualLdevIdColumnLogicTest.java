/*
 * Checks VirtualLdevIdColumnLogic: how createLdevEntityFromRmi builds an LdevEntity from RMI
 * virtual LDEV records, and which LDEVs isDisplay shows. The logic is built with null.
 */
package com.elbelio.hscs.focus.rip.search.db.object.ldev.additional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceLdevIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceVirtualLdev;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.LdevConstants;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class VirtualLdevIdColumnLogicTest {

	private final VirtualLdevIdColumnLogic logic = new VirtualLdevIdColumnLogic(null);

	/**
	 * The parts are narrowed to short. The expected virtual IDs show that CU and LDEV combine into
	 * one number: CU 3 with LDEV 4 gives 0x0304.
	 */
	private static RmiInterfaceLdevIndex index(int ldkc, int cu, int ldev) {
		RmiInterfaceLdevIndex index = new RmiInterfaceLdevIndex();
		index.setLdkcNumber((short) ldkc);
		index.setCuId((short) cu);
		index.setLdevId((short) ldev);
		return index;
	}

	/**
	 * Builds a record with LDKC 0 and the given CU and LDEV, carrying the attrhuvm flags and the
	 * index of its virtual LDEV.
	 */
	private static RmiInterfaceVirtualLdev virtualLdev(int cu, int ldev, int attrhuvm, RmiInterfaceLdevIndex virtual) {
		RmiInterfaceVirtualLdev data = new RmiInterfaceVirtualLdev();
		data.setLdkcId((short) 0);
		data.setCuId((short) cu);
		data.setLdevId((short) ldev);
		data.setAttrhuvm(attrhuvm);
		data.setVirtualLdev(virtual);
		return data;
	}

	@Test
	public void rmiVirtualLdevIsJoinedAndTakenFromTheList() {
		RmiInterfaceVirtualLdev other = virtualLdev(0, 5, 0, index(0, 0, 5));
		RmiInterfaceVirtualLdev target = virtualLdev(1, 2, 0, index(0, 3, 4));
		List<RmiInterfaceVirtualLdev> list = new ArrayList<RmiInterfaceVirtualLdev>(Arrays.asList(other, target));

		// ID 0x0102 matches the record with CU 1 and LDEV 2; the record with CU 0 and LDEV 5 is
		// skipped.
		LdevEntity entity = logic.createLdevEntityFromRmi(list, 0x0102);

		assertEquals(Integer.valueOf(0x0102), entity.getLdevId());
		assertEquals(Integer.valueOf(0x0304), entity.getVirtualLdevId());
		// The matched record is removed from the list that was passed in, so a second call with
		// the same ID finds nothing and returns null.
		assertEquals(Arrays.asList(other), list);
		assertNull(logic.createLdevEntityFromRmi(list, 0x0102));
	}

	@Test
	public void gadReservedAndNotSetVirtualLdevsGetTheirMarkers() {
		List<RmiInterfaceVirtualLdev> list = new ArrayList<RmiInterfaceVirtualLdev>(Arrays.asList(
				virtualLdev(0, 1, 0x01, index(0, 0, 1)),
				virtualLdev(0, 2, 0, index(0xFF, 0xFF, 0xFF))));

		// attrhuvm 0x01 gives the GAD reserved marker even though an index is set. An index of
		// 0xFF in all three parts gives the not-set marker.
		assertEquals(LdevConstants.VIRTUAL_LDEV_ID_GAD_RESERVED, logic.createLdevEntityFromRmi(list, 1).getVirtualLdevId());
		assertEquals(LdevConstants.VIRTUAL_LDEV_ID_NOT_SET, logic.createLdevEntityFromRmi(list, 2).getVirtualLdevId());
	}

	@Test
	public void onlyMetaResourceLdevsWithTheirOwnIdAreHidden() {
		List<Integer> physical = Arrays.asList(0, 3);

		// LDEV 5 is hidden only when its virtual ID is also 5 and the third argument, 3, is in the
		// given list. A different virtual ID, or the value 1 that is not in the list, keeps it
		// shown.
		assertFalse(logic.isDisplay(5, 5, 3, physical));
		assertTrue(logic.isDisplay(5, 7, 3, physical));
		assertTrue(logic.isDisplay(5, 5, 1, physical));
	}
}
