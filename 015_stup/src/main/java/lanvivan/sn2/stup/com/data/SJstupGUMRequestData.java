/*
 * Holds one request's service name, action name and parameter map, and turns them into the
 * header/body JSON. The fields start as empty strings and an empty map, so getJSONData only meets
 * null if a setter passes one.
 */
package lanvivan.sn2.stup.com.data;

import java.util.LinkedHashMap;
import java.util.Map;

import lanvivan.sn2.stup.com.util.SJstupTextConvertUtility;

/**
 * GUM への要求（サービス名、アクション名、要求パラメータ）を保持するクラスです。
 * <pre>
 *   送信する JSON は {"header":{"service":サービス名, "action":アクション名, "returnCode":""}, "body":{要求パラメータ}} です。
 *   値は文字列、リスト、マップだけを扱います。
 * </pre>
 */
public class SJstupGUMRequestData {

	/** サービス名 */
	private String service = "";
	/** アクション名 */
	private String action = "";
	/** 要求パラメータ */
	private Map<String, Object> requestMap = new LinkedHashMap<String, Object>();

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Returns the live map; callers add parameters by putting into it.
	 */
	public Map<String, Object> getRequestMap() {
		return requestMap;
	}

	public void setRequestMap(Map<String, Object> requestMap) {
		this.requestMap = requestMap;
	}

	/**
	 * 送信する JSON を作成します。
	 *
	 * @return 要求の JSON 文字列
	 */
	public String getJSONData() {
		// LinkedHashMap keeps insertion order, so the maps iterate in the order written here.
		Map<String, Object> header = new LinkedHashMap<String, Object>();
		header.put("service", service);
		header.put("action", action);
		// The request always carries an empty returnCode.
		header.put("returnCode", "");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("header", header);
		data.put("body", requestMap);
		return SJstupTextConvertUtility.convObject2JSON(data);
	}
}
