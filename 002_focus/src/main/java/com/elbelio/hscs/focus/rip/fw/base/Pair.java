package com.elbelio.hscs.focus.rip.fw.base;

/**
 * Two related objects, the same thing as {@link Tuple} under the name the callers use.
 */
public class Pair<K, V> extends Tuple<K, V> {

	/**
	 * The no-argument constructor lets reflection, such as ReflectionUtil.newInstance, create a
	 * Pair.
	 */
	public Pair() {
	}

	public Pair(K first, V second) {
		super(first, second);
	}
}
