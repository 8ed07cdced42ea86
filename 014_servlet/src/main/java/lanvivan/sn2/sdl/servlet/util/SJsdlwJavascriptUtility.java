/*
 * Builds the JavaScript call that opens the service status dialog in another window.
 * frameServiceStatusDialogFn puts the dialog URL and its URL-encoded query parameters, a window ID
 * made of a constant plus the encoded suffix, and the dialog's width and height into one
 * openServiceStatusDialog(...) string. encode is the shared helper for every name, value and
 * suffix.
 */
package lanvivan.sn2.sdl.servlet.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lanvivan.sn2.sdl.servlet.consts.SJsdlwConstants;

/**
 * JavaScriptの呼び出し文字列を生成するユーティリティクラス
 */
public class SJsdlwJavascriptUtility {

	/** サービスステータスダイアログのURL(装置一覧のサーブレットからの相対パス) */
	public static final String SERVICE_STATUS_DIALOG_URL = "SJsdlwServiceStatusDialog";

	/**
	 * サービスステータスダイアログを別ウィンドウで開くJavaScriptを作成するメソッド<br/>
	 * openServiceStatusDialog(URL, ウィンドウID, 幅, 高さ) を呼びます(HTMLの属性値に一重引用符で書ける形)。
	 * @param windowIdSuffix ウィンドウIDの末尾に付ける文字列(Unit ID)
	 * @param params URLのパラメータ {名前, 値}
	 * @return JavaScript
	 */
	public static String frameServiceStatusDialogFn(String windowIdSuffix, String[]... params) {
		StringBuilder url = new StringBuilder(SERVICE_STATUS_DIALOG_URL);
		// The first parameter is joined with "?" and each later one with "&". For example,
		// {"unitId","836000410001"} and {"unitType","DKC200"} give
		// "SJsdlwServiceStatusDialog?unitId=836000410001&unitType=DKC200". With no params the URL
		// has no "?". Each param must have at least two elements, or indexing throws.
		String sep = "?";
		for (String[] param : params) {
			url.append(sep).append(encode(param[0])).append("=").append(encode(param[1]));
			sep = "&";
		}
		return "openServiceStatusDialog(\"" + SJsdlwHTMLUtility.escapeTooltipCharacters(url.toString()) + "\",\""
				+ SJsdlwConstants.DEFAULT_WINDOWID_SERVICE_STATUS_DLG + encode(windowIdSuffix) + "\","
				+ SJsdlwConstants.SERVICE_STATUS_DIALOG_WIDTH + "," + SJsdlwConstants.SERVICE_STATUS_DIALOG_HEIGHT + ")";
	}

	private static String encode(String value) {
		try {
			// A null becomes "", so a null value yields "name=" and not "name=null". Spaces become
			// "+".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this wrapper is not expected
			// to run. It turns the checked exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
