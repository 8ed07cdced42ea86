/*
 * Error tooltip drawn from up to nine images and a wrapped, read-only text area in place of the
 * standard tooltip look. The constructor loads the images into static fields shared by every
 * instance, then removes the border, makes the tip transparent and adds the text area with no
 * layout manager. setTipText, which Swing calls with the owning field's tooltip text, puts the
 * message into the text area and derives the tip's preferred size from it. paintComponent then
 * stretches the body, edge and corner images over rectangles computed from that preferred size,
 * skipping any image that is null.
 */
package lanvivan.sn2.stup.view.input.parts;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;
import javax.swing.JToolTip;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * Classname: SJstupValidatorToolTip Description: バリデータ用ツールチップクラス
 */
public class SJstupValidatorToolTip extends JToolTip
{

	/** UID */
	private static final long serialVersionUID = 7991818164463315400L;

	/** クラス名 */
	private static final String CLASSNAME = "SJstupValidatorToolTip";

	/** テキストエリア */
	private JTextArea textArea = null;

	/** 各部分画像 **/
	// 背景
	private static BufferedImage imgBody = null;
	// 左枠
	private static BufferedImage imgLeft = null;
	// 右枠
	private static BufferedImage imgRight = null;
	// 上枠
	private static BufferedImage imgTop = null;
	// 下枠
	private static BufferedImage imgBottom = null;
	// 左上
	private static BufferedImage imgTopLeft = null;
	// 右上
	private static BufferedImage imgTopRight = null;
	// 左下
	private static BufferedImage imgBottomLeft = null;
	// 右下
	private static BufferedImage imgBottomRight = null;

	/**
	 * コンストラクタ
	 */
	public SJstupValidatorToolTip()
	{

		super();
		// Loading runs in every constructor, so each new tip retries any image still missing.
		this.init();
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupValidatorToolTip", "Created.");
	}

	/**
	 * 初期化
	 */
	private void init()
	{

		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");
		// 画像読み込み
		readImage();
		// 枠線なし・透過に設定
		this.setBorder(null);
		// Not opaque, so the look-and-feel fills no background rectangle and the images drawn in
		// paintComponent form the visible background.
		this.setOpaque(false);
		// With no layout manager the text area keeps exactly the bounds setTipText gives it.
		this.setLayout(null);

		// The text area is the only child; being transparent itself, it shows the message over the
		// body image.
		this.add(getTextArea());
		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}

