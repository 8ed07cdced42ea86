package lanvivan.sn2.stup.com.data;

import java.util.HashMap;
import java.util.Map;

import lanvivan.sn2.stup.com.util.SJstupTextConvertUtility;

/**
 * GUM からの応答（JSON オブジェクト）を保持するクラスです。
 */
public class SJstupGUMResponseData {

	/** 応答パラメータ */
	private Map<String, Object> responseMap = new HashMap<String, Object>();

	/**
	 * 応答の JSON から作成します。JSON オブジェクトでない応答は空の応答になります。
	 *
	 * @param json 応答の JSON 文字列
	 */
	public SJstupGUMResponseData(String json) {
		Object obj = SJstupTextConvertUtility.convJSON2Object(json);
		if (obj instanceof Map) {
			responseMap = SJstupTextConvertUtility.castMap(obj);
		}
	}

	public Map<String, Object> getResponseMap() {
		return responseMap;
	}
}
