/*
 * Lays out the completion notice: an information icon beside a title label and a message text. All
 * three sit at absolute bounds inside one inner panel of a fixed 560 by 200 size. The field and
 * the inner panel both use null layouts, so nothing moves by itself. recalculate must be called
 * with the parent area after each resize to keep the inner panel centred.
 */
package lanvivan.sn2.stup.view.complete;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupContentsIcon;
import lanvivan.sn2.stup.view.com.SJstupContentsLabel;
import lanvivan.sn2.stup.view.com.SJstupContentsText;

/**
 * 完了画面用のフィールドクラス。
 */
public class SJstupCompleteField extends JPanel {

    private static final long serialVersionUID = -7222069261685242392L;

    // クラス名
    private static final String CLASSNAME = "SJstupCompleteField";

    // メッセージID（タイトル）
    private static final String MESSAGE_ID_TITLE = "COMPLETE_TITLE";

    // メッセージID（メッセージ）
    private static final String MESSAGE_ID_MESSAGE = "COMPLETE_MESSAGE";

    // コンポネット最大サイズ
    private static final Dimension SIZE_PANEL = new Dimension(560, 200);

    // 情報アイコンの位置、サイズ
    private static final Rectangle BOUNDS_ICON = new Rectangle(0, 0, 80, 80);

    // タイトルラベルの位置、サイズ
    private static final Rectangle BOUNDS_TITLE = new Rectangle((BOUNDS_ICON.width+8), 30, SIZE_PANEL.width-BOUNDS_ICON.x-8, 20);

    // メッセージテキストの位置、サイズ
    private static final Rectangle BOUNDS_MESSAGE = new Rectangle(BOUNDS_TITLE.x, (BOUNDS_TITLE.y+BOUNDS_TITLE.height+8), BOUNDS_TITLE.width, 60);

    // 処理完了を通知するコンポネット
    private JPanel compPanel = null;

    /**
     * コンストラクタ。<br>
     */
    public SJstupCompleteField() {
        // With a null layout the field never places the inner panel; only recalculate sets its
        // bounds.
        super(null);
        init();
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupProgressField", "Created.");
    }

    /**
     * 初期化処理。<br>
     */
    private void init() {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // フィールド設定
        setBackground(SJstupConst.COLOR_CONTENTS_FIELD);
        // Children are added after the inner panel exists and take their rectangles from the
        // constants. The title is at x 88 (80 + 8 past the icon), y 30, width 560 - 0 - 8 = 552,
        // height 20. The message is 8 px below it at y 58, with the same x and width and a height
        // of 60.
        add(getTaskTable());

        // 各種コンポネットを追加
        // 情報アイコン
        getTaskTable().add(new SJstupContentsIcon("img/stup/icon/info.png", BOUNDS_ICON));

        // タイトルラベル
        getTaskTable().add(new SJstupContentsLabel(MESSAGE_ID_TITLE, SJstupConst.FONT_CONTENTS_TITLE, BOUNDS_TITLE));

        // メッセージテキスト
        getTaskTable().add(new SJstupContentsText(MESSAGE_ID_MESSAGE, BOUNDS_MESSAGE));

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    /*
     * コンポネット1番目の領域
     */
    private JPanel getTaskTable() {
        // Created once on the first call. init calls this repeatedly and must get the same panel
        // each time, so the children land in the panel that was added to the field.
        if(compPanel == null) {
            // Null layout: each child keeps the rectangle it was built with, and the preferred
            // size set below is not used for placement by a null-layout parent.
            compPanel = new JPanel(null);
            compPanel.setBorder(null);
            compPanel.setBackground(SJstupConst.COLOR_CONTENTS_FIELD);
            compPanel.setPreferredSize(SIZE_PANEL);
        }
        return compPanel;
    }

    /**
     * コンポネットの再計算を実施する。<br>
     * 親コンポネットである当該フィールドのサイズが加工された場合、それに併せてコンポネットの位置、サイズの再計算を行う。<br>
     *
     * @param rect  再計算するための親コンポネット（当該フィールドの親領域、すなわちスタートアップ画面の表示パネル領域）の領域情報
     */
    public void recalculate(Rectangle rect) {
        // レイアウトの再計算
        int width = rect.width;
        int height = rect.height;
        // Offsets that centre the fixed box. For an 800 x 400 parent, -((560 - 800) / 2) = 120 and
        // -((200 - 400) / 2) = 100. A 500-wide parent gives x -30, so 30 px are clipped on each
        // side.
        int compX = -((SIZE_PANEL.width-width)/2);
        int compY = -((SIZE_PANEL.height-height)/2);
        getTaskTable().setBounds(new Rectangle(compX, compY, SIZE_PANEL.width, SIZE_PANEL.height));
    }

}
