package com.elbelio.lanvivan.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A top-level data object, as the server hands it out by its data id (for example
 * "GeneralParameter"); requests and responses are data objects too.
 */
public class SanData extends SanObject implements Cloneable {

	private static final long serialVersionUID = 1L;

	public SanData(SanClass sanClass) {
		super(sanClass);
	}

	/**
	 * The class name: the data id, or for a request or response its function id.
	 */
	public String id() {
		return sanClass.getName();
	}

	/**
	 * Returns a deep copy: members added to the copy, at any depth, leave this object as it was.
	 */
	@Override
	public SanData clone() {
		// Serialization copies the whole graph, each SanClass included, so every member value must
		// be Serializable.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			return (SanData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			// clone() may not throw checked exceptions, so a stream failure is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

}
