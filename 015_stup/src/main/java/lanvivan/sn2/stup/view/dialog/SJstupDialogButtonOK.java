/*
 * OK button that runs its executer first and closes its dialog afterwards, the reverse of the
 * confirm button. execute is called while the dialog is still visible; then a WINDOW_CLOSING event
 * is queued and the dialog is hidden. If execute throws, both closing steps are skipped and the
 * dialog stays open.
 */
package lanvivan.sn2.stup.view.dialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * OKボタンのクラス。<br>
 * クラスではボタンの事象処理、及び、トリガーとなるボタンのクリックを約束する。
 */
public class SJstupDialogButtonOK extends SJstupDialogButtonBase {

    private static final long serialVersionUID = 4505707569772857099L;

    // クラス名
    private static final String CLASSNAME = "SJstupDialogButtonOK";

    // メッセージID（ツールチップ）
    private static final String MESSAGE_ID_TOOLTIP = "OK_BUTTON_TOOLTIP";
    /**
     * Kept from construction and called once per click; its return value is ignored.
     */
    private SJstupConfirmExecuter exec;
    private SJstupDialogBase dialogBase = null;

    /**
     * コンストラクタ。<br>
     *
     * @param dialogBase    ボタンが配置されるダイアログクラス
     * @param exec          ダイアログ実行に関わるインスタンス
     */
    public SJstupDialogButtonOK(SJstupDialogBase dialogBase, SJstupConfirmExecuter exec) {
        // 初期化処理を実施
        init(dialogBase, exec);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupDialogButtonConfirm", "Created.");
    }

    /**
     * 初期化処理。<br>
     *
     * @param dialogBase    ボタンが配置されるダイアログクラス
     * @param exec          ダイアログ実行に関わるインスタンス
     */
    private void init(SJstupDialogBase dialogBase, SJstupConfirmExecuter exec) {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // 引数の保持
        this.dialogBase = dialogBase;
        this.exec = exec;

        // リスナの追加
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
             // ボタン押下後それぞれに割り当てられたアクションを実行する
                SJstupDialogButtonOK.this.exec.execute();

                // Reached only after execute returns; the event is queued and handled after this
                // listener ends.
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(SJstupDialogButtonOK.this.dialogBase, WindowEvent.WINDOW_CLOSING));
                // Hides the dialog straight away instead of waiting for the queued event to be
                // handled.
                SJstupDialogButtonOK.this.dialogBase.setVisible(false);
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
        return "img/stup/button/ok_btn_default.png";
    }

    /*
     * オーバーイメージパス（PNG）
     * @return  オーバーイメージのパス
     */
    @Override
    protected String getOverImgPath() {
        return "img/stup/button/ok_btn_over.png";
    }

    /*
     * ダウンイメージパス（PNG）
     * @return  ダウンイメージのパス
     */
    @Override
    protected String getDownImgPath() {
        return "img/stup/button/ok_btn_down.png";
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
