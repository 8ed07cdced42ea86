/*
 * Handles a press of the completion screen's close button. execute logs its start and end around
 * SJstupApplicationManager.completeClose and returns true. SJstupCompletePanel creates one
 * instance and hands it to its SJstupCloseButton.
 */
package lanvivan.sn2.stup.view.complete;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupExecuter;

/**
 * 完了画面の閉じるボタンクリックの実行クラス。
 */
public class SJstupCompleteCloseExecuter implements SJstupExecuter {

    // クラス名
    private static final String CLASSNAME = "SJstupCompleteCloseExecuter";

    /**
     * コンストラクタ。<br>
     */
    public SJstupCompleteCloseExecuter() {
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupCompleteCloseExecuter", "Created.");
    }

    /**
     * ボタンを押した場合の実行処理。<br>
     * アプリケーションの終了処理を実施する。<br>
     *
     * @see     SJstupExecuter#execute()
     * @return  true（常にtrueを返却）
     */
    @Override
    public boolean execute() {
        SJstupApplicationManager.putLog(CLASSNAME, "execute", "Start.");

        // アプリケーション完了時の後処理を実行
        SJstupApplicationManager.completeClose();

        SJstupApplicationManager.putLog(CLASSNAME, "execute", "End(True).");
        // Returned unconditionally, so the caller learns nothing about whether completeClose
        // succeeded.
        return true;
    }

}
