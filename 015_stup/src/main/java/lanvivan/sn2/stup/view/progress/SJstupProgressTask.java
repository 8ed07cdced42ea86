/*
 * One row of the progress table: a bold label built from the given message ID, with a 32 x 32
 * status icon on the left. The row uses a null layout, so both children sit at fixed bounds.
 * setStatus forwards the status code to the icon, which starts hidden.
 */
package lanvivan.sn2.stup.view.progress;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupContentsLabel;

public class SJstupProgressTask extends JPanel {
    private static final long serialVersionUID = 5909684973338326287L;
    private static final String CLASSNAME = "SJstupProgressLine";

    // 描画エリア
    public static final Dimension SIZE_LINE = new Dimension(320, 32);
    private static final Rectangle BOUNDS_ICON = new Rectangle(0, 0, 32, 32);
    /**
     * The label starts 8 px right of the 32-px icon and is 320 - 32 - 8 = 280 px wide and 20 px
     * tall. It is offset 6 px down to centre it in the 32-px row.
     */
    private static final Rectangle BOUNDS_LABEL = new Rectangle(40, 6,
        SIZE_LINE.width - BOUNDS_ICON.width - 8, 20
    );

    // ステータス
    public static final int STATUS_NOTEXEC = 0; // なし
    /**
     * These are the status codes setStatus accepts; SJstupProgressIcon shows any value outside 0
     * to 3 as an error.
     */
    public static final int STATUS_EXEC = 1;    // 実行中
    public static final int STATUS_COMP = 2;    // 完了
    public static final int STATUS_ERROR = 3;   // エラー

    // ステータス画像取得
    private SJstupProgressIcon icon = null;

    public SJstupProgressTask(String messageId) {
        super(null);
        init(messageId);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupProgressLine", "Created.");
    }

    private void init(String messageId) {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // レイアウト設定
        this.setBackground(SJstupConst.COLOR_CONTENTS_FIELD);
        // タイトル
        this.add(new SJstupContentsLabel(messageId, SJstupConst.FONT_CONTENTS_BOLD, BOUNDS_LABEL));
        // アイコン
        this.add(getIcon());

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    private SJstupProgressIcon getIcon() {
        if (icon == null) {
            icon = new SJstupProgressIcon();
            // When first created, the icon gets its bounds and is hidden through STATUS_NOTEXEC,
            // so a row shows only its label until setStatus is called.
            icon.setBounds(BOUNDS_ICON);
            // 非表示
            icon.setStatus(STATUS_NOTEXEC);
        }
        return icon;
    }

    public void setStatus(int status) {
        SJstupApplicationManager.putLog(CLASSNAME, "setStatus", "Start(status=" + status + ")");

        // アイコンを設定
        getIcon().setStatus(status);

        SJstupApplicationManager.putLog(CLASSNAME, "setStatus", "End.");
    }

}
