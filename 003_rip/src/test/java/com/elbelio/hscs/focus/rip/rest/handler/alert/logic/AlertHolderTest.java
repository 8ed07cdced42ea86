/*
 * Checks AlertHolder.putAlert. The holder is built with a location, a start number and a requested
 * count. Each call passes a newest-first batch and the position of the batch's oldest alert. The
 * holder stores the batch oldest first only when it continues the alerts held so far, and returns
 * how many alerts it stored.
 */
package com.elbelio.hscs.focus.rip.rest.handler.alert.logic;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAlert;
import com.elbelio.hscs.focus.rip.rest.query.v1.AlertQueryModel.AlertLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AlertHolderTest {

	/**
	 * Builds a JsonAlert carrying only a "no" attribute, so the tests can tell alerts apart and
	 * check their order.
	 */
	private static JsonAlert alert(String no) {
		JsonAlert alert = new JsonAlert();
		alert.setAttribute("no", no);
		return alert;
	}

	private static List<String> numbers(List<JsonAlert> alerts) {
		List<String> numbers = new ArrayList<String>();
		for (JsonAlert alert : alerts) {
			numbers.add((String) alert.getAttributes().get("no"));
		}
		return numbers;
	}

	/** The GUM lists newest first; the holder keeps them oldest first, up to the requested count. */
	@Test
	public void storesOldestFirstUpToTheRequestedCount() {
		AlertHolder holder = new AlertHolder(AlertLocation.DKC, 1, 3);
		assertEquals(Integer.valueOf(3), holder.putAlert(Arrays.asList(alert("c"), alert("b"), alert("a")), 1));
		assertEquals(Arrays.asList("a", "b", "c"), numbers(holder.getAlerts()));
		// The holder already has its three requested alerts, so a further batch stores nothing and
		// the count stays at three.
		assertEquals(Integer.valueOf(0), holder.putAlert(Arrays.asList(alert("d")), 4));
		assertEquals(Integer.valueOf(3), holder.getAlertCurrentRange().getCount());
	}

	/** A batch that does not join the alerts read so far is not stored, so the gap is read again. */
	@Test
	public void refusesABatchThatLeavesAGap() {
		AlertHolder holder = new AlertHolder(AlertLocation.CTL1, 5, 10);
		assertEquals(Integer.valueOf(2), holder.putAlert(Arrays.asList(alert("b"), alert("a")), 5));
		// The first batch covers 5 and 6, so the next must start at 7. A batch at 9 would leave 7
		// and 8 unread, so it returns 0 and is dropped.
		assertEquals(Integer.valueOf(0), holder.putAlert(Arrays.asList(alert("z")), 9));
		assertEquals(Integer.valueOf(2), holder.putAlert(Arrays.asList(alert("d"), alert("c")), 7));
		assertEquals(Arrays.asList("a", "b", "c", "d"), numbers(holder.getAlerts()));
		AlertHolder.AlertRange current = holder.getAlertCurrentRange();
		// The current range runs from the requested start 5 over the four stored alerts, 5 to 8.
		assertEquals(Integer.valueOf(5), current.getStart());
		assertEquals(Integer.valueOf(4), current.getCount());
	}
}
