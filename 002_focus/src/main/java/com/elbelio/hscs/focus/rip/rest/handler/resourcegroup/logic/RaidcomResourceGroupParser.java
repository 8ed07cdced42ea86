/*
 * Parses the text output of a raidcom resource-group listing, line by line, into CliResourceGroup
 * records. The first line is treated as a header and mapped column by column through the supplied
 * field mapping. Every later line becomes one record, appended to the list that getResources
 * returns directly.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class RaidcomResourceGroupParser extends CliLineBuffer { 

	private List<CliResourceGroup> resources = new ArrayList<>();
	private CliFieldMapping.CliJavaMapping<CliResourceGroup> mapping;
	private Map<Integer, CliFieldMapping.CliToJavaValueRelation> columns;

	public RaidcomResourceGroupParser(CliFieldMapping.CliJavaMapping<CliResourceGroup> mapping) {
		this.mapping = mapping;
		this.columns= new TreeMap<Integer, CliFieldMapping.CliToJavaValueRelation>();
	}
	
	public List<CliResourceGroup> getResources() {
		return resources;
	}

	@Override
	public void handle(String line, int lineNumber) throws RipException {
        super.handle(line, lineNumber);
        
		// Runs of whitespace separate the tokens; a group name containing spaces spans several
		// tokens, which parseResource accounts for.
		String[] elements = line.split("[\\s]+");

        if ( 0 == lineNumber ) {
        	parseHeader(elements);
        } else {

        	resources.add(parseResource(elements, line));
        }
	}
	
	private void parseHeader(String[] elements) {
		CliFieldMapping.CliJavaMappingContext context = new CliFieldMapping.CliJavaMappingContext();
        for ( int i = 0 ; i < elements.length ; i++ ) {
        	String cliKey = elements[i];
        	// One mapping context is shared across the header's tokens, and tokens with no
        	// relation are left out of columns.
        	CliFieldMapping.CliToJavaValueRelation rel = mapping.nextRel(context, cliKey);
        	if (rel == null) {
        		continue;
        	}
        	columns.put(i, rel);
        }
	}

	private CliResourceGroup parseResource(String[] elements, String line) {
		CliResourceGroup resource = new CliResourceGroup();
		// The group name is the text before the first run of whitespace, digits, whitespace, a
		// word of the bracketed letters, and whitespace, and it may contain spaces. Example: "my
		// rg 5 Locked user1 host a 100001" gives name "my rg", which spans 2 tokens. So
		// elements[2] = 5 is the id, followed by Locked and user1. The host is "host a", taken
		// from the tokens between owner and last, and the serial is 100001.
		String[] words = line.split("[\\s]+[0-9]+[\\s]+[Locked|Unlocked]+[\\s]+");
		String[] names = words[0].split("[\\s]+");
		int namenum = names.length;
		resource.setRsGroup(words[0]);
		// Throws NumberFormatException if the token after the name is not an integer.
		resource.setRgId(Integer.valueOf(elements[namenum]));
		resource.setStat(elements[namenum + 1]);
		resource.setLockOwner(elements[namenum + 2]);
		resource.setLockHost( StringUtils.join(Arrays.copyOfRange(elements, namenum + 3, elements.length - 1), " ") );
		resource.setSerialNumber(elements[elements.length - 1]);
		return resource;
	}

}
