package com.elbelio.hscs.focus.rip.rest.handler.port.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Using raidcom get resource command result, manages resource list correctly.
 *
 */
public class RaidcomPortParser<E extends ICliModel> extends CliLineBuffer {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RaidcomPortParser.class) ;

	// Map management of keywords with colon
	private static Pattern KEY_VALUE = Pattern.compile( "([^: ]+)\\s*:\\s*");
	private List<E> resources = new ArrayList<E>();

	/**
	 * Holds the key/value pairs of the current block. Insertion order is kept, so update hands
	 * keys to nextRel in the order they were read. A repeated key keeps its last value.
	 */
	private Map<String,String> cliKeyValueMap
    = new LinkedHashMap<String,String>();

	/**
	 * isFirst and isIscsi make an instance single-format: the mode is chosen once and never
	 * revisited.
	 */
	private boolean isFirst = true;
	private boolean isIscsi = false;

	private CliFieldMapping.CliJavaMapping<E> mapping;

	/**
	 * Maps a header column index to its field relation. Columns with no relation are absent.
	 */
	private Map<Integer, CliFieldMapping.CliToJavaValueRelation> columns;

	/**
	 * @param defs Field definition according to CLI field of the caller.
	 */
	public RaidcomPortParser(CliFieldMapping.CliJavaMapping<E> defs){
		mapping = defs;
		columns = new TreeMap<Integer, CliFieldMapping.CliToJavaValueRelation>();
 	}

	/**
	 * In key/value mode, the last block may not be followed by a blank line, so it is flushed here
	 * before the list is returned.
	 */
	public List<E> getResources() {
		if(isIscsi){
			update();
		}
		return resources;

	}

	@Override
	public void handle(String line, int lineNumber) throws RipException {
		super.handle(line, lineNumber);
		int index = -1;

		// the CLI result of -key opt, iscsi divides based on the presence or absence of ":".
		if(isFirst){
			// Only the first line decides the mode, based on whether it contains a colon.
			isFirst = false;
			index = line.indexOf(':');
			if(index == -1){
				isIscsi = false;
			}else{
				isIscsi = true;
			}
		}

		if(!isIscsi){
			// Collapses runs of spaces so that the split yields one element per word.
			StringTokenizer stringTokenizer = new StringTokenizer(line, " ");
			String newElement = "";
			while (stringTokenizer.hasMoreElements()){
				newElement +=  stringTokenizer.nextToken();
				if (stringTokenizer.hasMoreElements()) {
					newElement += " ";
				}
			}
			String[] elements = newElement.split(" ");
			// Line number 0 is the header, so every later line must follow the column order that
			// the header set.
			if(0 == lineNumber){
				parseHeader(elements);
			} else {
				resources.add(parseResource(elements));
			}
		}else{
			index = line.indexOf(':');
			// A blank line closes the current block. In key/value mode, non-blank lines without a
			// colon are ignored.
			if (line.trim().isEmpty()) {
				update();
				return;
			}
			if(index != -1){
				String keyCandidate = line.substring(0, index).trim();
				// Keys not listed as multi-key take everything after the first colon as their
				// value.
				if(! mapping.getMultiKeyLines().contains(keyCandidate) ){

					String value = line.substring(index + 1, line.length()).trim();
					cliKeyValueMap.put(keyCandidate, value);
				}else{
					// Parse key/value multi-mapping process
					Matcher matcher = KEY_VALUE.matcher(line);

					List<Tuple> tuples = new ArrayList<Tuple>();
					// Example: "A : 1 B : 2" matches "A : " at 0 (value start 4) and "B : " at 6
					// (value start 10). A's value ends at 6, giving "1", and B's runs to the line
					// end, giving "2".
					while (matcher.find()) {
						// Retrieve the string in the Value Area
						String key = matcher.group(1);
						int keyStartPos = line.indexOf(key);
						int valueStartPos = keyStartPos + matcher.group().length();
						if (!tuples.isEmpty()){
							tuples.get(tuples.size() - 1).valueEndPos = keyStartPos;
						}
						tuples.add(new Tuple(key,valueStartPos,line.length()));
					}

					for (Tuple tuple : tuples) {
						String key = tuple.key;
						String value = line.substring(tuple.valueStartPos,tuple.valueEndPos).trim();
						cliKeyValueMap.put(key, value);
					}
				}
			}
		}
	}

	/**
	 * Builds one model from the pending pairs and clears the map. Keys with no relation are
	 * skipped, and an empty map adds nothing.
	 */
	public void update(){
		if(cliKeyValueMap.isEmpty()){
			return;
		}

		CliFieldMapping.CliJavaMappingContext context = new CliFieldMapping.CliJavaMappingContext();

		E ldev = mapping.newInstnace();
		for (Map.Entry<String, String> entry : cliKeyValueMap.entrySet()) {
			String cliKey = entry.getKey();
			String cliValue = entry.getValue();

			CliFieldMapping.CliToJavaValueRelation rel = mapping.nextRel(context, cliKey);

			if(rel==null) {
				continue;
			}
			// Set model property
			Object convertedValue = rel.convert(cliValue);
			rel.getAccessor().setValue(ldev, convertedValue);
		}
		resources.add(ldev);
		cliKeyValueMap.clear();
	}

	/**
	 * A fresh mapping context is used, so that nextRel sees the header keys in column order.
	 */
	private void parseHeader(String[] elements) {
		CliFieldMapping.CliJavaMappingContext context = new CliFieldMapping.CliJavaMappingContext();
		for(int i = 0; i<elements.length; i++){
			String cliKey = elements[i];
			CliFieldMapping.CliToJavaValueRelation rel = mapping.nextRel(context, cliKey);
			if(rel!=null) {
				columns.put(i, rel);
			}
		}
	}

	/**
	 * offset shifts later elements when a value spans several words. Example: with header "PORT
	 * TYPE NAME", where NAME allows 1 space, the line "CL1 FIBRE my name" joins elements 2 to 3
	 * into "my name", and offset becomes 1.
	 */
	private E parseResource(String[] elements) {
		E resource = mapping.newInstnace();
		int offset = 0;
		for(int i = 0; i<elements.length - offset; i++){
			CliFieldMapping.CliToJavaValueRelation rel = columns.get(i);
			//If the setting-related Rel is not found in the current column.
			if(rel==null) {
				continue;
			}
			String value = null;
			int whiteSpaceCount = rel.getCliWhiteSpace();
			if(whiteSpaceCount == 0) {
				value = elements[offset+i];
			}
			else{
				// Too few words for a multi-word column logs the line and returns the resource
				// with only the columns set so far.
				if(elements.length < offset+i+1 + whiteSpaceCount ) {
					// If the required number of blank numbers is not satisfied, log is displayed at this point and returned.
					String resourceLine = StringUtils.join(elements, " ");
					LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_ERROR("Unexpected Line: "+resourceLine.toString());
					logger.put("parseResource", msg);
					return resource;
				}
				value = StringUtils.join(elements, " ", offset+i, elements.length );
				offset += whiteSpaceCount;
			}

			// A skip word yields an empty value and moves offset back by one.
			for(String skipWord : rel.getCliSkipWords()) {
				if(value.equals(skipWord)) {
					value = "";
					offset --;
					break;
				}
			}

			Object valueObj = rel.convert(value);
			rel.getAccessor().setValue(resource, valueObj);
		}
		return resource;
	}

	/**
	 * A key found on a multi-key line, with its value span. valueEndPos starts at the line end and
	 * is moved back to the start of the next key.
	 */
	private static class Tuple {
		private String key;
		private int valueStartPos;
		private int valueEndPos;

		public Tuple(String key,int valueStartPos,int valueEndPos) {
			this.key = key;
			this.valueStartPos = valueStartPos;
			this.valueEndPos = valueEndPos;
		}
	}
}
