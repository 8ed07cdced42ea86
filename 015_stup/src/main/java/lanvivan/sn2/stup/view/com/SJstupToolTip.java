/*
 * Draws tooltips as a framed picture with the text laid over it. Nine images (body, four edges,
 * four corners) are loaded once into static fields that every instance shares, and paintComponent
 * stretches them over the preferred size. The text sits in a transparent, non-editable JTextArea
 * positioned by hand, because the layout manager is removed. setTipText sets that preferred size
 * and the text area's bounds, so painting depends on it having been called.
 */
package lanvivan.sn2.stup.view.com;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;
import javax.swing.JToolTip;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * 本システムで使用する【ツールチップ】を指定するクラス
 * 【ツールチップ】の標準デザインを規定する。
 */
public class SJstupToolTip extends JToolTip {

	///////////////////////////////////////////////////////////////////////////
	/// 定数定義領域
	///////////////////////////////////////////////////////////////////////////
	/** serialVersionUID */
	private static final long serialVersionUID = -9094091093342301925L;
	/** クラス名 */
	private static final String CLASSNAME = "SJstupToolTip";



	///////////////////////////////////////////////////////////////////////////
	/// メンバ変数定義領域
	///////////////////////////////////////////////////////////////////////////
	// 背景画像関連 //
	/** 中央背景画像 */
	private static BufferedImage imgBody        = null;
	/** 左背景画像 */
	private static BufferedImage imgLeft        = null;
	/** 右背景画像 */
	private static BufferedImage imgRight       = null;
	/** 上背景画像 */
	private static BufferedImage imgTop         = null;
	/** 下背景画像 */
	private static BufferedImage imgBottom      = null;
	/** 左上背景画像 */
	private static BufferedImage imgTopLeft     = null;
	/** 右上背景画像 */
	private static BufferedImage imgTopRight    = null;
	/** 左下背景画像 */
	private static BufferedImage imgBottomLeft  = null;
	/** 右下背景画像 */
	private static BufferedImage imgBottomRight = null;

	/** 実際にツールチップテキストを定義するテキストエリア */
	private JTextArea textArea = null;




	///////////////////////////////////////////////////////////////////////////
	/// コンストラクタ定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 */
	public SJstupToolTip() {
		// クラス初期化
		init();
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupToolTip", "Created.");
	}




	///////////////////////////////////////////////////////////////////////////
	/// メソッド定義領域
	///////////////////////////////////////////////////////////////////////////
	/** 初期化処理を行う。 */
	private void init() {
		// Loads the shared images first. It then removes the border and opacity so the painted
		// images form the whole background, and drops the layout manager so the bounds that
		// setTipText gives the text area are not overridden.
		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

		// デザインを事前読み込みする。
		readImage();

		// 枠をなくす。
		this.setBorder(null);

		// 透明化する。
		this.setOpaque(false);

		// レイアウトマネージャはnullにする
		this.setLayout(null);

		// テキストエリアをのせる。
		this.add(getTextArea());

		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}

