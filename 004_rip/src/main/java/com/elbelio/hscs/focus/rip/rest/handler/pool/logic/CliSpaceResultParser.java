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
 * Parses whitespace-separated raidcom table output (line 0 is the header, each later line one
 * model object) whose values may hold spaces, using the storage serial number in the "Serial#"
 * column as an anchor: the tokens before the serial number that the header does not account for
 * belong to the name column before it (the last header before Serial# that contains "NAME", else
 * the column just before Serial#), and the last column takes the rest of the line (such as a
 * nickname, or the space-separated host mode option bits).
 */
public class CliSpaceResultParser<E extends ICliModel> extends CliLineBuffer {

	/** Header of the serial number column */
	private static final String SERIAL_HEADER = "Serial#";

	private List<E> resources = new ArrayList<E>();

	private CliJavaMapping<E> mapping;

	/** Serial number as RAID Manager prints it (StorageModelUtil.editSerialNumberForRaidManager) */
	private String serialNumber;

	/** Header column index to its mapping; columns with no mapping are absent */
	private Map<Integer, CliToJavaValueRelation> columns = new TreeMap<Integer, CliToJavaValueRelation>();

	private int headerSize;

	/** Index of the Serial# column, -1 when the header has none */
	private int serialColumn = -1;

	/** Index of the column that takes the extra tokens before Serial#, -1 when none */
	private int spaceColumn = -1;

	public CliSpaceResultParser(CliJavaMapping<E> mapping, int serialNumber) {
		this.mapping = mapping;
		// The int is compared as its decimal text, token for token.
		this.serialNumber = String.valueOf(serialNumber);
	}

	public List<E> getResources() {
		return resources;
	}

	@Override
	public void handle(String line, int lineNumber) throws RipException {
		super.handle(line, lineNumber);
		if (line.trim().isEmpty()) {
			return;
		}
		String[] elements = line.trim().split("[\\s]+");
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
			// The match is exact and case-sensitive, and the first Serial# column wins.
			if (serialColumn < 0 && SERIAL_HEADER.equals(elements[i])) {
				serialColumn = i;
			}
			CliToJavaValueRelation rel = mapping.nextRel(context, elements[i]);
			if (rel != null) {
				columns.put(Integer.valueOf(i), rel);
			}
		}
		// When Serial# is the first column or is missing, no column takes extra tokens before it.
		if (serialColumn > 0) {
			// The column just before Serial# is the default; a NAME header before Serial# takes
			// precedence, the one nearest Serial# first.
			spaceColumn = serialColumn - 1;
			for (int i = serialColumn - 1; i >= 0; i--) {
				if (elements[i].toUpperCase().contains("NAME")) {
					spaceColumn = i;
					break;
				}
			}
		}
	}

	/**
	 * @return one value per header column (null where the line is too short)
	 */
	private String[] alignValues(String[] elements) {
		String[] values = new String[headerSize];
		// Header PORT NICKNAME Serial# OPT with line "CL1-A my host 12345 a b", serial 12345: the
		// serial is found at token 3 against column 2, so extra is 1, NICKNAME is "my host" and
		// OPT is "a b".
		int extra = 0;
		if (serialColumn >= 0 && serialNumber != null) {
			// The search starts at the Serial# position, so tokens before it never match. With no
			// match, extra stays 0.
			for (int j = serialColumn; j < elements.length; j++) {
				if (serialNumber.equals(elements[j])) {
					extra = j - serialColumn;
					break;
				}
			}
		}
		int source = 0;
		// A short line leaves its trailing values null.
		for (int i = 0; i < headerSize && source < elements.length; i++) {
			if (i == spaceColumn && extra > 0) {
				values[i] = StringUtils.join(elements, " ", source, source + extra + 1);
				source += extra + 1;
			} else if (i == headerSize - 1) {
				values[i] = StringUtils.join(elements, " ", source, elements.length);
				source = elements.length;
			} else {
				values[i] = elements[source++];
			}
		}
		return values;
	}

	private E toResource(String[] values) {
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
