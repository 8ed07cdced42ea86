/*
 * Shows a modal confirm-or-cancel dialog whose text and action all come from one
 * SJstupConfirmExecuter. The title and message are read once while building. The confirm button
 * keeps the executer and calls execute when pressed.
 */
package lanvivan.sn2.stup.view.dialog;

import javax.swing.JFrame;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * ダイアログクラス。<br>
 * 確定・キャンセルの選択が可能な確認ダイアログ。<br>
 */
public class SJstupConfirmDialog extends SJstupMessageDialogBase {

    private static final long serialVersionUID = -5379596453686425615L;

    // クラス名
    private static final String CLASSNAME = "SJstupConfirmDialog";

    /**
     * コンストラクタ。<br>
     * ダイアログのインスタンスを生成。<br>
     *
     * @param owner     ダイアログの親フレーム
     * @param exec      実行処理に関するインスタンス
     */
    public SJstupConfirmDialog(JFrame owner, SJstupConfirmExecuter exec) {
        super(owner, SJstupConst.SIZE_DIM_CONFIRMDIALOG);
        init(exec);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupConfirmDialog", "Created.");
    }

    /**
     * 初期化処理。<br>
     *
     * @param exec      実行処理に関するインスタンス
     */
    private void init(SJstupConfirmExecuter exec) {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");
        // Message text is fetched only here, so the dialog shows the text as it was at
        // construction.
        setMessage(exec.getMsg(), "INFORMATION",null,null);
        setTitle(exec.getTitle());
        // Confirm is given this dialog so it can hide it before running the executer's action.
        getFooter().add(new SJstupDialogButtonConfirm(this, exec));
        getFooter().addCancelButton();
        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }
}
