/*
 * Draws a section header as an icon followed by a large-font title on a panel with only a bottom
 * border. The constructor sets a null layout and then calls init, which asks the subclass for the
 * icon path and message ID through the abstract methods. Because those calls happen during
 * superclass construction, overrides must not depend on subclass instance fields, which are still
 * unassigned at that point.
 */
package lanvivan.sn2.stup.view.input.parts;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupBorder;
import lanvivan.sn2.stup.view.com.SJstupContentsIcon;
import lanvivan.sn2.stup.view.com.SJstupContentsLabel;

/**
 * 入力 タイトルパネルクラス.
 * 
 */
public abstract class SJstupInputTitlePanel extends JPanel {
	
	/** serialVersionUID */
	private static final long serialVersionUID = 1026489252853877939L;
	
	/** クラス名 */
	private static final String CLASSNAME = "SJstupInputTitlePanel";

	/** 表示領域 */
	private final Rectangle BOUNDS_ICON = new Rectangle(0, 1, 36, 36);
	/**
	 * The title starts 8 px right of the 36 px icon (x 44), and its y of 6 centres the 24 px text
	 * against the icon's height.
	 */
	private final Rectangle BOUNDS_TITLE = new Rectangle(BOUNDS_ICON.width + 8, 6, 240, 24);
	
	/**
	 * コンストラクタ.
	 */
	public SJstupInputTitlePanel() {
		super(null);
		this.init();
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupInputTitlePanel", "Created.");
	}


	/**
	 * 初期化.
	 */
	private void init() {
		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");
		this.setBackground(SJstupConst.COLOR_CONTENTS_FIELD);
		// Insets with only a bottom value of 1 draw a single dividing line under the header.
		this.setBorder(new SJstupBorder(new Insets(0, 0, 1, 0), SJstupConst.COLOR_CONTENT_BORDER));
		
		// Both abstract methods are called here, inside the constructor chain, so the subclass
		// values must be available before that subclass's own constructor body runs.
		this.add(new SJstupContentsIcon(this.getIconPath(), BOUNDS_ICON));
		this.add(new SJstupContentsLabel(this.getMessageID(), SJstupConst.FONT_CONTENTS_LARGE, BOUNDS_TITLE));
		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}

	/**
	 * メッセージIDを取得する.
	 */
	protected abstract String getMessageID();
	
	/**
	 * アイコン画像パスを取得する.
	 */
	protected abstract String getIconPath();
}
