/*
 * Creates a read-only, borderless multi-line text area. Its text is looked up from a message ID
 * through getGuidance, and it is placed at fixed bounds as a static block of guidance on a screen.
 */
package lanvivan.sn2.stup.view.com;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JTextArea;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

public class SJstupContentsText extends JTextArea{

	///////////////////////////////////////////////////////////////////////////
	/// 定数定義領域
	///////////////////////////////////////////////////////////////////////////
	/** serialVersionUID */
	private static final long serialVersionUID = 7161180004051117932L;

	///////////////////////////////////////////////////////////////////////////
	/// コンストラクタ定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ<br>
	 * 標準のフォントを使用する。
	 * @param message	メッセージリソースID
	 * @param rect		範囲
	 */
	public SJstupContentsText(String message, Rectangle rect) {
		// Passes the default contents font on, so both constructors share the same setup.
		this(message, SJstupConst.FONT_CONTENTS, rect);
	}

	/**
	 * コンストラクタ<br>
	 *
	 * @param message	メッセージリソースID
	 * @param font		フォント
	 * @param rect		範囲
	 */
	public SJstupContentsText(String message, Font font, Rectangle rect) {
		// メッセージをフォントとともに設定する
		this.setFont(font);
		this.setForeground(SJstupConst.COLOR_CONTENTS_TEXT);
		this.setText(SJstupApplicationManager.getGuidance(message));

		// 枠なし、変更不可
		this.setBorder(null);
		// With editing off, the text set above stays as the guidance returned for the ID.
		this.setEditable(false);

		// 設置位置を決定する。
		this.setBounds(rect);
	}
}
