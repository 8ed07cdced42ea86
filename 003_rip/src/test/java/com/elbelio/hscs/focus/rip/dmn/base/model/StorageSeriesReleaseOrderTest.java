/*
 * Checks the release order of StorageSeries. compareToReleasedOrder gives a positive, negative or
 * zero result by release order. Every series except INDETERMINATION carries a positive order,
 * while INDETERMINATION carries -1. isSvpLess holds for HM850 alone.
 */
package com.elbelio.hscs.focus.rip.dmn.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * ArchitectureAnalyzer.compareReleaseDate compares series by their release order and refuses a
 * series without one.
 */
public class StorageSeriesReleaseOrderTest {

	@Test
	public void laterSeriesComparesGreater() {
		assertTrue(StorageSeries.R900.compareToReleasedOrder(StorageSeries.HM850) > 0);
		assertTrue(StorageSeries.HM850.compareToReleasedOrder(StorageSeries.HM800) > 0);
		assertTrue(StorageSeries.R700.compareToReleasedOrder(StorageSeries.R800) < 0);
		assertEquals(0, StorageSeries.HM800.compareToReleasedOrder(StorageSeries.HM800));
	}

	@Test
	public void everySeriesButIndeterminationHasAnOrder() {
		for (StorageSeries series : StorageSeries.values()) {
			if (series == StorageSeries.INDETERMINATION) {
				assertEquals(-1, series.getReleasedOrder());
			} else {
				// The series name is the assertion message, so a failure tells which series lacks
				// an order.
				assertTrue(series.name(), series.getReleasedOrder() > 0);
			}
		}
	}

	@Test
	public void onlyHm850IsSvpLess() {
		for (StorageSeries series : StorageSeries.values()) {
			assertEquals(series.name(), series == StorageSeries.HM850, series.isSvpLess());
		}
	}
}
