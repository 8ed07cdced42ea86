package com.elbelio.hscs.focus.rip.fw.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Closes resources.
 */
public class CloseUtil {

	private CloseUtil() {
	}

	/**
	 * Closes every resource, in order, even when one of them fails. A null resource is skipped.
	 *
	 * @param targets resources to close
	 * @return what each failing close threw, in order; empty when every close succeeded
	 */
	public static List<Throwable> closeAll(List<? extends AutoCloseable> targets) {
		List<Throwable> ret = new ArrayList<Throwable>();
		// A null list throws NullPointerException. Later resources are still closed after one
		// fails.
		for (AutoCloseable target : targets) {
			if (target == null) {
				continue;
			}
			try {
				target.close();
			} catch (Throwable t) {
				ret.add(t);
			}
		}
		return ret;
	}
}
