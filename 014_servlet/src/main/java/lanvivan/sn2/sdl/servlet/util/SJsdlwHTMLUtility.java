/*
 * Escapes text for two HTML contexts. For element content, & and < become entities, and an
 * optional pre wrapper preserves spacing. For tooltip attribute values, &, ' and " become
 * entities. Both methods skip replacement for null input and log their start and end.
 */
package lanvivan.sn2.sdl.servlet.util;

import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.com.util.SJsdlLogUty;

/**
 * HTML文字列のユーティリティクラス
 *
 */
public class SJsdlwHTMLUtility {
	/** クラス名を格納する定数 */
	private static final String CLASS_NAME = SJsdlwHTMLUtility.class.getSimpleName();

	/**
	 * HTMLで使う特殊文字をエスケープするメソッド
	 * @param text 表示文字列
	 * @param isPreserveSpaces trueの場合、スペースの表示は、ブラウザの設定に依存しない。
	 * @return エスケープ後の文字列
	 */
	public static String escapeHTMLCharacters(String text, boolean isPreserveSpaces) {
		// ログを出力
		SJsdlLogUty.putLog(CLASS_NAME, "escapeHTMLCharacters", "Start(text=" + text + "," + "isPreserveSpaces=" + isPreserveSpaces + ")");
		String rtnExplicit = text;

		// 『&』と『<』は実体参照にしてHTMLの特殊文字扱いされないようにする
		if (rtnExplicit != null) {
			// & is replaced first so that the & inside a newly made &lt; is not escaped again. For
			// example, "a<&b" becomes "a<&amp;b" and then "a&lt;&amp;b".
			if (rtnExplicit.contains("&")) {
				rtnExplicit = rtnExplicit.replaceAll("&", "&amp;");
			}
			if (rtnExplicit.contains("<")) {
				rtnExplicit = rtnExplicit.replaceAll("<", "&lt;");
			}
		}

		// フラグがtrueならタグで挟む
		if (isPreserveSpaces) {
			// The wrapper is applied after escaping, so its own tags are never turned into
			// entities.
			rtnExplicit = "<pre class='SJsdlwLabel-preserve-spaces'>" + rtnExplicit + "</pre>";
		}

		// ログを出力
		SJsdlFunctionManager.putLog(CLASS_NAME, "escapeHTMLCharacters", "End.");
		return rtnExplicit;
	}

	/**
	 * Tooltipで使う特殊文字をエンティティ参照するメソッド
	 * @param text 表示文字列
	 * @return エスケープ後の文字列
	 */
	public static String escapeTooltipCharacters(String text) {
		// ログを出力
		SJsdlLogUty.putLog(CLASS_NAME, "escapeTooltipCharacters", "Start(text=" + text + ")");

		String rtnExplicit = text;
		if (rtnExplicit != null) {
			if (rtnExplicit.contains("&")) {
				// & goes first here for the same reason. For example, it's "x" becomes it&apos;s
				// &quot;x&quot;, which can then sit inside a quoted attribute.
				rtnExplicit = rtnExplicit.replaceAll("&", "&amp;");
			}
			if (rtnExplicit.contains("\'")) {
				rtnExplicit = rtnExplicit.replaceAll("'", "&apos;");
			}
			if (rtnExplicit.contains("\"")) {
				rtnExplicit = rtnExplicit.replaceAll("\"", "&quot;");
			}
		}

		// ログを出力
		SJsdlFunctionManager.putLog(CLASS_NAME, "escapeTooltipCharacters", "End.");
		return rtnExplicit;
	}
}
