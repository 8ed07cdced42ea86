/*
 * Handles a cancel request by opening a confirmation dialog whose executer is a
 * SJmstConfirmExitExecuter. Nothing is stopped or exited directly here.
 */
package lanvivan.sn2.mst.view.main.unitlist;

import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.view.com.SJmstConfirmExitExecuter;
import lanvivan.sn2.mst.view.com.SJmstExecuter;

/**
 * 中止確認処理実行クラス.
 *
 */
public class SJmstUnitListCancelExecuter implements SJmstExecuter{

    /** クラス名. */
    private static final String CLASSNAME =
        SJmstUnitListCancelExecuter.class.getSimpleName();

    /**
     * コンストラクタ.
     *
     */
    public SJmstUnitListCancelExecuter() {

        // メソッド名
        final String METHOD_NAME = CLASSNAME;

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "Created.");

    }

    /**
     * {@inheritDoc}
     * @return 処理完了:true 処理失敗:false
     *
     */
    @Override
    public boolean execute() {

        //メソッド名
        final String METHOD_NAME = "execute";

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "Start.");

        // 中止確認ダイアログ表示
        SJmstApplicationManager.showConfirmDialog(
                new SJmstConfirmExitExecuter());

        // Returns true whatever the user chooses afterwards, because this method only logs and
        // requests the dialog.
        SJmstApplicationManager
                .putViewLog(CLASSNAME, METHOD_NAME, "End(True).");

        // 正常返却
        return true;
    }
}
