/*
 * Confirmation handler for cancelling input: the title and message come from the application
 * manager's guidance texts, looked up by key, and execute shuts the application down through the
 * manager.
 */
package lanvivan.sn2.stup.view.input.parts;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.dialog.SJstupConfirmExecuter;

/**
 * キャンセルボタン押下時の終了確認処理を実装します。
 *
 */
public class SJstupInputCancelConfirmExecuter implements SJstupConfirmExecuter {
    /** CLASSNAME */
    private static final String CLASSNAME = "SJstupCancelConfirmExecuter";

    /** 終了確認のタイトル表記 */
    private static final String MESSAGE_ID_TITLE = "INPUT_CANCEL_TITLE";

    /** 終了確認のメッセージ体 */
    private static final String MESSAGE_ID_MESSAGE = "INPUT_CANCEL_MESSAGE";

    public SJstupInputCancelConfirmExecuter() {
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupCancelConfirmExecuter", "Created.");
    }

    @Override
    public boolean execute() {
        // The true result is reached only if the manager's exit call returns.
        SJstupApplicationManager.exit();

        return true;
    }

    @Override
    public String getTitle() {
        return SJstupApplicationManager.getGuidance(MESSAGE_ID_TITLE);
    }

    @Override
    public String getMsg() {
        return SJstupApplicationManager.getGuidance(MESSAGE_ID_MESSAGE);
    }

}
