/*
 * Parses a response JSON into a return code and a body map. Parts that are missing or not objects
 * leave the defaults: an empty code and an empty map.
 */
package lanvivan.sn2.stup.com.data;

import java.util.HashMap;
import java.util.Map;

import lanvivan.sn2.stup.com.util.SJstupTextConvertUtility;

/**
 * GUM からの応答（{"header":{..., "returnCode":リターンコード}, "body":{応答パラメータ}}）を保持するクラスです。
 */
public class SJstupGUMResponseData {

	/** 応答パラメータ */
	private Map<String, Object> responseMap = new HashMap<String, Object>();
	/** リターンコード（「部位-番号」、番号 200000 が正常）。無い場合は空 */
	private String returnCode = "";

	/**
	 * 応答の JSON から作成します。JSON オブジェクトでない応答は空の応答になります。
	 *
	 * @param json 応答の JSON 文字列
	 */
	public SJstupGUMResponseData(String json) {
		Object obj = SJstupTextConvertUtility.convJSON2Object(json);
		if (obj instanceof Map) {
			Map<String, Object> data = SJstupTextConvertUtility.castMap(obj);
			// A header without returnCode, or a header that is not an object, leaves returnCode as
			// "".
			if (data.get("header") instanceof Map && SJstupTextConvertUtility.castMap(data.get("header")).get("returnCode") != null) {
				// String.valueOf turns a non-string code, such as a number, into text.
				returnCode = String.valueOf(SJstupTextConvertUtility.castMap(data.get("header")).get("returnCode"));
			}
			if (data.get("body") instanceof Map) {
				responseMap = SJstupTextConvertUtility.castMap(data.get("body"));
			}
		}
	}

	/**
	 * @return 正常の応答（リターンコードの番号が 200000）の場合 true
	 */
	public boolean isSucceeded() {
		// For example, "21645-200000" gives true. "", and "200000" without the hyphen, give false.
		return returnCode.endsWith("-200000");
	}

	public String getReturnCode() {
		return returnCode;
	}

	public Map<String, Object> getResponseMap() {
		return responseMap;
	}
}
