/*
 * Base for image buttons. Subclasses supply three image paths and a tooltip id, and the
 * constructor builds a borderless, transparent button with its text centred over the default icon,
 * plus rollover and pressed icons.
 */
package lanvivan.sn2.mst.view.com.button;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;

/**
 * 画像で描画するボタンの基底クラス.
 *
 */
public abstract class SJmstButtonBase extends JButton {

	private static final long serialVersionUID = 6003979546310402571L;

	private static final String CLASSNAME = SJmstButtonBase.class.getSimpleName();

	/** 通常時画像パス. */
	protected abstract String getDefaultImgPath();

	/** マウスオーバー時画像パス. */
	protected abstract String getOverImgPath();

	/** ボタンダウン時画像パス. */
	protected abstract String getDownImgPath();

	/** ツールチップのメッセージID. */
	protected abstract String getToolTipID();

	/**
	 * コンストラクタ.<br />
	 * 文言はツールチップのメッセージIDから "_TOOLTIP" を除いたIDの文言で、画像の上に表示します.
	 */
	public SJmstButtonBase() {
		super();
		// The abstract getters are called from this constructor before subclass fields are
		// initialised, so they must return constants. The label id is the tooltip id with every
		// "_TOOLTIP" removed.
		setText(SJmstApplicationManager.getGuidance(getToolTipID().replace("_TOOLTIP", "")));
		setHorizontalTextPosition(CENTER);
		// The null border and the unfilled content area leave only the icons and text visible.
		setBorder(null);
		setOpaque(false);
		setContentAreaFilled(false);
		setToolTipText(SJmstApplicationManager.getGuidance(getToolTipID()));
		setIcon(icon(getDefaultImgPath()));
		setRolloverIcon(icon(getOverImgPath()));
		setPressedIcon(icon(getDownImgPath()));
		SJmstApplicationManager.putViewLog(CLASSNAME, CLASSNAME, "Created.");
	}

	private ImageIcon icon(String path) {
		// Uses the concrete subclass's class loader, so the paths must resolve on that class path.
		URL url = getClass().getClassLoader().getResource(path);
		return new ImageIcon(url);
	}
}
