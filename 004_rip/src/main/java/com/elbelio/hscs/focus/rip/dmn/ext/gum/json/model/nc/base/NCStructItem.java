package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NC structure: a DKC table or parameter block.
 * <p>
 * Its members are the public instance fields of the subclass, in declaration order (those of a
 * superclass first). A field holds an {@link NCFormItem} (a value, a structure or an
 * {@link NCCollectionItem}) or an array of one NC type; the binary image of the structure is
 * that of its members in order, with no padding. A field of a value or structure type, and the
 * elements of an array field, are created when missing; an array field and an
 * {@link NCCollectionItem} field get their size from the field's initializer.
 * </p>
 */
public abstract class NCStructItem extends AbstractNCBinaryHandle {

	/**
	 * Resets every member to its initial state (every value 0).
	 */
	@Override
	public void initialize() {
		// members() creates the members that are missing
		for (NCFormItem member : this.members()) {
			member.initialize();
		}
	}

	/**
	 * Gets the valid entries of a counted array: its first count elements.
	 *
	 * @param <E> type of the entries
	 * @param count number of valid entries (null: none)
	 * @param entries the array
	 * @return the first count entries (at most the array's length)
	 */
	protected static <E> List<E> validEntries(EXC_ulong count, E[] entries) {
		// The count is clamped to the array's length before the cast, so a larger count cannot
		// overrun the array. For example, a count of 300 on 256 entries gives 256.
		int valid = (count == null) ? 0 : (int) Math.min(count.getValue(), entries.length);
		// A copy, so changes to the returned list do not reach the array.
		return new ArrayList<E>(Arrays.asList(entries).subList(0, valid));
	}

	@Override
	protected void write(ByteArrayOutputStream out) {
		// write and read walk the same member list, so bytes are read back in the order they were
		// written.
		for (NCFormItem member : this.members()) {
			member.write(out);
		}
	}

	@Override
	protected void read(ByteBuffer in) {
		for (NCFormItem member : this.members()) {
			member.read(in);
		}
	}

	/**
	 * Gets the members in order, creating missing ones.
	 *
	 * @return the members; an array field gives each of its elements
	 */
	private List<NCFormItem> members() {
		List<NCFormItem> members = new ArrayList<NCFormItem>();
		for (Field field : this.memberFields()) {
			Object value = this.get(field);
			if (value instanceof Object[]) {
				Object[] array = (Object[]) value;
				for (int i = 0; i < array.length; i++) {
					if (array[i] == null) {
						// A null slot gets a new element of the array's component type, so every
						// declared element takes part in the image.
						array[i] = NCCollectionItem.newItem(field.getType().getComponentType());
					}
					members.add((NCFormItem) array[i]);
				}
			} else {
				if (value == null) {
					// A collection's size comes from the field's initializer, so it cannot be
					// created here and a null one fails.
					Assert.check(!NCCollectionItem.class.equals(field.getType()),
							"Collection cannot be null: " + field.getName());
					value = NCCollectionItem.newItem(field.getType());
					this.set(field, value);
				}
				members.add((NCFormItem) value);
			}
		}
		return members;
	}

	/**
	 * Gets the member fields: the public instance fields, those of a superclass first.
	 *
	 * @return the fields in declaration order
	 */
	private List<Field> memberFields() {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// The walk stops before NCStructItem. Each class is inserted at the front, so superclass
		// fields come before subclass fields.
		for (Class<?> clazz = this.getClass(); clazz != NCStructItem.class; clazz = clazz.getSuperclass()) {
			classes.add(0, clazz);
		}
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> clazz : classes) {
			for (Field field : clazz.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Only public instance fields are members; private, protected and static fields
				// are not part of the image.
				if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private Object get(Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException e) {
			throw Assert.fail(e);
		}
	}

	private void set(Field field, Object value) {
		try {
			field.set(this, value);
		} catch (IllegalAccessException e) {
			throw Assert.fail(e);
		}
	}
}
