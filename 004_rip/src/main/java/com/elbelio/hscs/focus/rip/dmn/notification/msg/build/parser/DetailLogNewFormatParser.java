/*
 * Extracts resource identifiers from detail logs written as nested blocks such as
 * LDEV{id=5,PORT{no=1}}. For each resource type in the exchange table's detail log list,
 * parseNewFormat hands parseSingleLayer the type's parameters in order. Each parameter names an
 * object block and a field, and later parameters are searched for only inside the block where the
 * earlier one was found. parseSingleLayer finds every block for the current parameter, reads and
 * converts the field's value through createPramMap, then recurses into that block for the
 * remaining parameters. Each full set of values becomes one ResourceIdContainer of that type.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceIdKey;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnErrorStatus;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ResourceIdContainer;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.base.CNMessageFormatInvalidException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Detail LogのNew Format Parserです。
 */
public class DetailLogNewFormatParser {

	private static final ICnLogger logger = CnLoggerFactory
			.getLogger(DetailLogNewFormatParser.class);

	private String currentLog;

	private ExchangeTableInfo exchangeTableInfo;

	private StorageModel storageModel;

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
	public DetailLogNewFormatParser(String inputLog,
			ExchangeTableInfo exchangeTableInfo, StorageModel storageModel) {
		this.currentLog = inputLog;
		this.exchangeTableInfo = exchangeTableInfo;
		this.storageModel = storageModel;
	}

	/**
	 * New Formatの解析を行います。
	 * 
	 * @return ResourceIdContainer List
	 * @throws CNMessageFormatInvalidException
	 */
	public List<ResourceIdContainer> parseNewFormat()
			throws CNMessageFormatInvalidException {
		List<ResourceIdContainer> resultList = new ArrayList<ResourceIdContainer>();
		for (ResourceTypeProperty typeInfo : exchangeTableInfo.getDetailLog()) {
			// resultMap collects the parent-level values during the recursion for this type and is
			// shared by all its branches.
			Map<ResourceIdKey, String> resultMap = new HashMap<ResourceIdKey, String>();
			// A copy is passed because parseSingleLayer removes entries as it descends. The
			// LinkedHashMap keeps the type table's iteration order, which decides which parameter
			// is searched at which depth.
			List<Map<ResourceIdKey, String>> resultMapList = parseSingleLayer(
					currentLog, new LinkedHashMap<ResourceIdKey, ResourceIdValueMetaData>(
							typeInfo.getTypeParam()), resultMap);
			for (Map<ResourceIdKey, String> paramMap : resultMapList) {
				ResourceIdContainer resourceIdContainer = new ResourceIdContainer(
						typeInfo.getType(), paramMap);
				resultList.add(resourceIdContainer);
			}
		}

		return resultList;
	}