	/**
	 * Draws the body first, then the edges, then the corners, each over what came before. Any
	 * image that failed to load is skipped, which leaves a gap rather than an error. Sizes come
	 * from getPreferredSize, the value set in setTipText, not from the current bounds.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);


		// まずは、中央のデザインから　[→]横
		if(imgBody != null) {
			// For a 108x24 tooltip, the body is stretched to 105x21 at (1,1), reaching x=105 and
			// y=21.
			g.drawImage(imgBody,
					1,
					1,
					this.getPreferredSize().width - 3,
					this.getPreferredSize().height - 3,
					this);
		}

		// つぎに左端のデザイン　[←]縦
		if(imgLeft != null) {
			g.drawImage(imgLeft,
					0,
					1,
					1,
					getPreferredSize().height - 3,
					this);
		}

		// 右端　[→]縦
		if(imgRight != null) {
			// With a width of 108, the right strip is 2 wide at x=106 and stretched over the
			// body's 21-pixel height.
			g.drawImage(imgRight,
					getPreferredSize().width  - 2,
					1,
					2,
					getPreferredSize().height - 3,
					this);
		}

		// 上端　[↑]横
		if(imgTop != null) {
			g.drawImage(imgTop,
					1,
					0,
					getPreferredSize().width - 3,
					1,
					this);
		}

		// 下端　[↓]横
		if(imgBottom != null) {
			// With a height of 24, the bottom strip is 2 high at y=22 and spans the 105-pixel body
			// width.
			g.drawImage(imgBottom,
					1,
					getPreferredSize().height - 2,
					getPreferredSize().width - 3,
					2,
					this);
		}

		// 左上の角　[↖]
		if(imgTopLeft != null) {
			// Corners are drawn last, so they sit on top of the edge strips where they overlap.
			// For 108x24, the bottom-right corner is the 2x2 square at (106,22).
			g.drawImage(imgTopLeft,
					0, 0, 1, 1, this);
		}

		// 右上の角　[↗]
		if(imgTopRight != null) {
			g.drawImage(imgTopRight,
					getPreferredSize().width - 2,
					0,
					1, 2, this);
		}

		// 左下の角　[↙]
		if(imgBottomLeft != null) {
			g.drawImage(imgBottomLeft,
					0,
					getPreferredSize().height  - 2,
					2, 1, this);
		}

		// 右下の角　[↘]
		if(imgBottomRight != null) {
			g.drawImage(imgBottomRight,
					getPreferredSize().width   - 2,
					getPreferredSize().height  - 2,
					2, 2, this);
		}
	}

	/** 背景画像の読み込みを行う。 */
	private void readImage() {
		// Each image is loaded only while its static field is null, so the first tooltip does the
		// loading and later ones reuse the shared images. A load that throws is logged and leaves
		// the field null; this includes a missing resource, for which ImageIO.read receives null.
		// The next tooltip created then retries that image, and painting skips it in the meantime.
		SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Start.");

		// 読み込みに失敗した画像はnullのままとし、描画しない

		if(imgBody == null) {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ToolTipBodyImage");
			try {
				imgBody = ImageIO.read(this.getClass().getClassLoader().
						getResource("img/stup/tooltip/tooltip_body.png"));
			} catch (Exception ex) {
				ex.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", ex);
				imgBody = null;
			}
		}


		// すべての背景画像は、
		// 上と同じフォーマットで読み込む
		if(imgLeft == null) {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ToolTipLeftImage");
			try {
				imgLeft = ImageIO.read(
						this.getClass().getClassLoader().getResource("img/stup/tooltip/tooltip_left.png"));
			} catch (Exception ex) {
				ex.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", ex);
				imgLeft = null;
			}
		}

		if(imgRight == null) {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ToolTipRightImage");
			try {
				imgRight = ImageIO.read(
						this.getClass().getClassLoader().getResource("img/stup/tooltip/tooltip_right.png"));
			} catch (Exception ex) {
				ex.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", ex);
				imgRight = null;
			}
		}

		if(imgTop == null) {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ToolTipTopImage");
			try {
				imgTop = ImageIO.read(
						this.getClass().getClassLoader().
						getResource("img/stup/tooltip/tooltip_top.png"));
			} catch (Exception ex) {
				ex.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", ex);
				imgTop = null;
			}
		}

		if(imgBottom == null) {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ToolTipBottomImage");
			try {
				imgBottom = ImageIO.read(
						this.getClass().getClassLoader().
						getResource("img/stup/tooltip/tooltip_bottom.png"));
			} catch (Exception ex) {
				ex.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", ex);
				imgBottom = null;
			}
		}

		if(imgTopLeft == null) {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ToolTipTopLeftImage");
			try {
				imgTopLeft = ImageIO.read(
						this.getClass().getClassLoader().
						getResource("img/stup/tooltip/tooltip_topleft.png"));
			} catch (Exception ex) {
				ex.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", ex);
				imgTopLeft = null;
			}
		}

		if(imgTopRight == null) {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ToolTipTopRightImage");
			try {
				imgTopRight = ImageIO.read(
						this.getClass().getClassLoader().
						getResource("img/stup/tooltip/tooltip_topright.png"));
			} catch (Exception ex) {
				ex.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", ex);
				imgTopRight = null;
			}
		}

		if(imgBottomLeft == null) {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ToolTipBottomLeftImage");
			try {
				imgBottomLeft = ImageIO.read(
						this.getClass().getClassLoader().
						getResource("img/stup/tooltip/tooltip_bottomleft.png"));
			} catch (Exception ex) {
				ex.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", ex);
				imgBottomLeft = null;
			}
		}

		if(imgBottomRight == null) {
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ToolTipBottomRightImage");
			try {
				imgBottomRight = ImageIO.read(
						this.getClass().getClassLoader().
						getResource("img/stup/tooltip/tooltip_bottomright.png"));
			} catch (Exception ex) {
				ex.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", ex);
				imgBottomRight = null;
			}
		}

		SJstupApplicationManager.putLog(CLASSNAME, "readImage", "End.");
	}

