/*
 * Confirm button for SJstupConfirmDialog: a click closes the dialog and then runs the executer
 * given at construction. The listener queues a WINDOW_CLOSING event, hides the dialog at once, and
 * only then calls execute. The action therefore always runs with the dialog already hidden.
 */
package lanvivan.sn2.stup.view.dialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * 確定ボタンのクラス。<br>
 * 当該クラスは確定・キャンセルボタンを持つダイアログ画面で使用する。<br>
 * クラスではボタンの事象処理、及び、トリガーとなるボタンのクリックを約束する。
 *
 * @see     SJstupConfirmDialog
 */
public class SJstupDialogButtonConfirm extends SJstupDialogButtonBase {

    private static final long serialVersionUID = 4505707569772857099L;

    // クラス名
    private static final String CLASSNAME = "SJstupDialogButtonConfirm";

    // メッセージID（ツールチップ）
    private static final String MESSAGE_ID_TOOLTIP = "CONFIRM_BUTTON_TOOLTIP";
    /**
     * Kept for the life of the button and called once per click; its return value is ignored.
     */
    private SJstupConfirmExecuter exec;
    private SJstupDialogBase dialogBase = null;

    /**
     * コンストラクタ。<br>
     *
     * @param base      ボタンが配置されるダイアログクラス
     * @param exec      ダイアログ実行に関わるインスタンス
     */
    public SJstupDialogButtonConfirm(SJstupDialogBase base, SJstupConfirmExecuter exec) {
        // 初期化処理を実施
        init(base, exec);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupDialogButtonConfirm", "Created.");
    }

    /**
     * 初期化処理。<br>
     *
     * @param base      ボタンが配置されるダイアログクラス
     * @param exec      ダイアログ実行に関わるインスタンス
     */
    private void init(SJstupDialogBase base, SJstupConfirmExecuter exec) {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // 引数の保持
        this.dialogBase = base;
        this.exec = exec;

        // リスナの追加
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Queued, so it is handled on the event thread after this listener finishes, after
                // execute has already run.
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(dialogBase, WindowEvent.WINDOW_CLOSING));
                // Hidden at once rather than by the queued event, so the dialog is off screen
                // while execute runs. On the completion screen that call is completeCloseConfirm.
                dialogBase.setVisible(false);
                // ボタン押下後それぞれに割り当てられたアクションを実行する
                SJstupDialogButtonConfirm.this.exec.execute();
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
        return "img/stup/button/confirm_btn_default.png";
    }

    /*
     * オーバーイメージパス（PNG）
     * @return  オーバーイメージのパス
     */
    @Override
    protected String getOverImgPath() {
        return "img/stup/button/confirm_btn_over.png";
    }

    /*
     * ダウンイメージパス（PNG）
     * @return  ダウンイメージのパス
     */
    @Override
    protected String getDownImgPath() {
        return "img/stup/button/confirm_btn_down.png";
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
