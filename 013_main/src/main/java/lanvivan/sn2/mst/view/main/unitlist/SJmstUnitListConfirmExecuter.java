/*
 * Confirmation-dialog executer for starting the software update from the unit list. getTitle and
 * getMsg look up the dialog's title and message by guidance key. execute calls
 * SJmstApplicationManager.updateExecute.
 */
package lanvivan.sn2.mst.view.main.unitlist;

import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.view.dialog.SJmstConfirmExecuter;

/**
 * インストール準備一覧から、ソフトウェア更新確認処理実行クラス.
 * 
 * 
 */
public class SJmstUnitListConfirmExecuter implements SJmstConfirmExecuter {

    /** クラス名. */
    private static final String CLASSNAME = SJmstUnitListConfirmExecuter.class
            .getSimpleName();

    /**
     * コンストラクタ.
     * 
     */
    public SJmstUnitListConfirmExecuter() {

        // メソッド名
        final String METHOD_NAME = CLASSNAME;

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME,
                "Created.");
    }

    /**
     * ソフトウェア更新処理を実行.
     * 
     * @return 処理完了:true 処理失敗:false
     */
    public boolean execute() {

        // メソッド名
        final String METHOD_NAME = "execute";

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "Start.");

        // インストール準備実処理実行
        SJmstApplicationManager.updateExecute();

        // Returns true without reading any outcome of updateExecute.
        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME,
                "End(True).");

        // 処理完了返却
        return true;

    }

    /**
     * {@inheritDoc}
     * 
     */
    public String getTitle() {

        // Looked up on every call, so the text reflects the guidance data at the moment the dialog
        // asks for it.
        return SJmstApplicationManager
                .getGuidance("UNITLIST_LIST_APPLY_TITLE");

    }

    /**
     * {@inheritDoc}
     * 
     */
    public String getMsg() {

        return SJmstApplicationManager
                .getGuidance("UNITLIST_LIST_APPLY_MESSAGE");

    }

}
