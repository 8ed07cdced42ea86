/*
 * Extracts resource identifiers from detail logs in which keys and values are grouped, such as
 * {a,b}=[{1,2},{3,4}], LDEV(a,b)=[1,2] or a=[1,2], and from plain key=value pairs. parseOldFormat
 * applies the group patterns in order. For each match it stores the text in groupLog, removes it
 * from currentLog, gets the keys with findKeys and the values with findValues, and builds
 * containers from them. Whatever remains of currentLog is then read by findKeyAndValue.
 * createResourceInfo turns keys and values into ResourceIdContainers per resource type in the
 * exchange table. Because parseOldFormat consumes currentLog, a second call on the same instance
 * sees only the leftover text.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceIdKey;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ResourceIdContainer;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.base.CNMessageFormatInvalidException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Detail LogのOld Format Parserです。
 */
public class DetailLogOldFormatParser {
	private static final ICnLogger logger = CnLoggerFactory.getLogger(DetailLogOldFormatParser.class);
	
	private String currentLog;
	
	private ExchangeTableInfo exchangeTableInfo;
	
	private StorageModel storageModel;
	
	private String groupLog;
	
	/**
	 * The patterns are tried in this order: keys in braces, keys in parentheses after a name, then
	 * a bare key. Each takes a [..] or {..} value with an optional trailing comma. Text matched by
	 * an earlier pattern is removed before the later patterns run.
	 */
	private String [] groupPatterns =
	{				
		"\\{.[^={]*?\\}\\s?=\\s?\\[.*?\\](,|)", 
		"\\{.[^=\\[]*?\\}\\s?=\\s?\\{.*?\\}(,|)",
		"((?<=,)|^).[^=,]*?\\(.[^=]*?\\)\\s?=\\s?\\[.*?\\](,|)",
		"((?<=,)|^).[^=,]*?\\(.[^=]*?\\)\\s?=\\s?\\{.*?\\}(,|)",
		"((?<=,)|^).[^=,]*?\\s?=\\s?\\[.*?\\](,|)",
		"((?<=,)|^).[^=,]*?\\s?=\\s?\\{.*?\\}(,|)"
	};

	/**
	 * インスタンスの生成(コンストラクタ)
	 * 
	 * @param inputLog
	 *            String 解析を行うLog
	 * @param exchangeTableInfo
	 *            ExchangeTableInfo
	 * @param storageModel
	 *            StorageModel
	 */
	public DetailLogOldFormatParser(String inputLog,
			ExchangeTableInfo exchangeTableInfo, StorageModel storageModel) {
		this.currentLog = inputLog;
		this.exchangeTableInfo = exchangeTableInfo;
		this.storageModel = storageModel;
	}

	/**
	 * Old Formatの解析を行います。
	 * 
	 * @return ResourceIdContainer List
	 * @throws CNMessageFormatInvalidException
	 */
	public List<ResourceIdContainer> parseOldFormat()
			throws CNMessageFormatInvalidException {
		final String METHOD_NAME = "parseOldFormat";
		ArrayList<ResourceIdContainer> resourceIdContainerList = new ArrayList<ResourceIdContainer>();			
		for(String groupPattern: groupPatterns)
		{
			Pattern groupLogPattern = Pattern.compile(groupPattern);
			Matcher groupLogMatcher = groupLogPattern.matcher(currentLog);
			while(groupLogMatcher.find())
			{
				groupLog = groupLogMatcher.group();
				logger.putTrace(METHOD_NAME, RipMessage.get()
						.TRACE_MAINTENANCE_TRACE("Analysing Log:" + groupLog));
				// Every occurrence of the match, trailing comma included, is removed from
				// currentLog, so later patterns and findKeyAndValue see only the rest. The matcher
				// itself keeps scanning the string it was created on.
				currentLog = currentLog.replace(groupLog, "");
				String[] keyArray = findKeys();
				List<ResourceIdContainer> resourceIdContainers =findValues(keyArray);
				resourceIdContainerList.addAll(resourceIdContainers);
			}
			
		}
		resourceIdContainerList.addAll(findKeyAndValue());
		return resourceIdContainerList;
	}
		
