package com.elbelio.lanvivan.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The declared class of a data object or of one of its members: a name, a type and attributes,
 * and for an object or list type the classes of its members, in declaration order. The server
 * defines these classes and sends them with every data object.
 */
public class SanClass implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String INT = "int";
	public static final String LONG = "long";
	public static final String STRING = "string";
	public static final String BOOLEAN = "boolean";
	public static final String INT_ARRAY = "int[]";
	public static final String OBJECT = "object";
	public static final String LIST = "list";

	protected final String name;
	protected final String type;
	protected final SanAttrs attrs = new SanAttrs();
	/**
	 * Insertion order is the declaration order that memberNames, the tree and the form follow.
	 * Re-adding a name replaces its class but keeps its first position.
	 */
	protected final LinkedHashMap<String, SanClass> members = new LinkedHashMap<String, SanClass>();

	public SanClass(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public SanAttrs attrs() {
		return attrs;
	}

	/**
	 * Adds a member class and returns this class, so that a class can be declared in one
	 * expression.
	 */
	public SanClass addMember(SanClass member) {
		members.put(member.getName(), member);
		return this;
	}

	/**
	 * Returns the class of the named member. For a list, the members are those of each element.
	 */
	public SanClass memberClass(String memberName) throws SanDataException {
		SanClass member = members.get(memberName);
		// An undeclared name throws; it never returns null.
		if (member == null) {
			throw new SanDataException(SanDataException.UNKNOWN_MEMBER,
					String.format("%s has no member %s", name, memberName));
		}
		return member;
	}

	public List<String> memberNames() {
		// Returns a copy, so callers cannot change the declared members through it.
		return new ArrayList<String>(members.keySet());
	}

	@Override
	public String toString() {
		return name + ":" + type;
	}

}
