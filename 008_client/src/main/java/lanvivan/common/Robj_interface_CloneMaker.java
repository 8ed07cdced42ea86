/*
 * Copies an object by writing it to an in-memory byte stream with Java serialization and reading
 * it straight back, so the copy shares no object graph with the source; callers cast the returned
 * Object.
 */
package lanvivan.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * RMIデータオブジェクトの複製を作る。サーバーから受け取ったひな形を複製して、要素ごとに値を設定する。
 */
public class Robj_interface_CloneMaker implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 直列化できるオブジェクトの深い複製を返す。nullにはnullを返す。
	 */
	public Object createClone(Object source) {
		if (source == null) return null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(source);
			// Closing flushes the stream's buffered data into the byte array before toByteArray
			// reads it.
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException("cannot clone " + source.getClass().getName(), e);
		}
	}

}
