/*
 * Close button with two modes chosen at construction. With exit true, a click ends the application
 * through SJstupApplicationManager.exit. Otherwise it posts a WINDOW_CLOSING event for its dialog,
 * so the dialog closes through its usual handling. It also names its state images and tooltip
 * message ID.
 */
package lanvivan.sn2.stup.view.dialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * 閉じるボタンのクラス。<br>
 * 当該クラスではボタンの事象処理を約束する。<br>
 */
public class SJstupDialogButtonClose extends SJstupDialogButtonBase {

    private static final long serialVersionUID = -3100226515328199313L;

    // クラス名
    private static final String CLASSNAME = "SJstupDialogButtonClose";

    // メッセージID（ツールチップ）
    private static final String MESSAGE_ID_TOOLTIP = "CLOSE_BUTTON_TOOLTIP";
    /**
     * Protected so a subclass that overrides init can reach the dialog.
     */
    protected SJstupDialogBase dialogBase = null;
    /**
     * Read on every click by the listener, which uses it to choose between exiting and closing.
     */
    private boolean exitFrame = false;

    /**
     * コンストラクタ。<br>
     *
     * @param base      ダイアログクラス
     * @param exit      終了処理かどうかのフラグ
     */
    public SJstupDialogButtonClose(SJstupDialogBase base, boolean exit) {
        // 初期化処理を実施
        init(base, exit);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupDialogButtonClose", "Created.");
    }

    /**
     * 初期化処理。<br>
     *
     * @param base      ダイアログクラス
     * @param exit      終了処理かどうかのフラグ
     */
    protected void init(SJstupDialogBase base, boolean exit) {
        // init is protected and runs inside the constructor, so a subclass override runs before
        // that subclass's own field initialisers.
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // 引数の保持
        this.dialogBase = base;
        this.exitFrame = exit;

        // リスナの追加
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // In exit mode no closing event is posted for the dialog.
                if(exitFrame) {
                    // 終了処理かどうか
                    SJstupApplicationManager.exit();
                } else {
                    // Queued and handled after this listener returns, as the cancel button does.
                    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(dialogBase, WindowEvent.WINDOW_CLOSING));
                }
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
        return "img/stup/button/close_btn_default.png";
    }

    /*
     * オーバーイメージパス（PNG）
     * @return  オーバーイメージのパス
     */
    @Override
    protected String getOverImgPath() {
        return "img/stup/button/close_btn_over.png";
    }

    /*
     * ダウンイメージパス（PNG）
     * @return  ダウンイメージのパス
     */
    @Override
    protected String getDownImgPath() {
        return "img/stup/button/close_btn_down.png";
    }

    /*
     * ツールチップメッセージID
     * @return  ツールチップメッセージ
     */
    @Override
    protected String getToolTipID() {
        return MESSAGE_ID_TOOLTIP;
    }
}
