/*
 * Abstract base shared by the dialog buttons. After SJstupButtonBase is built it sets each
 * button's preferred size to SJstupConst.SIZE_DIM_DIALOGBUTTON. Subclasses supply the images,
 * tooltip ID and click action.
 */
package lanvivan.sn2.stup.view.dialog;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupButtonBase;

/**
 * ダイアログ内部で使用するボタンの基底クラス。<br>
 * 各種ダイアログ画面の共通ボタンが継承する。<br>
 */
public abstract class SJstupDialogButtonBase extends SJstupButtonBase {

    private static final long serialVersionUID = 1163873012794772249L;

    // クラス名
    private static final String CLASSNAME = "SJstupDialogButtonBase";

    /**
     * コンストラクタ。<br>
     */
    public SJstupDialogButtonBase() {
        // 初期化処理を実施
        init();
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupDialogButtonBase", "Created.");
    }

    /**
     * 初期化処理。<br>
     */
    private void init() {
        // Subclass constructors run their own init after this one, so the size is already set when
        // they add listeners.
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // サイズの設定
        setPreferredSize(SJstupConst.SIZE_DIM_DIALOGBUTTON);

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }
}
