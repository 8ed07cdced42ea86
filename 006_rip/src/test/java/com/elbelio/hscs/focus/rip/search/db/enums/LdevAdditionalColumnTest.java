/*
 * Checks which storage series each LdevAdditionalColumn accepts and which microcode version it
 * requires, using the DkcMicroVersionEnum values for comparison.
 */
package com.elbelio.hscs.focus.rip.search.db.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.rest.version.external.enums.DkcMicroVersionEnum;

import org.junit.Test;

public class LdevAdditionalColumnTest {

	@Test
	public void columnsNeedTheirSeriesAndMicroVersion() {
		// The resource group and virtual LDEV columns are kept only for HM850, HM800 and R800.
		assertTrue(LdevAdditionalColumn.RESOURCE_GROUP_ID.isSupportedColumn(StorageSeries.HM850));
		assertFalse(LdevAdditionalColumn.RESOURCE_GROUP_ID.isSupportedColumn(StorageSeries.HM700));
		assertFalse(LdevAdditionalColumn.VIRTUAL_LDEV_ID.isSupportedColumn(StorageSeries.R700));
		// HM800 needs the first microcode of SVOS 7.4, the others that of SVOS 8.3.
		assertEquals(DkcMicroVersionEnum.SVOS_V_7_4.getVersion(StorageSeries.HM800),
				LdevAdditionalColumn.VIRTUAL_LDEV_ID.getSupportedVersion(StorageSeries.HM800));
		// R800 needs the SVOS 8.3 version for its own series. For HM850 only the presence of a
		// required version is checked.
		assertEquals(DkcMicroVersionEnum.SVOS_V_8_3.getVersion(StorageSeries.R800),
				LdevAdditionalColumn.RESOURCE_GROUP_ID.getSupportedVersion(StorageSeries.R800));
		assertNotNull(LdevAdditionalColumn.RESOURCE_GROUP_ID.getSupportedVersion(StorageSeries.HM850));
	}

	@Test
	public void parityGroupColumnTakesThe700SeriesWithoutAVersionCheck() {
		// The parity group column accepts HM700 and R700, which the other two columns refuse, and
		// requires no version for them (null). It still refuses R900.
		assertTrue(LdevAdditionalColumn.PARITY_GROUP_ID.isSupportedColumn(StorageSeries.HM700));
		assertTrue(LdevAdditionalColumn.PARITY_GROUP_ID.isSupportedColumn(StorageSeries.R700));
		assertNull(LdevAdditionalColumn.PARITY_GROUP_ID.getSupportedVersion(StorageSeries.HM700));
		assertFalse(LdevAdditionalColumn.PARITY_GROUP_ID.isSupportedColumn(StorageSeries.R900));
	}
}
