/*
 * Places a required-item mark just left of a given component. The mark's text comes from the
 * REQUIRED message ID, and it uses the shared required colour.
 */
package lanvivan.sn2.stup.view.com;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

public class SJstupRequiredField extends JLabel {

	///////////////////////////////////////////////////////////////////////////
	/// 定数定義領域
	///////////////////////////////////////////////////////////////////////////
	/** serialVersionUID */
	private static final long serialVersionUID = -7688475815821608988L;

	/** 必須を表す文言 */
	private static final String MESSAGE_ID_REQUIRED = "REQUIRED";

	///////////////////////////////////////////////////////////////////////////
	/// コンストラクタ定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 * @param item 必須項目が求められるアイテム
	 */
	public SJstupRequiredField(JComponent item ) {
		// 必須文字列の設定を行う。
		this.setText(SJstupApplicationManager.getGuidance(MESSAGE_ID_REQUIRED));

		// 必須項目マークの設置範囲を決定する。
		Rectangle rect = new Rectangle();
		// The mark is 6 wide and 20 high and ends 4 pixels before the item. For an item at x=120,
		// y=40, it covers x 110 to 116 at y 40. The item must already be positioned, because its
		// location is read only once, here.
		rect.setBounds(item.getX() - 6 - 4, item.getY(), 6, 20);

		// デザインを設定する
		this.setFont(SJstupConst.FONT_CONTENTS);
		this.setForeground(SJstupConst.COLOR_CONTENTS_REQ);
		this.setBounds(rect);

		this.setVerticalAlignment(SwingConstants.CENTER);
	}
}