	/*
	 * (非 Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g)
	{

		// スーパークラスの描画
		super.paintComponent(g);
		// 背景描画
		if (imgBody != null) g.drawImage(imgBody, 1, 1, this.getPreferredSize().width - 4, this.getPreferredSize().height
				- 4, this);
		// 左線描画
		if (imgLeft != null) g.drawImage(imgLeft, 0, 1, 1, this.getPreferredSize().height - 4, this);
		// 右線描画
		if (imgRight != null) g.drawImage(imgRight, this.getPreferredSize().width - 3, 1, 3, this.getPreferredSize().height
				- 4, this);
		// 上線描画
		if (imgTop != null) g.drawImage(imgTop, 1, 0, this.getPreferredSize().width - 4, 1, this);
		// 下線描画
		if (imgBottom != null) g.drawImage(imgBottom, 1, this.getPreferredSize().height - 3, this.getPreferredSize().width - 4,
				3, this);
		// 左上角描画
		if (imgTopLeft != null) g.drawImage(imgTopLeft, 0, 0, 1, 1, this);
		// 右上角描画
		if (imgTopRight != null) g.drawImage(imgTopRight, this.getPreferredSize().width - 3, 0, 1, 3, this);
		// 左下角描画
		if (imgBottomLeft != null) g.drawImage(imgBottomLeft, 0, this.getPreferredSize().height - 3, 3, 1, this);
		// 右下角描画
		if (imgBottomRight != null) g.drawImage(imgBottomRight, this.getPreferredSize().width - 3,
				this.getPreferredSize().height - 3, 3, 3, this);
	}

	/**
	 * 画像を読み込みセットする
	 */
	private void readImage()
	{

		SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Start.");
		Object resource = null;

		// Each image is read only while its static field is null, so the first tip reads the files
		// and later tips reuse them; a failed load leaves the field null for the next tip to
		// retry. The nine blocks differ only in field and file name.
		if (imgBody == null)
		{
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ValidaterBodyImage");
			// Resources are looked up on the class path; a missing file yields a null URL, which
			// ImageIO.read rejects with an exception handled by the catch below.
			try
			{
				// 背景画像を読み込む
				imgBody = ImageIO.read(this.getClass().getClassLoader().getResource(
						"img/stup/tooltip/tooltip_error_body.png"));
			}
			catch (Exception e)
			{

				// エラーメッセージ表示
				e.printStackTrace();
				// The failure is printed and logged but not rethrown, so the tip still appears and
				// paintComponent just skips that piece.
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
				// 画像をクリア
				imgBody = null;
			}
		}

		if (imgLeft == null)
		{
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ValidaterLeftImage");
			try
			{
				// 左線画像を読み込む
				imgLeft = ImageIO.read(this.getClass().getClassLoader().getResource(
						"img/stup/tooltip/tooltip_error_left.png"));
			}
			catch (Exception e)
			{

				// エラーメッセージ表示
				e.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
				// 画像をクリア
				imgLeft = null;
			}
		}

		if (imgRight == null)
		{
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ValidaterRightImage");
			try
			{
				// 右線画像を読み込む
				imgRight = ImageIO.read(this.getClass().getClassLoader().getResource(
						"img/stup/tooltip/tooltip_error_right.png"));
			}
			catch (Exception e)
			{

				// エラーメッセージ表示
				e.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
				// 画像をクリア
				imgRight = null;
			}
		}

		if (imgTop == null)
		{
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ValidaterTopImage");
			try
			{
				// 上線画像を読み込む
				imgTop = ImageIO.read(this.getClass().getClassLoader().getResource(
						"img/stup/tooltip/tooltip_error_top.png"));
			}
			catch (Exception e)
			{

				// エラーメッセージ表示
				e.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
				// 画像をクリア
				imgTop = null;
			}
		}

		if (imgBottom == null)
		{
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ValidaterBottomImage");
			try
			{
				// 下線画像を読み込む
				imgBottom = ImageIO.read(this.getClass().getClassLoader().getResource(
						"img/stup/tooltip/tooltip_error_bottom.png"));
			}
			catch (Exception e)
			{

				// エラーメッセージ表示
				e.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
				// 画像をクリア
				imgBottom = null;
			}
		}

		if (imgTopLeft == null)
		{
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ValidaterTopLeftImage");
			try
			{
				// 左上角画像を読み込む
				imgTopLeft = ImageIO.read(this.getClass().getClassLoader().getResource(
						"img/stup/tooltip/tooltip_error_topleft.png"));
			}
			catch (Exception e)
			{

				// エラーメッセージ表示
				e.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
				// 画像をクリア
				imgTopLeft = null;
			}
		}

		if (imgTopRight == null)
		{
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ValidaterTopRightImage");
			try
			{
				// 右上角画像を読み込む
				imgTopRight = ImageIO.read(this.getClass().getClassLoader().getResource(
						"img/stup/tooltip/tooltip_error_topright.png"));
			}
			catch (Exception e)
			{

				// エラーメッセージ表示
				e.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
				// 画像をクリア
				imgTopRight = null;
			}
		}

		if (imgBottomLeft == null)
		{
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ValidaterBottomLeftImage");
			try
			{
				// 左下角画像を読み込む
				imgBottomLeft = ImageIO.read(this.getClass().getClassLoader().getResource(
						"img/stup/tooltip/tooltip_error_bottomleft.png"));
			}
			catch (Exception e)
			{

				// エラーメッセージ表示
				e.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
				// 画像をクリア
				imgBottomLeft = null;
			}
		}

		if (imgBottomRight == null)
		{
			SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read ValidaterBottomRightImage");
			try
			{
				// 右下角画像を読み込む
				imgBottomRight = ImageIO.read(this.getClass().getClassLoader().getResource(
						"img/stup/tooltip/tooltip_error_bottomright.png"));
			}
			catch (Exception e)
			{

				// エラーメッセージ表示
				e.printStackTrace();
				SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
				// 画像をクリア
				imgBottomRight = null;
			}
		}
		SJstupApplicationManager.putLog(CLASSNAME, "readImage", "End.");
	}

	/**
	 * テキストエリアを取得する
	 * 
	 * @return テキストエリア
	 */
	private JTextArea getTextArea()
	{

		// Created on first use and then reused, so init and setTipText work on the same text area.
		if (textArea == null)
		{
			textArea = new JTextArea();
			textArea.setLineWrap(true);
			textArea.setLocation(0, 0);
			// This starting 180 x 60 size is replaced by setBounds in setTipText on every new
			// message.
			textArea.setSize(180, 60);
			textArea.setBackground(SJstupConst.COLOR_TOOLTIP_VALIDATOR_MAIN);
			textArea.setEditable(false);
			textArea.setFocusable(false);
			textArea.setFont(SJstupConst.FONT_TOOLTIP_VALIDATOR_TEXT);
			textArea.setForeground(SJstupConst.COLOR_TOOLTIP_VALIDATOR_TEXT);
			textArea.setBorder(null);
			// Not opaque, so the COLOR_TOOLTIP_VALIDATOR_MAIN background set above is not filled
			// and the body image shows through.
			textArea.setOpaque(false);
		}
		return textArea;
	}

	/**
	 * テキスト内容を設定する
	 * @param tipText テキスト内容
	 */
	public void setTipText(String tipText)
	{

		// The old text is kept only to report it in the property change event below.
		String oldValue = getTextArea().getText();
		getTextArea().setText(tipText);
		// The tip is 8 pixels wider and taller than the text area's preferred size, leaving room
		// for the frame images. Example: a text area preferring 150 x 40 gives a 158 x 48 tip, the
		// text placed at (3, 3) and the body image drawn at (1, 1) sized 154 x 44.
		this.setPreferredSize(new Dimension(getTextArea().getPreferredSize().width + 8, getTextArea().getPreferredSize().height
				+ 8));
		getTextArea().setBounds(3, 3, getTextArea().getPreferredSize().width, getTextArea().getPreferredSize().height);
		// This override replaces JToolTip's own setTipText, so it fires the "tiptext" property
		// change itself to keep listeners of that property informed.
		firePropertyChange("tiptext", oldValue, tipText);
	}
}
