package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliLdev;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses "raidcom get ldev" output: "KEY : VALUE" lines, one block per LDEV, blocks separated by
 * blank lines or started anew by a "Serial#" line. A key of the mapping's multi-key lines shares
 * its line with further "KEY : VALUE" pairs (e.g. "LDEV : 0 VIR_LDEV : 0"). Keys without a
 * mapping are dropped.
 */
public class RaidcomLdevParser extends CliLineBuffer {

	/** Key that starts each LDEV block */
	private static final String FIRST_KEY = "Serial#";

	/**
	 * Matches a key and the colon after it, e.g. "VIR_LDEV : " in "LDEV : 0 VIR_LDEV : 1". Group 1
	 * is the key, and the match end is where its value starts.
	 */
	private static final Pattern KEY_VALUE = Pattern.compile("([^: ]+)\\s*:\\s*");

	private List<CliLdev> resources = new ArrayList<CliLdev>();

	private Map<String, String> cliKeyValueMap = new LinkedHashMap<String, String>();

	private CliFieldMapping.CliJavaMapping<CliLdev> mapping;

	public RaidcomLdevParser(CliFieldMapping.CliJavaMapping<CliLdev> defs) {
		this.mapping = defs;
	}

	/**
	 * @return one CliLdev per block read so far, the last block included
	 */
	public List<CliLdev> getResources() {
		// The last block has no closing blank line, so it is flushed here. Calling again adds
		// nothing, because the map is then empty.
		update();
		return resources;
	}

	@Override
	public void handle(String line, int lineNumber) throws RipException {
		super.handle(line, lineNumber);
		if (line.trim().isEmpty()) {
			update();
			return;
		}
		int index = line.indexOf(':');
		// A line without a colon carries no key and is skipped.
		if (index == -1) {
			return;
		}
		String key = line.substring(0, index).trim();
		// A new Serial# line closes the previous block even when no blank line comes between them.
		if (FIRST_KEY.equals(key)) {
			update();
		}
		if (!mapping.getMultiKeyLines().contains(key)) {
			cliKeyValueMap.put(key, line.substring(index + 1).trim());
			return;
		}
		Matcher matcher = KEY_VALUE.matcher(line);
		List<int[]> positions = new ArrayList<int[]>();
		List<String> keys = new ArrayList<String>();
		while (matcher.find()) {
			if (!positions.isEmpty()) {
				// Each value ends where the next key starts, and the last value runs to the end of
				// the line. For example, "LDEV : 0 VIR_LDEV : 1" gives LDEV=0 and VIR_LDEV=1.
				positions.get(positions.size() - 1)[1] = matcher.start();
			}
			keys.add(matcher.group(1));
			positions.add(new int[] { matcher.end(), line.length() });
		}
		for (int i = 0; i < keys.size(); i++) {
			int[] pos = positions.get(i);
			cliKeyValueMap.put(keys.get(i), line.substring(pos[0], pos[1]).trim());
		}
	}

	/**
	 * Turns the block read so far into a CliLdev.
	 */
	private void update() {
		// Repeated blank lines, or a Serial# line at the very start, produce no empty CliLdev.
		if (cliKeyValueMap.isEmpty()) {
			return;
		}
		CliFieldMapping.CliJavaMappingContext context = new CliFieldMapping.CliJavaMappingContext();
		CliLdev ldev = mapping.newInstnace();
		for (Map.Entry<String, String> entry : cliKeyValueMap.entrySet()) {
			CliFieldMapping.CliToJavaValueRelation rel = mapping.nextRel(context, entry.getKey());
			if (rel == null) {
				continue;
			}
			Object convertedValue = rel.convert(entry.getValue());
			rel.getAccessor().setValue(ldev, convertedValue);
		}
		resources.add(ldev);
		cliKeyValueMap.clear();
	}
}
