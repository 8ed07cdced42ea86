package com.elbelio.hscs.focus.rip.rest.base.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMappingContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliToJavaValueRelation;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;

/**
 * Parses CLI output that describes one object as "KEY : VALUE" lines, one key a line. Lines
 * without ':' and keys without a mapping are skipped; a skip word of the mapping becomes an empty
 * value.
 */
public class CliLineResultParser<E extends ICliModel> extends CliLineBuffer {

	private CliJavaMapping<E> mapping;

	private CliJavaMappingContext context = new CliJavaMappingContext();

	/** The object read; null until a mapped key is read */
	private E resource;

	public CliLineResultParser(CliJavaMapping<E> mapping) {
		this.mapping = mapping;
	}

	/**
	 * @return the object read, or null when the output held no mapped key
	 */
	public E getResources() {
		return resource;
	}

	@Override
	public void handle(String line, int lineNumber) throws RipException {
		// Called first, so the base class sees every line, including those skipped below.
		super.handle(line, lineNumber);
		// Splits at the first colon, so a value may itself hold colons. For example, "TIME :
		// 12:30" gives key TIME and value 12:30.
		int index = line.indexOf(':');
		if (index == -1) {
			return;
		}
		String key = line.substring(0, index).trim();
		String value = line.substring(index + 1).trim();
		CliToJavaValueRelation rel = mapping.nextRel(context, key);
		if (rel == null) {
			return;
		}
		// A skip word must equal the trimmed value exactly; a partial match keeps the value.
		for (String skipWord : rel.getCliSkipWords()) {
			if (value.equals(skipWord)) {
				value = "";
				break;
			}
		}
		// Created only for a mapped key, so output without one leaves the result null.
		if (resource == null) {
			resource = mapping.newInstnace();
		}
		Object valueObj = rel.convert(value);
		rel.getAccessor().setValue(resource, valueObj);
	}
}
