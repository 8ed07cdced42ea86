package com.elbelio.lanvivan.data;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A data object: member values kept by name and checked against the object's class. A member
 * holds an Integer, Long, String, Boolean, int[], SanObject or SanList, as its class's type says.
 */
public class SanObject implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final SanClass sanClass;
	/**
	 * Holds set members only; a missing key reads as not set. Declaration order comes from the
	 * class, not from this map.
	 */
	protected final LinkedHashMap<String, Object> members = new LinkedHashMap<String, Object>();

	public SanObject(SanClass sanClass) {
		this.sanClass = sanClass;
	}

	public SanClass getSanClass() {
		return sanClass;
	}

	public SanClass memberClass(String memberName) throws SanDataException {
		return sanClass.memberClass(memberName);
	}

	/**
	 * Names of all declared members, set or not, in declaration order.
	 */
	public List<String> memberKeyList() {
		return sanClass.memberNames();
	}

	/**
	 * Returns the member's value, or null when it is not set.
	 */
	public Object getMember(String memberName) throws SanDataException {
		// Called only for its check, so an undeclared name throws instead of reading as null.
		memberClass(memberName);
		return members.get(memberName);
	}

	/**
	 * Returns the member's value as text; an unset member gives "".
	 */
	public String getMemberToString(String memberName) throws SanDataException {
		Object value = getMember(memberName);
		if (value == null) return "";
		if (value instanceof int[]) return Arrays.toString((int[]) value);
		return String.valueOf(value);
	}

	public int getInt(String memberName) throws SanDataException {
		// get has already checked the declared type and that a value is set, so the unboxing never
		// sees null.
		return (Integer) get(memberName, SanClass.INT);
	}

	public long getLong(String memberName) throws SanDataException {
		return (Long) get(memberName, SanClass.LONG);
	}

	public String getString(String memberName) throws SanDataException {
		return (String) get(memberName, SanClass.STRING);
	}

	public boolean getBoolean(String memberName) throws SanDataException {
		return (Boolean) get(memberName, SanClass.BOOLEAN);
	}

	public int[] getIntArray(String memberName) throws SanDataException {
		return (int[]) get(memberName, SanClass.INT_ARRAY);
	}

	public SanObject getObj(String memberName) throws SanDataException {
		return (SanObject) get(memberName, SanClass.OBJECT);
	}

	/**
	 * Returns the list member; an unset list is set to a new, empty list.
	 */
	public SanList getList(String memberName) throws SanDataException {
		SanClass member = typed(memberName, SanClass.LIST);
		// Reading an unset list creates and stores it, so from then on it shows in toString.
		SanList list = (SanList) members.get(memberName);
		if (list == null) {
			list = new SanList(member);
			members.put(memberName, list);
		}
		return list;
	}

	public void putInt(String memberName, int value) throws SanDataException {
		put(memberName, SanClass.INT, value);
	}

	public void putLong(String memberName, long value) throws SanDataException {
		put(memberName, SanClass.LONG, value);
	}

	public void putString(String memberName, String value) throws SanDataException {
		put(memberName, SanClass.STRING, value);
	}

	public void putBoolean(String memberName, boolean value) throws SanDataException {
		put(memberName, SanClass.BOOLEAN, value);
	}

	public void putIntArray(String memberName, int[] value) throws SanDataException {
		put(memberName, SanClass.INT_ARRAY, value);
	}

	/**
	 * Parses the text as the member's type and sets it. An int[] is written as comma-separated
	 * numbers, optionally in brackets; an enumerated int may also be given by its meaning.
	 */
	public void parseAndPutMember(String memberName, String text) throws SanDataException {
		SanClass member = memberClass(memberName);
		String type = member.getType();
		// Numbers, booleans and arrays use the trimmed text; a string member keeps the text as
		// given.
		String value = text.trim();
		try {
			if (SanClass.INT.equals(type)) {
				int[] values = (int[]) member.attrs().get(SanAttrs.VALUES);
				String[] meanings = (String[]) member.attrs().get(SanAttrs.MEANINGS_OF_VALUES);
				// A meaning is tried before a number. With values {1, 0} and meanings {"On",
				// "Off"}, "Off" gives 0 and "1" gives 1.
				if (meanings != null && Arrays.asList(meanings).contains(value)) {
					putInt(memberName, SanDataUtility.convertToValue(value, values, meanings));
				} else {
					putInt(memberName, Integer.parseInt(value));
				}
			} else if (SanClass.LONG.equals(type)) {
				putLong(memberName, Long.parseLong(value));
			} else if (SanClass.STRING.equals(type)) {
				putString(memberName, text);
			} else if (SanClass.BOOLEAN.equals(type) && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))) {
				putBoolean(memberName, Boolean.parseBoolean(value));
			} else if (SanClass.INT_ARRAY.equals(type)) {
				// Strips one leading "[" and one trailing "]". "[1, 2,3]" gives {1, 2, 3}, and ""
				// or "[]" gives an empty array.
				String list = value.replaceAll("^\\[|\\]$", "").trim();
				// split drops trailing empty items, so "1,2," gives {1, 2}; an empty item inside,
				// as in "1,,2", fails to parse.
				String[] items = list.isEmpty() ? new String[0] : list.split(",");
				int[] numbers = new int[items.length];
				for (int i = 0; i < items.length; i++) numbers[i] = Integer.parseInt(items[i].trim());
				putIntArray(memberName, numbers);
			} else {
				// Object and list members cannot be set from text.
				throw new SanDataException(SanDataException.INVALID_VALUE,
						String.format("%s (%s) cannot be set from \"%s\"", memberName, type, text));
			}
		} catch (NumberFormatException e) {
			throw new SanDataException(SanDataException.INVALID_VALUE,
					String.format("%s (%s) cannot be set from \"%s\"", memberName, type, text));
		}
	}

	/**
	 * Creates the named object member, empty, and returns it; for a list member, appends a new
	 * element and returns that.
	 */
	public SanObject newObj(String memberName) throws SanDataException {
		SanClass member = memberClass(memberName);
		// Checked before the OBJECT type test, which a list member would fail.
		if (SanClass.LIST.equals(member.getType())) {
			return getList(memberName).newObj();
		}
		SanObject obj = new SanObject(typed(memberName, SanClass.OBJECT));
		// Replaces any object already set with a new, empty one.
		members.put(memberName, obj);
		return obj;
	}

	/**
	 * Clears the member, so that it reads as not set.
	 */
	public void removeMember(String memberName) throws SanDataException {
		memberClass(memberName);
		members.remove(memberName);
	}

	protected SanClass typed(String memberName, String type) throws SanDataException {
		SanClass member = memberClass(memberName);
		if (!type.equals(member.getType())) {
			throw new SanDataException(SanDataException.TYPE_MISMATCH,
					String.format("%s.%s is %s, not %s", sanClass.getName(), memberName, member.getType(), type));
		}
		return member;
	}

	protected Object get(String memberName, String type) throws SanDataException {
		typed(memberName, type);
		Object value = members.get(memberName);
		// A stored null counts as not set, so after putString(name, null) later reads throw
		// NOT_SET.
		if (value == null) {
			throw new SanDataException(SanDataException.NOT_SET,
					String.format("%s.%s is not set", sanClass.getName(), memberName));
		}
		return value;
	}

	protected void put(String memberName, String type, Object value) throws SanDataException {
		typed(memberName, type);
		members.put(memberName, value);
	}

	/**
	 * "Name[member:value ...]" with the set members only.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(sanClass.getName()).append('[');
		String separator = "";
		// Members print in the order they were first set, not in declaration order.
		for (String name : members.keySet()) {
			Object value = members.get(name);
			sb.append(separator).append(name).append(':')
					.append(value instanceof int[] ? Arrays.toString((int[]) value) : String.valueOf(value));
			separator = " ";
		}
		return sb.append(']').toString();
	}

}
