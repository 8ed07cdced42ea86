/*
 * An image button that asks SJmstApplicationManager to refresh the list on each click. init
 * attaches the listener once from the constructor. The overrides give the normal, mouse-over and
 * pressed image paths and the tooltip message ID.
 */
package lanvivan.sn2.mst.view.main.unitlist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.view.com.button.SJmstButtonBase;

/**
 * 更新ボタンクラス.
 * 
 * 
 */
public class SJmstUnitListButtonRefresh extends SJmstButtonBase {

    /** シリアライズID. */
    private static final long serialVersionUID = 8871720824862944294L;

    /** クラス名. */
    private static final String CLASSNAME = SJmstUnitListButtonRefresh.class
            .getSimpleName();

    /** ガイダンス：更新ボタンツールチップメッセージID. */
    private static final String MESSAGE_ID_TOOLTIP = "REFRESH_BUTTON_TOOLTIP";

    /**
     * コンストラクタ.
     * 
     */
    public SJmstUnitListButtonRefresh() {

        super();

        // メソッド名
        final String METHOD_NAME = CLASSNAME;

        // 初期化処理
        init();

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "Created.");
    }

    /**
     * 初期化処理.
     *
     */
    private void init() {

        // メソッド名
        final String METHOD_NAME = "init";

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "Start.");

        //実行Exec設定
        addActionListener(new ActionListener() {
            // Unlike the update button, this handler neither disables the button nor logs. Every
            // click, including rapid repeats, calls refresh.
            public void actionPerformed(ActionEvent e) {

                // 一覧リフレッシュ
                SJmstApplicationManager.refresh();
            }
        });

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "End.");
    }

    /**
     * 通常時画像パス取得.
     * 
     * @return 通常時画像パス.
     * 
     */
    @Override
    protected String getDefaultImgPath() {
        // The paths follow a refresh_btn_<state>.png pattern, so changing one state's image means
        // editing the matching override.
        return "img/mst/button/refresh_btn_default.png";
    }

    /**
     * マウスオーバー時画像パス取得.
     * 
     * @return マウスオーバー時画像パス.
     * 
     */
    @Override
    protected String getOverImgPath() {
        return "img/mst/button/refresh_btn_over.png";
    }

    /**
     * ボタンダウン時画像パス取得.
     * 
     * @return ボタンダウン時画像パス.
     * 
     */
    @Override
    protected String getDownImgPath() {
        return "img/mst/button/refresh_btn_down.png";
    }

    /**
     * ガイダンスメッセージ取得.
     * 
     * @return ガイダンスメッセージ.
     * 
     */
    @Override
    protected String getToolTipID() {
        // Returns a message key rather than the displayed tooltip text.
        return MESSAGE_ID_TOOLTIP;
    }

}
