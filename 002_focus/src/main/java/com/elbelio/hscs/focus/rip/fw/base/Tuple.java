/*
 * Mutable pair whose equality, hashing and ordering all use both elements, with nulls allowed.
 */
package com.elbelio.hscs.focus.rip.fw.base;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * The Tuple class encapsulates a <code>first</code>
 * object and a <code>second</code> object
 * into a single entity.  This class allows for convenient 
 * grouping of related objects.
 * 
 */
public class Tuple<K, V> implements Comparable<Tuple<K, V>> {
	private K first;
	private V second;
	
	// Constructors
	public Tuple() {
	}

	public Tuple(K key, V value) {
		first = key;
		second = value;
	}
	
	
	// Accessors
	public K getFirst() {
		return first;
	}

	public void setFirst(K key) {
		first = key;
	}
	
	public V getSecond() {
		return second;
	}

	public void setSecond(V value) {
		second = value;
	}

	  
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof Tuple<?, ?>) {
			final Tuple<?, ?> tuple = (Tuple<?, ?>) obj;
			// ObjectUtils.equals treats two nulls as equal, so Tuple(null, null) equals another
			// Tuple(null, null).
			return ObjectUtils.equals(this.getFirst(), tuple.getFirst())
	                && ObjectUtils.equals(this.getSecond(), tuple.getSecond());
	        }
		return false;
	}

	@Override
	public int hashCode() {
		K key = getFirst();
		V value = getSecond();
		// XOR of both hashes: a null counts as 0, swapped values give the same hash, and equal
		// elements such as ("a","a") give 0.
		final int hashSeed = (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
		return hashSeed;
	}
	
	@Override
	public int compareTo(final Tuple<K, V> tuple) {
		// Orders by first, and by second only when the firsts compare equal; elements are compared
		// as Comparable, and CompareToBuilder places null before non-null.
		return new CompareToBuilder()
				.append(this.getFirst(), tuple.getFirst())
				.append(this.getSecond(), tuple.getSecond())
				.toComparison();
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append("Tuple[")
				.append("first=").append(this.first).append(", ")
				.append("second=").append(this.second)
				.append("]").toString();
	}
}
