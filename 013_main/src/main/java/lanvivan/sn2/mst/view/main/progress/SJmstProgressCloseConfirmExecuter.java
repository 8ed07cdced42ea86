/*
 * Confirm-dialog action for closing the progress screen. The close-button executer builds it and
 * passes it to showConfirmDialog, which uses getTitle and getMsg for the dialog text and calls
 * execute to end the application through SJmstApplicationManager.exit().
 */
package lanvivan.sn2.mst.view.main.progress;

import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.view.dialog.SJmstConfirmExecuter;

/**
 *<pre>
 * フォーム
 * 　　⇒「メインフォーム」
 *　
 * 機能
 * 　　⇒ プログレス画面の終了処理で使う 確認ダイアログの 「OKボタン」の実行クラス。
 *　
 *</pre>
 */
public class SJmstProgressCloseConfirmExecuter implements SJmstConfirmExecuter {


	private static final String CLASSNAME = SJmstProgressCloseConfirmExecuter.class.getSimpleName();


	//==========　　コンストラクタ　　========

	public SJmstProgressCloseConfirmExecuter() {

		SJmstApplicationManager.putViewLog(CLASSNAME, CLASSNAME , "Created.");

	}



	//==========　　処理　　========

	public boolean execute() {

		SJmstApplicationManager.putViewLog( CLASSNAME , "execute" , "Start." );

		// The End log and the true result below are reached only if exit() returns to this method.
		SJmstApplicationManager.exit();

		SJmstApplicationManager.putViewLog( CLASSNAME , "execute" , "End(True)." );
		return true;

	}



	//==========　　アクセサ　　========

	public String getTitle() {
		// Title and message are looked up by guidance key on each call, so they follow whatever
		// text the manager currently holds.
		return SJmstApplicationManager.getGuidance("PROGRESS_CLOSE");
	}
	public String getMsg() {
		return SJmstApplicationManager.getGuidance("PROGRESS_CLOSE_MSG");
	}


}
