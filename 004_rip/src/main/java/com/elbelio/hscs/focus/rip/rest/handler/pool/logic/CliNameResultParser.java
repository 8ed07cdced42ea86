package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMappingContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliToJavaValueRelation;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

/**
 * Parses whitespace-separated raidcom table output whose name column (the first header that
 * contains "NAME", such as POOL_NAME) may hold spaces: line 0 is the header, and each later line
 * becomes one model object. A line with more tokens than the header has columns gives the extra
 * tokens to the name column.
 */
public class CliNameResultParser<E extends ICliModel> extends CliLineBuffer {

	private List<E> resources = new ArrayList<E>();

	private CliJavaMapping<E> mapping;

	/** Header column index to its mapping; columns with no mapping are absent */
	private Map<Integer, CliToJavaValueRelation> columns = new TreeMap<Integer, CliToJavaValueRelation>();

	/** Number of header columns */
	private int headerSize;

	/** Index of the name column, -1 when the header has none */
	private int nameColumn = -1;

	public CliNameResultParser(CliJavaMapping<E> mapping) {
		this.mapping = mapping;
	}

	public List<E> getResources() {
		return resources;
	}

	@Override
	public void handle(String line, int lineNumber) throws RipException {
		// Every line, blank ones included, goes to the buffer before it is parsed.
		super.handle(line, lineNumber);
		if (line.trim().isEmpty()) {
			return;
		}
		String[] elements = line.trim().split("[\\s]+");
		// Only line number 0 is taken as the header, so the caller's numbering decides which line
		// that is.
		if (lineNumber == 0) {
			parseHeader(elements);
		} else {
			resources.add(toResource(alignValues(elements)));
		}
	}

	private void parseHeader(String[] elements) {
		CliJavaMappingContext context = new CliJavaMappingContext();
		headerSize = elements.length;
		for (int i = 0; i < elements.length; i++) {
			// The first header containing NAME, in any case, becomes the name column; later ones
			// are read as plain columns.
			if (nameColumn < 0 && elements[i].toUpperCase().contains("NAME")) {
				nameColumn = i;
			}
			// nextRel is given every header in order, mapped or not, and all of them share one
			// context.
			CliToJavaValueRelation rel = mapping.nextRel(context, elements[i]);
			if (rel != null) {
				columns.put(Integer.valueOf(i), rel);
			}
		}
	}

	/**
	 * @return one value per header column (null where the line is too short)
	 */
	private String[] alignValues(String[] elements) {
		String[] values = new String[headerSize];
		// Header PID POOL_NAME SIZE (3 columns) with line "5 my big pool 100" (5 tokens) gives
		// extra 2, POOL_NAME "my big pool" and SIZE 100. Runs of spaces inside a name become
		// single spaces.
		int extra = elements.length - headerSize;
		int source = 0;
		// A short line leaves its trailing values null. A long line with no name column loses its
		// trailing tokens.
		for (int i = 0; i < headerSize && source < elements.length; i++) {
			if (i == nameColumn && extra > 0) {
				values[i] = StringUtils.join(elements, " ", source, source + extra + 1);
				source += extra + 1;
			} else {
				values[i] = elements[source++];
			}
		}
		return values;
	}

	private E toResource(String[] values) {
		// One new object is made per data line, even when no column maps.
		E resource = mapping.newInstnace();
		for (Map.Entry<Integer, CliToJavaValueRelation> column : columns.entrySet()) {
			String value = values[column.getKey().intValue()];
			// A null value means the line was too short, so the field keeps its default.
			if (value == null) {
				continue;
			}
			CliToJavaValueRelation rel = column.getValue();
			// A value equal to a skip word, case included, is converted as the empty string.
			for (String skipWord : rel.getCliSkipWords()) {
				if (value.equals(skipWord)) {
					value = "";
					break;
				}
			}
			Object valueObj = rel.convert(value);
			rel.getAccessor().setValue(resource, valueObj);
		}
		return resource;
	}
}
