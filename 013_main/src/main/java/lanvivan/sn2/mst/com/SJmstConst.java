package lanvivan.sn2.mst.com;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * メイン画面で使用する定数.
 *
 */
public class SJmstConst {

	/** 既定フォント. */
	public static final String DEFAULT_FONT_TYPE = "Dialog";

	/** コンテンツフォント. */
	public static final Font FONT_CONTENTS = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, 12);

	/** プログレス進行率フォント. */
	public static final Font FONT_DIALOG_PROGRESS_RATE = new Font(DEFAULT_FONT_TYPE, Font.BOLD, 10);

	/** コンテンツ文字色. */
	public static final Color COLOR_CONTENTS_TEXT = Color.BLACK;

	/** コンテンツ背景色. */
	public static final Color COLOR_CONTENTS_FIELD = Color.WHITE;

	/** 更新ボタンサイズ. */
	public static final Dimension SIZE_DIM_UPDATEBUTTON = new Dimension(80, 22);

	/** メイン画面サイズ. */
	public static final Dimension SIZE_DIM_MAINFRAME = new Dimension(820, 480);

	/** 更新状態：対象外. */
	public static final int STATUS_NA = 0;
	/** 更新状態：待機. */
	public static final int STATUS_WAITING = 1;
	/** 更新状態：実行中. */
	public static final int STATUS_PROGRESS = 2;
	/** 更新状態：完了. */
	public static final int STATUS_COMPLETE = 3;
	/** 更新状態：失敗. */
	public static final int STATUS_FAIL = 5;
	/** 更新状態：選択待ち. */
	public static final int STATUS_SELECT = 6;
}
