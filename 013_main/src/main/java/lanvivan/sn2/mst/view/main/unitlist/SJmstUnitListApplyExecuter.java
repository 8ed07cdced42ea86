/*
 * Starts the install flow by asking for confirmation. execute opens a confirmation dialog with a
 * SJmstUnitListConfirmExecuter, which supplies the dialog title and message and whose execute
 * calls updateExecute.
 */
package lanvivan.sn2.mst.view.main.unitlist;

import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.view.com.SJmstExecuter;

/**
 * インストール開始処理実装クラス.
 * 
 * 
 */
public class SJmstUnitListApplyExecuter implements SJmstExecuter {

    /** クラス名. */
    private static final String CLASSNAME = SJmstUnitListApplyExecuter.class
            .getSimpleName();

    /**
     * コンストラクタ.
     * 
     */
    public SJmstUnitListApplyExecuter() {

        // メソッド名
        final String METHOD_NAME = CLASSNAME;

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME,
                "Created.");
    }

    /**
     * インストール開始処理実行. <br/>
     * 確認ダイアログを表示する.
     * 
     * @return 処理完了:true 処理失敗:false
     */
    public boolean execute() {

        // メソッド名
        final String METHOD_NAME = "execute";

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "Start.");

        // 確認ダイアログ表示
        SJmstApplicationManager
                .showConfirmDialog(new SJmstUnitListConfirmExecuter());

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME,
                "End(True).");
        
        // Always returns true, because this method only requests the dialog and the update itself
        // is not run here.
        return true;

    }
}