	/**
	 * テキストエリアのゲッター
	 * テキストエリアを設定する。<br>
	 * テキストエリアとは<br>
	 *　複数行の文字列を表示できるコンポーネントです。<br>
	 * @return  このコンポーネントの{@code JTextArea}
	 */
	private JTextArea getTextArea() {
		// 何度も呼び出されることを考慮し、未生成の場合のみインスタンスを生成する
		if(textArea == null) {
			// Created once and reused, because init adds it as a child and setTipText calls
			// getTextArea several times per update.
			textArea = new JTextArea();

			// 折り返さない。
			textArea.setLineWrap(false);

			// 位置を設定します。
			textArea.setLocation(0, 0);
			// Starts at zero size, so no text shows until setTipText gives it bounds.
			textArea.setSize(0, 0);

			// 背景色
			textArea.setBackground(SJstupConst.COLOR_TOOLTIP_MAIN);

			// テキストの変更を受け付けない
			textArea.setEditable(false);

			// フォーカス取得無効
			textArea.setFocusable(false);

			// 文字の設定
			textArea.setFont(SJstupConst.FONT_TOOLTIP_TEXT);
			textArea.setForeground(SJstupConst.COLOR_TOOLTIP_TEXT);

			// 不要な装飾の削除
			textArea.setBorder(null);
			// Because it is not opaque, the background colour above is not filled, and the body
			// image painted behind it shows through the text.
			textArea.setOpaque(false);
		}
		return textArea;
	}

	/**
	 * テキストの設定を行う
	 * @param string ツールチップとして表示する文字列
	 */
	@Override
	public void setTipText(String string) {
		// ツールチップのテキストを設定します。
		String oldValue = getTextArea().getText();
		// oldValue is read before this call, so the tiptext event fired at the end can report both
		// the old and the new text. That event is fired here by hand because this override does
		// not call the superclass version.
		getTextArea().setText(string);

		// ツールチップのサイズ再設定
		// 枠分として8分+リサイズする
		this.setPreferredSize(
				new Dimension(getTextArea().getPreferredSize().width  + 8,
						      getTextArea().getPreferredSize().height + 8));
		// The tooltip is 8 pixels larger than the text in each direction, and the text sits at
		// (3,3). For text of 100x16, the tooltip becomes 108x24 and the text covers x 3 to 103, y
		// 3 to 19, inside the painted frame.
		getTextArea().setBounds(3, 3,
				getTextArea().getPreferredSize().width,
				getTextArea().getPreferredSize().height);

		// 変更を通知します。
		this.firePropertyChange("tiptext", oldValue, string);
	}
}
