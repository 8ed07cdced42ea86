/*
 * Cancel button for dialogs built on SJstupDialogBase. A click posts a WINDOW_CLOSING event for
 * the owning dialog to the system event queue instead of closing it directly. The dialog's normal
 * close handling then runs as if the window itself had been closed. The class also names its three
 * state images and its tooltip message ID.
 */
package lanvivan.sn2.stup.view.dialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * キャンセルボタンのクラス。<br>
 */
public class SJstupDialogButtonCancel extends SJstupDialogButtonBase {

    private static final long serialVersionUID = 3835137427020051034L;

    // クラス名
    private static final String CLASSNAME = "SJstupDialogButtonCancel";

    // メッセージID（ツールチップ）
    private static final String MESSAGE_ID_TOOLTIP = "CANCEL_BUTTON_TOOLTIP";
    /**
     * Set once in init; the listener reads it each time the button is clicked.
     */
    private SJstupDialogBase dialogBase = null;

    /**
     * コンストラクタ。<br>
     *
     * @param base      ダイアログクラス
     */
    public SJstupDialogButtonCancel(SJstupDialogBase base) {
        // 初期化処理を実施
        init(base);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupDialogButtonCancel", "Created.");
    }

    /**
     * 初期化処理。<br>
     *
     * @param base      ダイアログクラス
     */
    private void init(SJstupDialogBase base) {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // 引数の保持
        this.dialogBase = base;

        // リスナの追加
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The event is queued, not delivered now: it is handled on the event thread after
                // this listener returns. Cancel does nothing else.
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(dialogBase, WindowEvent.WINDOW_CLOSING));
            }
        });

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    /*
     * デフォルトイメージパス（PNG）
     * @return  デフォルトイメージのパス
     */
    @Override
    protected String getDefaultImgPath() {
        return "img/stup/button/cancel_btn_default.png";
    }

    /*
     * オーバーイメージパス（PNG）
     * @return  オーバーイメージのパス
     */
    @Override
    protected String getOverImgPath() {
        return "img/stup/button/cancel_btn_over.png";
    }

    /*
     * ダウンイメージパス（PNG）
     * @return  ダウンイメージのパス
     */
    @Override
    protected String getDownImgPath() {
        return "img/stup/button/cancel_btn_down.png";
    }

    /*
     * ツールチップメッセージID
     * @return  ツールチップメッセージ
     */
    @Override
    protected String getToolTipID() {
        // Key of the tooltip message, not the tooltip text itself.
        return MESSAGE_ID_TOOLTIP;
    }
}
