package com.elbelio.lanvivan.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list member: elements that all have the list's member classes.
 */
public class SanList implements Iterable<SanObject>, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The list member's class: its members are each element's members.
	 */
	protected final SanClass sanClass;
	protected final List<SanObject> elements = new ArrayList<SanObject>();

	public SanList(SanClass sanClass) {
		this.sanClass = sanClass;
	}

	/**
	 * Returns the class of the named member of each element.
	 */
	public SanClass memberClass(String memberName) throws SanDataException {
		return sanClass.memberClass(memberName);
	}

	/**
	 * Appends a new, empty element and returns it.
	 */
	public SanObject newObj() {
		// Elements are created only here, always with the list's class.
		SanObject element = new SanObject(sanClass);
		elements.add(element);
		return element;
	}

	public SanObject get(int index) {
		return elements.get(index);
	}

	public boolean remove(SanObject element) {
		// SanObject does not override equals, so this removes that exact instance.
		return elements.remove(element);
	}

	public int size() {
		return elements.size();
	}

	@Override
	public Iterator<SanObject> iterator() {
		return elements.iterator();
	}

	@Override
	public String toString() {
		return elements.toString();
	}

}
