package lanvivan.sn2.mst.view.dialog;

import lanvivan.sn2.mst.view.com.SJmstExecuter;

/**
 * 確認ダイアログの実行クラスのインターフェース.
 *
 */
public interface SJmstConfirmExecuter extends SJmstExecuter {

	/** 確認ダイアログのタイトルを取得. */
	String getTitle();

	/** 確認ダイアログのメッセージを取得. */
	String getMsg();
}