	/**
	 * Parse 1 Layer Log. Only contains parameter on current layer.
	 * 
	 * @param inputLog
	 * @param resourceIdInfo
	 * @param tempPramMap
	 * @return
	 * @throws CNMessageFormatInvalidException
	 */
	private List<Map<ResourceIdKey, String>> parseSingleLayer(String inputLog,
			LinkedHashMap<ResourceIdKey, ResourceIdValueMetaData> resourceIdInfo,
			Map<ResourceIdKey, String> tempPramMap)
			throws CNMessageFormatInvalidException {
		final String METHOD_NAME = "parseSingleLayer";

		List<Map<ResourceIdKey, String>> resultMapList = new ArrayList<Map<ResourceIdKey, String>>();
		Iterator<ResourceIdKey> resourceIdIteraror = resourceIdInfo.keySet()
				.iterator();
		// The first remaining parameter is handled at this level, so the map must hold at least
		// one entry or next throws.
		ResourceIdKey resourceIdKey = resourceIdIteraror.next();
		ResourceIdValueMetaData paramInfo = resourceIdInfo.get(resourceIdKey);
		String parentObjectFiled = paramInfo.getObjectName();
		// Matches the object name at the start or after '{' or ',', with an optional index such as
		// [2] or [], directly before '{'; for example LDEV[2]{ in x,LDEV[2]{id=5}.
		Pattern objectPattern = Pattern.compile("(((?<=\\{)|(?<=,)|^))" + parentObjectFiled
				+ "(|\\[\\d*\\])" + "(?=\\{)");
		Matcher parentMatcher = objectPattern.matcher(inputLog);
		// Removing this entry leaves only the deeper parameters for the recursive calls below.
		resourceIdInfo.remove(resourceIdKey);
		while (parentMatcher.find()) {
			int beginIndex = parentMatcher.start();
			// tempLog runs from the object name through the position getEncloseBracket returns for
			// the block's opening brace, so deeper searches see only this block.
			int endIndex = LogFormatCheckUtil.getEncloseBracket(inputLog,
					inputLog.indexOf("{", beginIndex));
			String tempLog = inputLog.substring(beginIndex, endIndex + 1);
			logger.putTrace(METHOD_NAME, RipMessage.get()
					.TRACE_MAINTENANCE_TRACE("Analysing Log:" + tempLog));
			// Finds fieldName= right after '{' or ',' and takes the shortest text up to the next
			// ',' or '}'; in LDEV{id=5,cu=0} with field id this gives id=5.
			Pattern valuePattern = Pattern.compile("((?<=\\{)|(?<=,))"
					+ paramInfo.getFieldName() + "=.+?" + "((?=,)|(?=}))");
			Matcher valueMacher = valuePattern.matcher(tempLog);
			if (valueMacher.find()) {
				String keyValueLog = valueMacher.group();
				logger.putTrace(METHOD_NAME, RipMessage.get()
						.TRACE_MAINTENANCE_TRACE("Analysing Log:" + keyValueLog));
				Map<ResourceIdKey, String> typeParamMap = createPramMap(
						keyValueLog, resourceIdKey, paramInfo);
				// An empty map ends this level at once, returning only what was collected so far
				// and skipping any later matching blocks.
				if (typeParamMap.isEmpty()) {
					return resultMapList;
				}
				// With parameters left, this value goes into the shared map and the search
				// descends into the block; a later sibling block overwrites the same key.
				if (resourceIdIteraror.hasNext()) {
					tempPramMap.putAll(typeParamMap);
					resultMapList.addAll(parseSingleLayer(tempLog,
							new LinkedHashMap<ResourceIdKey, ResourceIdValueMetaData>(resourceIdInfo),
							tempPramMap));
					continue;
				} else {
					// At the last parameter the parent values and this value form one complete
					// combination; an identical combination is added only once.
					Map<ResourceIdKey, String> valueMap = new LinkedHashMap<ResourceIdKey, String>(
							tempPramMap);
					valueMap.putAll(typeParamMap);
					if (!resultMapList.contains(valueMap)) {
						resultMapList.add(valueMap);
					}
				}
			}
		}
		return resultMapList;
	}

	/**
	 * key=value形式のLogから値を取り出し、変換した値のMapを作成します。
	 * 
	 * @param keyValueLog
	 * @param resourceIdKey
	 * @param paramInfo
	 * @return
	 * @throws CNMessageFormatInvalidException
	 */
	private Map<ResourceIdKey, String> createPramMap(String keyValueLog,
			ResourceIdKey resourceIdKey, ResourceIdValueMetaData paramInfo)
			throws CNMessageFormatInvalidException {
		final String METHOD_NAME = "createPramMap";
		Map<ResourceIdKey, String> resultMap = new HashMap<ResourceIdKey, String>();
		try {
			// Only the text between the first and second '=' is used as the value: id=5 gives 5,
			// while id= splits into one part and yields an empty map.
			String keyValues[] = keyValueLog.split("=");
			if (keyValues.length < 2) {
				return resultMap;
			}
			String value = keyValues[1];
			value = ValueFormatConvertor.convertValue(resourceIdKey, value, paramInfo.getFormat(),
					storageModel);
			resultMap.put(resourceIdKey, value);
		} catch (IndexOutOfBoundsException e) {
			LogMsg msg = RipMessage.get().TRACE_EXCEPTION(
					"Unknown New Key Value Format. Log:" + keyValueLog);
			logger.put(METHOD_NAME, msg);
			throw new CNMessageFormatInvalidException(
					CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
		}
		return resultMap;
	}
}
