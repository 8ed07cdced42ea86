package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;

/**
 * NC array: a fixed number of items of one type, whose binary image is that of its members in
 * order.
 *
 * @param <T> type of the members
 */
public class NCCollectionItem<T extends NCFormItem> extends NCFormItem {

	/** Type of the members */
	private final Class<T> memberClass;

	/** Members */
	private final T[] members;

	/**
	 * Creates an array of initialized members (every value 0).
	 *
	 * @param memberClass type of the members (with a public constructor without arguments)
	 * @param count number of members
	 */
	@SuppressWarnings("unchecked")
	public NCCollectionItem(Class<T> memberClass, int count) {
		this.memberClass = memberClass;
		this.members = (T[]) Array.newInstance(memberClass, count);
		// Array.newInstance leaves every slot null. Filling them here means write and read never
		// meet a null member.
		this.initialize();
	}

	/**
	 * @return the members
	 */
	public T[] getMembers() {
		return members;
	}

	/**
	 * @param index index of the member
	 * @param member the member
	 */
	public void setMember(int index, T member) {
		// A null member makes the next write or read throw.
		this.members[index] = member;
	}

	/**
	 * Replaces every member with a new initialized one.
	 */
	@Override
	public void initialize() {
		for (int i = 0; i < this.members.length; i++) {
			this.members[i] = newItem(this.memberClass);
		}
	}

	@Override
	protected void write(ByteArrayOutputStream out) {
		for (T member : this.members) {
			// No count or separator is written, only the members back to back: three EXC_ulong
			// members make 12 bytes.
			member.write(out);
		}
	}

	@Override
	protected void read(ByteBuffer in) {
		for (T member : this.members) {
			member.read(in);
		}
	}

	/**
	 * Creates an initialized item of an NC type.
	 *
	 * @param <E> the type
	 * @param itemClass the type (with a public constructor without arguments)
	 * @return the item
	 */
	static <E> E newItem(Class<E> itemClass) {
		try {
			// Needs a public no-argument constructor. A reflection failure becomes an assertion
			// failure, not a checked exception.
			E item = itemClass.getConstructor().newInstance();
			((NCFormItem) item).initialize();
			return item;
		} catch (ReflectiveOperationException e) {
			throw Assert.fail(e);
		}
	}
}
