package com.elbelio.hscs.focus.rip.fw.base;

import java.util.Locale;

/**
 * Measures consuming time
 *
 */
public class TimeWatch {

	private long prev;

	public TimeWatch() {
		prev = System.currentTimeMillis();
	}

	/**
	 * Reset start time for <code>stop()</code> method
	 */
	public void reset() {
		prev = System.currentTimeMillis();
	}

	/**
	 * Get consuming time as long value.
	 *
	 * @return
	 */
	public long stop() {
		return System.currentTimeMillis() - prev;
	}

	/**
	 * Get consuming time as String.
	 *
	 * @return
	 */
	public String stopAsText() {
		long stop = stop();
		if (stop < 1000) {
			return stop + "(ms)";
		}

		// 65432 ms gives "01:05.432(min:sec.ms)" and 5432 ms gives "05.432(sec.ms)".
		long sec = stop / 1000;
		long ms = stop % 1000;
		if (sec < 60) {
			return String.format(Locale.ENGLISH, "%02d.%03d(sec.ms)", sec, ms);
		}

		long min = sec / 60;
		sec = sec % 60;
		return String.format(Locale.ENGLISH, "%02d:%02d.%03d(min:sec.ms)", min, sec, ms);
	}
}