	/**
	 * Key情報を取得します
	 * 
	 * @return Key配列
	 * @throws CNMessageFormatInvalidException
	 */
	private String[] findKeys() throws CNMessageFormatInvalidException {
		String [] keys = null;
		int startIndex  = 0;
		int endOfIndex = 0;
		// Keys come from the text before the first '=': {a,b} gives a and b, LDEV(a,b) gives a and
		// b, and without a comma LDEV(a) or a stays a single key exactly as written.
		String keyLog = groupLog.substring(0, groupLog.indexOf("="));
		if(keyLog.startsWith("{"))
		{

			endOfIndex = keyLog.indexOf("}");
			String subIndex = keyLog.substring(1, endOfIndex);
			keys = subIndex.split(",");
		} else if(keyLog.contains("(") && keyLog.contains(",")){
			startIndex = keyLog.indexOf("(");
			endOfIndex = keyLog.indexOf(")");
			String subIndex = keyLog.substring(startIndex + 1, endOfIndex);
			keys = subIndex.split(",");
		} else{	
			keys = keyLog.split(",");
		}
		return keys;
	}
	/**
	 * Value情報を取得します
	 * @param keyArray Key配列
	 * @return ResouceInfo List
	 * @throws CNMessageFormatInvalidException
	 */
	private List<ResourceIdContainer> findValues(String[] keyArray) throws CNMessageFormatInvalidException
	{
		int startValue = 0;
		int endOfValue = 0;
	    List<ResourceIdContainer> result = new ArrayList<ResourceIdContainer>();
	    // values starts at the '=' itself, so the bracket indexes below are relative to it.
	    String values = groupLog.substring(groupLog.indexOf("="));
		// A list of tuples: in [{1,2},{3,4}] the inner text 1,2},{3,4 splits into 1,2 and 3,4,
		// each paired with the keys by position. Limit -1 keeps empty fields, so 1, still gives
		// two values.
		if(values.contains("[{"))
		{
			startValue = values.indexOf("[{");
			endOfValue = values.indexOf("}]");
			String subValues = values.substring(startValue +2, endOfValue);
			String [] subValueArray = subValues.split("\\},\\{");	
			for(int i = 0; i < subValueArray.length; i++)
			{
				String [] valueArray = subValueArray[i].split(",", -1);
				List<ResourceIdContainer> tempResult = createResourceInfo(keyArray, valueArray);
				List<ResourceIdContainer> resultToRemove = new ArrayList<ResourceIdContainer>();
				// Containers from this tuple are dropped when a container already kept reports
				// isAcquiredProperty for them.
				for(ResourceIdContainer exsitingResourceIdContainer: result ){
					for(ResourceIdContainer newResourceIdContainer: tempResult){
						if(exsitingResourceIdContainer.isAcquiredProperty(newResourceIdContainer)){	
							resultToRemove.add(newResourceIdContainer);
						}
					}
				}
				tempResult.removeAll(resultToRemove);
				resultToRemove.clear();
				result.addAll(tempResult);
			}
		}else {
			// A single group, with [..] checked before {..}, taken from the first opening to the
			// first closing bracket.
			if(values.contains("[")){
				startValue = values.indexOf("[");
				endOfValue = values.indexOf("]");
			}else{
				startValue= values.indexOf("{");
				endOfValue = values.indexOf("}");
			}
			String subValue = values.substring(startValue +1, endOfValue);
			// With one key, each value becomes its own entry, so a=[1,2] gives a=1 and a=2. With
			// several keys, the values form one tuple matched by position.
			if(keyArray.length == 1){
				for(String value: subValue.split(",", -1)){
					result.addAll(createResourceInfo(keyArray, new String[]{ value}));
				}
			}else{
				result.addAll(createResourceInfo(keyArray, subValue.split(",", -1)));
			}

		}
		return result;
	}
	
	/**
	 * Key Value 情報を取得します。
	 * Keyの後ろにKey情報を持っていないLogを取得します
	 * 
	 * @return ResouceInfo
	 * @throws CNMessageFormatInvalidException
	 */
	private List<ResourceIdContainer> findKeyAndValue () throws CNMessageFormatInvalidException {
		final String METHOD_NAME = "findKeyAndValue";
		logger.putTrace(METHOD_NAME, RipMessage.get()
				.TRACE_MAINTENANCE_TRACE("Analysing Log:" + currentLog));
		// The rest is read as comma-separated key=value pairs with braces stripped; for example
		// {x=1,y=2} gives keys x and y with values 1 and 2. Parts without '=' leave null at their
		// index, which createResourceInfo skips.
		String [] singleValues = currentLog.split(",");
		String keyArray[] = new String[singleValues.length];
		String valueArray[] = new String[singleValues.length];
		for(int i = 0; i < singleValues.length; i++)
		{			
			if(singleValues[i].contains("=")){
				keyArray[i]= singleValues[i].split("=", -1)[0].replaceAll("(\\{|\\})", "");;
				valueArray[i]= singleValues[i].split("=", -1)[1].replaceAll("(\\{|\\})", "");
			} 
		}
		List<ResourceIdContainer> resourceIdContainers = createResourceInfo(keyArray, valueArray);
		return resourceIdContainers;
	}
	
	/**
	 * Resource Info を作成します。
	 * 
	 * @param keys
	 * @param values
	 * @return ResourceInfo
	 * @throws CNMessageFormatInvalidException
	*/
	private List<ResourceIdContainer> createResourceInfo(String[] keys, String[] values) throws CNMessageFormatInvalidException {
		List<ResourceIdContainer> resourceIdContainer = new ArrayList<ResourceIdContainer>();
		// For each resource type and each of its parameters, the keys are scanned for one equal to
		// the parameter's field name. That key's value is converted and kept only if non-empty.
		for (ResourceTypeProperty typeInfo : exchangeTableInfo.getDetailLog()) {
			Map<ResourceIdKey, String> resourceIdValueMap = new LinkedHashMap<ResourceIdKey, String>();
			for (Map.Entry<ResourceIdKey, ResourceIdValueMetaData> resourceIdInfo : typeInfo.getTypeParam().entrySet()) {
				for (int i = 0; i < keys.length; i++){
					try{
						if(values[i] != null && !(values[i].isEmpty())){
							String key = keys[i];
							if (resourceIdInfo.getValue().getFieldName().equals(key)) {
								String value = ValueFormatConvertor.convertValue(resourceIdInfo.getKey(),
										values[i], resourceIdInfo.getValue().getFormat(), storageModel);
								if(!value.isEmpty()){
									resourceIdValueMap.put(resourceIdInfo.getKey(), value);
								}
							}
						}
					} catch (IndexOutOfBoundsException e){
						break;
					}
				}
				// A container is added only once every parameter of the type has a value; partial
				// matches are dropped.
				if(resourceIdValueMap.size() == typeInfo.getTypeParam().size()){
					resourceIdContainer.add(new ResourceIdContainer(
							typeInfo.getType(), resourceIdValueMap));
				}
			}
		}
		return resourceIdContainer;
	}
}
