/*
 * Action for the progress screen's close button. It does not exit itself: it hands a new
 * SJmstProgressCloseConfirmExecuter to showConfirmDialog, so the exit happens only through that
 * confirm's execute.
 */
package lanvivan.sn2.mst.view.main.progress;

import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.view.com.SJmstExecuter;

/**
 *<pre>
 * フォーム
 * 　　⇒「メインフォーム」
 *　
 * 機能
 * 　　⇒ プログレス画面の「終了ボタン」の 実行クラス。
 *　
 *</pre>
 */
public class SJmstProgressCloseExecuter implements SJmstExecuter {

	private static final String CLASSNAME = SJmstProgressCloseExecuter.class.getSimpleName();


	//==========　　コンストラクタ　　========

	public SJmstProgressCloseExecuter() {
		SJmstApplicationManager.putViewLog( CLASSNAME , CLASSNAME , "Created." );
	}


	//==========　　処理　　========

	/* (非 Javadoc)
	 * @see lanvivan.sn2.mst.view.com.SJmstExecuter#execute()
	 */
	public boolean execute() {

		SJmstApplicationManager.putViewLog( CLASSNAME , "execute" , "Start." );

		// A fresh confirm executer is built on every click.
		SJmstApplicationManager.showConfirmDialog( new SJmstProgressCloseConfirmExecuter() );

		SJmstApplicationManager.putViewLog( CLASSNAME , "execute" , "End(True)." );
		// Returns true unconditionally, whatever the user answers in the dialog.
		return true;

	}



}
