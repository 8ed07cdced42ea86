/*
 * Creates a text label whose text comes from a message ID resolved through
 * SJstupApplicationManager.getGuidance. The label uses the shared contents colour and is placed at
 * fixed bounds.
 */
package lanvivan.sn2.stup.view.com;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

public class SJstupContentsLabel extends JLabel {

	///////////////////////////////////////////////////////////////////////////
	/// 定数定義領域
	///////////////////////////////////////////////////////////////////////////
	/** serialVersionUID */
	private static final long serialVersionUID = 7161180004051117932L;

	///////////////////////////////////////////////////////////////////////////
	/// コンストラクタ定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 * @param message	メッセージID
	 * @param rect		ラベルの表示される範囲
	 */
	public SJstupContentsLabel(String message, Rectangle rect) {
		// The short form passes SJstupConst.FONT_CONTENTS on, so both constructors end in the same
		// setup.
		this(message, SJstupConst.FONT_CONTENTS, rect);
	}

	/**
	 * コンストラクタ
	 * @param message	メッセージID
	 * @param font		アイテムのフォント
	 * @param rect		ラベルの表示される範囲
	 */
	public SJstupContentsLabel(String message, Font font, Rectangle rect) {
		this.setFont(font);
		this.setForeground(SJstupConst.COLOR_CONTENTS_TEXT);
		this.setText(SJstupApplicationManager.getGuidance(message));
		// The bounds are set directly rather than by a layout manager, so the parent is expected
		// to have none; a layout would replace them.
		this.setBounds(rect);
	}
}
