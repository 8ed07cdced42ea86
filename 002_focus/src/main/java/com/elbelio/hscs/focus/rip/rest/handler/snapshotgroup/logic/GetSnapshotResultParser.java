package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GetSnapshotResultParser<E extends ICliModel> extends CliLineBuffer {
	private List<E> resources = new ArrayList<>();
	private CliFieldMapping.CliJavaMapping<E> mapping;
	private Map<Integer,CliFieldMapping.CliToJavaValueRelation> columns;
	private Integer headerSize =0;
	
	public GetSnapshotResultParser(CliFieldMapping.CliJavaMapping<E> mapping) {
		this.mapping = mapping;
		columns = new TreeMap<>();
	}
	
	public List<E> getResources() {
		return resources;
	}
	
	@Override
	public void handle(String line, int lineNumber) throws RipException {
		super.handle(line, lineNumber);
		String[] elements = line.split("[\\s]+");
		if (lineNumber == 0) {
			headerSize = elements.length;
			parseHeader(elements);
		} else {
			// rows whose column count, counting skip words, differs from the header are skipped
			if (elements.length <= headerSize) {
				E resource = parseResource(elements);
				if (resource != null) {
					resources.add(resource);
				}
			}
		}
	}
	
	private void parseHeader(String[] elements) {
		CliFieldMapping.CliJavaMappingContext context = new CliFieldMapping.CliJavaMappingContext();
		for (int i = 0; i < elements.length; i++) {
			String cliKey = elements[i];
			// Unmapped columns get no entry, so their values are ignored while still counting
			// toward positions.
			CliFieldMapping.CliToJavaValueRelation rel = mapping.nextRel(context, cliKey);
			if (rel != null) {
				columns.put(i, rel);
			}
		}
	}
	
	private E parseResource(String[] elements) {
		E resource = mapping.newInstnace();
		// A cell equal to a column's skip word leaves that column empty and, through offset, hands
		// the same token to the next column. Example: with header A B C and row "a c", where c is
		// a skip word of B, B gets "", offset becomes -1 and C reads c. Since 2 - (-1) equals 3,
		// the row is kept; without the skip word, the row gives 2 and is dropped.
		int offset = 0;
		
		for (int i = 0; i < elements.length - offset; i++) {
			CliFieldMapping.CliToJavaValueRelation rel = columns.get(i);
			
			if (rel != null) {
				String value = elements[offset + i];
				for (String skipWord : rel.getCliSkipWords()) {
					if (value.equals(skipWord)) {
						value = "";
						offset--;
						break;
					}
				}
				Object valueObj = rel.convert(value);
				rel.getAccessor().setValue(resource, valueObj);
			}
		}
		return elements.length - offset == headerSize ? resource : null;
	}
	
}
