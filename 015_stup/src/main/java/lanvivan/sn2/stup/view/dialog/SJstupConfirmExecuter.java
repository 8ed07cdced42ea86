package lanvivan.sn2.stup.view.dialog;

import lanvivan.sn2.stup.view.com.SJstupExecuter;

/**
 * ダイアログ実行クラスのインターフェース。<br>
 * 各画面から確認ダイアログに必要なパラメータを取得するための機能を提供する。<br>
 */
public interface SJstupConfirmExecuter extends SJstupExecuter {

    // 確認ダイアログ画面で表示するタイトルを取得。
    String getTitle();

    // 確認ダイアログ画面で表示するメッセージを取得。
    String getMsg();

}
