/*
 * Shows one classpath image as a label at fixed bounds. The class loader resolves the path, so it
 * has no leading slash. The bounds are set directly, which suits a parent without a layout
 * manager.
 */
package lanvivan.sn2.stup.view.com;

import java.awt.Rectangle;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SJstupContentsIcon extends JLabel {

	///////////////////////////////////////////////////////////////////////////
	/// 定数定義
	///////////////////////////////////////////////////////////////////////////
	/** serialVersionUID */
	private static final long serialVersionUID = -2538493147464856513L;

	///////////////////////////////////////////////////////////////////////////
	/// コンストラクタ定義
	///////////////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 * @param iconPath	アイコン画像を含むパス
	 * @param rect		表示範囲
	 */
	public SJstupContentsIcon(String iconPath, Rectangle rect) {
		URL iconURL = this.getClass().getClassLoader().getResource(iconPath);
		this.setIcon(new ImageIcon(iconURL));
		this.setBounds(rect);
	}
}
