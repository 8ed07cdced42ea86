/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). The state of
 * one storage (by serial number), kept in a properties file beside the horcm configuration files
 * of the REST server that runs the instance (raidcom-stand-in/<serial>.properties in that folder),
 * so that several servers on one machine keep their storages apart. A storage holds tables of rows
 * ("ldev", "pool", "parity_grp", ...): each row has an id and named fields, stored as
 * "<table>.<id>.<field>=<value>". The handlers fill a new storage with its hardware (seed).
 */
package stubs.horcm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class Storage {

	public final int serial;
	private final File file;
	private final Map<String, Map<String, Map<String, String>>> tables =
			new TreeMap<String, Map<String, Map<String, String>>>();
	private boolean isNew;

	private Storage(int serial, File file) {
		this.serial = serial;
		this.file = file;
	}

	public boolean isNew() {
		return isNew;
	}

	/** @return the row, or null */
	public Map<String, String> row(String table, Object id) {
		return table(table).get(String.valueOf(id));
	}

	/** @return the row, made empty when new */
	public Map<String, String> put(String table, Object id) {
		Map<String, String> row = row(table, id);
		if (row == null) {
			row = new LinkedHashMap<String, String>();
			table(table).put(String.valueOf(id), row);
		}
		return row;
	}

	public void remove(String table, Object id) {
		table(table).remove(String.valueOf(id));
	}

	/** @return the ids of the table, numbers in numeric order, others after them */
	public List<String> ids(String table) {
		List<String> ids = new ArrayList<String>(table(table).keySet());
		Collections.sort(ids, ID_ORDER);
		return ids;
	}

	/** @return the numeric ids, as numbers */
	public static List<Integer> numbers(List<String> ids) {
		List<Integer> numbers = new ArrayList<Integer>();
		for (String id : ids) {
			if (id.matches("\\d+")) {
				numbers.add(Integer.valueOf(id));
			}
		}
		return numbers;
	}

	private Map<String, Map<String, String>> table(String table) {
		Map<String, Map<String, String>> rows = tables.get(table);
		if (rows == null) {
			rows = new TreeMap<String, Map<String, String>>();
			tables.put(table, rows);
		}
		return rows;
	}

	private static final Comparator<String> ID_ORDER = new Comparator<String>() {
		public int compare(String a, String b) {
			String[] pa = a.split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
			String[] pb = b.split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
			for (int i = 0; i < pa.length && i < pb.length; i++) {
				boolean na = pa[i].matches("\\d+");
				boolean nb = pb[i].matches("\\d+");
				int d = na && nb ? Long.valueOf(pa[i]).compareTo(Long.valueOf(pb[i])) : na ? -1 : nb ? 1 : pa[i].compareTo(pb[i]);
				if (d != 0) {
					return d;
				}
			}
			return pa.length - pb.length;
		}
	};

	/** A storage with its lock held: save() writes it and releases the lock. */
	public static Storage open(File dir, int serial) throws IOException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("can't make " + dir);
		}
		Storage s = new Storage(serial, new File(dir, serial + ".properties"));
		s.lockFile = new RandomAccessFile(new File(dir, serial + ".lock"), "rw");
		s.lock = s.lockFile.getChannel().lock();
		Properties p = new Properties();
		if (s.file.isFile()) {
			InputStream in = new FileInputStream(s.file);
			try {
				p.load(in);
			} finally {
				in.close();
			}
		} else {
			s.isNew = true;
		}
		for (String key : p.stringPropertyNames()) {
			int dot1 = key.indexOf('.');
			int dot2 = key.indexOf('.', dot1 + 1);
			s.put(key.substring(0, dot1), key.substring(dot1 + 1, dot2)).put(key.substring(dot2 + 1), p.getProperty(key));
		}
		return s;
	}

	private RandomAccessFile lockFile;
	private FileLock lock;

	/** Writes the state (when write) and releases the lock. */
	public void close(boolean write) throws IOException {
		try {
			if (write) {
				Properties p = new Properties();
				for (Map.Entry<String, Map<String, Map<String, String>>> t : tables.entrySet()) {
					for (Map.Entry<String, Map<String, String>> r : t.getValue().entrySet()) {
						for (Map.Entry<String, String> f : r.getValue().entrySet()) {
							p.setProperty(t.getKey() + "." + r.getKey() + "." + f.getKey(), f.getValue());
						}
					}
				}
				File tmp = new File(file.getPath() + ".tmp");
				OutputStream out = new FileOutputStream(tmp);
				try {
					p.store(out, "RAID Manager stand-in: storage " + serial);
				} finally {
					out.close();
				}
				if (!tmp.renameTo(file)) {
					throw new IOException("can't write " + file);
				}
			}
		} finally {
			lock.release();
			lockFile.close();
		}
	}
}
