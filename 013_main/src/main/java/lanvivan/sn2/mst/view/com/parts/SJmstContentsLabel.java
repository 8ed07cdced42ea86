/*
 * Label that shows the guidance text for a message id, in the contents font and colour. Its fixed
 * bounds take effect only inside a parent with no layout manager.
 */
package lanvivan.sn2.mst.view.com.parts;

import java.awt.Rectangle;

import javax.swing.JLabel;

import lanvivan.sn2.mst.com.SJmstConst;
import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;

/**
 * メッセージIDのガイダンスを表示するラベル.
 *
 */
public class SJmstContentsLabel extends JLabel {

	private static final long serialVersionUID = -3001512904434271520L;

	/**
	 * コンストラクタ.
	 *
	 * @param message メッセージID
	 * @param rect 表示範囲
	 */
	public SJmstContentsLabel(String message, Rectangle rect) {
		this.setFont(SJmstConst.FONT_CONTENTS);
		this.setForeground(SJmstConst.COLOR_CONTENTS_TEXT);
		this.setText(SJmstApplicationManager.getGuidance(message));
		this.setBounds(rect);
	}
}
