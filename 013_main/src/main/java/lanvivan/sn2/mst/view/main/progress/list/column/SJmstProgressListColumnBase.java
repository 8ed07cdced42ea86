/*
 * Base for the fixed-width status cells in the progress rows. It uses no layout manager, the
 * contents-field background and a preferred size of getColumnWidth by 24.
 */
package lanvivan.sn2.mst.view.main.progress.list.column;

import java.awt.Dimension;

import javax.swing.JPanel;

import lanvivan.sn2.mst.com.SJmstConst;
import lanvivan.sn2.mst.com.data.SJmstUnitData;

/**
 * プログレスリストのカラムコンポーネントの基底クラス.
 *
 */
public abstract class SJmstProgressListColumnBase extends JPanel {

	private static final long serialVersionUID = -1958129417512049013L;

	public SJmstProgressListColumnBase() {
		super(null);
		setBackground(SJmstConst.COLOR_CONTENTS_FIELD);
		// getColumnWidth runs inside the base constructor before subclass fields exist, so it must
		// return a constant.
		setPreferredSize(new Dimension(getColumnWidth(), 24));
	}

	/** ユニット情報を設定する. */
	public abstract void setParam(SJmstUnitData u);

	/** ヘッダのメッセージID. */
	public abstract String getHeaderID();

	/** ソートキー. */
	public abstract String getSortKey();

	/** カラム幅. */
	public abstract int getColumnWidth();

	/**
	 * リストを再描画する.
	 */
	protected void updateTable() {
		// A column that has not been added to a row has no parent, so there is nothing to redraw.
		if (getParent() != null) {
			getParent().revalidate();
			getParent().repaint();
		}
	}
}
