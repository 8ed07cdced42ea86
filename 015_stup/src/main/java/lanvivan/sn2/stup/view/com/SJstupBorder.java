/*
 * Draws a solid-colour frame around a component. The constructor fixes the insets and the colour.
 * getBorderInsets reports those insets so Swing reserves that space, and paintBorder fills strips
 * of the same widths along each edge.
 */
package lanvivan.sn2.stup.view.com;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * 単色の外枠を描画するボーダー。<br>
 *
 */
public class SJstupBorder implements Border{

	///////////////////////////////////////////////////////////////////////////
	/// メンバ変数定義領域
	///////////////////////////////////////////////////////////////////////////
	private Color col = Color.BLACK;
	private Insets inset = new Insets(1, 1, 1, 1);


	///////////////////////////////////////////////////////////////////////////
	/// コンストラクタ定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * コストラクタ<br>
	 * 外枠についての設定を行う。<br>
	 * @param paramInsets 内側設定
	 * @param paramColor 色設定
	 */
	public SJstupBorder(Insets paramInsets, Color paramColor) {

		// The caller's Insets object is stored and returned as is, so later changes to it alter
		// both the reserved space and the painted widths.
		this.inset = paramInsets;
		this.col = paramColor;
	}

	///////////////////////////////////////////////////////////////////////////
	/// メソッド定義領域
	///////////////////////////////////////////////////////////////////////////

	@Override
	public Insets getBorderInsets(Component comp) {
		return inset;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	/* (非 Javadoc)
	 * 外枠の上下左右を指定色で塗りつぶす。<br>
	 *
	 * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

		Insets ins = getBorderInsets(c);
		g.setColor(col);
		// Left and right strips span the full height and top and bottom the full width, so each
		// corner is painted twice. With x=0, y=0, w=100, h=40 and insets of 1, the right strip is
		// at x=99 and the bottom strip at y=39.
		g.fillRect(x, y, ins.left, h);
		g.fillRect(x, y, w, ins.top);
		g.fillRect(x + w - ins.right, y, ins.right, h);
		g.fillRect(x, y + h - ins.bottom, w, ins.bottom);
	}
}
