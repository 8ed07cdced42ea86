/*
 * Supplies the title, message and action for the completion screen's confirmation dialog.
 * SJstupConfirmDialog reads getTitle and getMsg once while it builds. Its confirm button hides the
 * dialog and then calls execute. execute logs its start and end around
 * SJstupApplicationManager.completeCloseConfirm.
 */
package lanvivan.sn2.stup.view.complete;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.dialog.SJstupConfirmExecuter;

/**
 * 完了画面の閉じるボタンの確認ダイアログ実行クラス。
 */
public class SJstupCompleteCloseConfirmExecuter implements SJstupConfirmExecuter {

    // クラス名
    private static final String CLASSNAME = "SJstupCompleteCloseExecuter";

    // メッセージID（タイトル）
    private static final String MESSAGE_ID_TITLE = "COMPLETE_CLOSE_TITLE";

    // メッセージID（メッセージ）
    private static final String MESSAGE_ID_MESSAGE = "COMPLETE_CLOSE_MESSAGE";

    /**
     * コンストラクタ。<br>
     */
    public SJstupCompleteCloseConfirmExecuter() {
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupCompleteCloseExecuter", "Created.");
    }

    /**
     * 完了画面で表示するダイアログで閉じるボタンを押した場合の実行処理。<br>
     *
     * @see     SJstupCompleteCloseExecuter#execute()
     * @return  true（常にtrueを返却）
     */
    @Override
    public boolean execute() {
        SJstupApplicationManager.putLog(CLASSNAME, "execute", "Start.");

        // アプリケーション完了時の後処理
        SJstupApplicationManager.completeCloseConfirm();

        SJstupApplicationManager.putLog(CLASSNAME, "execute", "End(True).");
        // Always true, whatever completeCloseConfirm did. SJstupDialogButtonConfirm ignores the
        // value, so it reports no result.
        return true;
    }

    /**
     * 確認ダイアログ画面で表示するタイトルを取得。<br>
     *
     * @return  タイトル
     */
    @Override
    public String getTitle() {
        // Looked up by message ID in the guidance text on every call; nothing is stored in this
        // object.
        return SJstupApplicationManager.getGuidance(MESSAGE_ID_TITLE);
    }

    /**
     * 確認ダイアログ画面で表示するメッセージを取得。<br>
     *
     * @return  メッセージ
     */
    @Override
    public String getMsg() {
        return SJstupApplicationManager.getGuidance(MESSAGE_ID_MESSAGE);
    }

}
