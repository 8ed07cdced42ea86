/*
 * An image button that starts a firmware update for one unit. init, called from the constructor,
 * attaches the click listener. On a click the button disables itself and passes the unit stored by
 * setUnitData to SJmstApplicationManager.updateFirmware. The overrides supply the image paths for
 * the normal, mouse-over and pressed states and the tooltip message ID.
 */
package lanvivan.sn2.mst.view.main.progress.list.parts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lanvivan.sn2.mst.com.data.SJmstUnitData;
import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.view.com.button.SJmstButtonBase;

/**
 * 詳細更新ボタンクラス.
 * 
 */
public class SJmstButtonUpdate extends SJmstButtonBase {

    /** シリアライズID */
    private static final long serialVersionUID = -8000148583117501636L;

    /** クラス名 */
    private static final String CLASSNAME = SJmstButtonUpdate.class
            .getSimpleName();

    /** ガイダンス：更新ボタンツールチップメッセージID * */
    private static final String MESSAGE_ID_TOOLTIP = "UPDATE_BUTTON_TOOLTIP";

    /** 対象ユニット. */
    private SJmstUnitData unitData = null;

    /**
     * コンストラクタ.
     * 
     */
    public SJmstButtonUpdate() {

        super();

        // メソッド名
        final String METHOD_NAME = CLASSNAME;

        // 初期化処理
        init();

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME,
                "Created.");
    }

    /**
     * 初期化処理.
     */
    private void init() {

        // メソッド名
        final String METHOD_NAME = "init";

        SJmstApplicationManager
                .putViewLog(CLASSNAME, METHOD_NAME, "Start.");

        //実行Exec設定
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // メソッド名
                final String METHOD_NAME = "actionPerformed";

                // Runs on each click. The button is disabled before the null check, so a click
                // with no unit set still leaves it disabled, and nothing in this class enables it
                // again.
                SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME,
                        "Do Update.");
                
                // ボタン操作無効化
                SJmstButtonUpdate.this.setEnabled(false);

                // 実行処理呼び出し
                if (unitData != null) {
                    // unitData is whatever setUnitData last stored. If that call never happened or
                    // was given null, only a log line is written and no update starts.
                    SJmstApplicationManager.updateFirmware(unitData);
                } else {
                    SJmstApplicationManager.putViewLog(CLASSNAME,
                            METHOD_NAME, "unitData is null!");
                }

            }
        });

        SJmstApplicationManager.putViewLog(CLASSNAME, METHOD_NAME, "End.");
    }

    /**
     * 対象のユニットを設定する.
     * 
     * @param unitData
     *            対象ユニット.
     */
    public void setUnitData(SJmstUnitData unitData) {
        // Set this before the button can be clicked, because the click handler reads this field at
        // click time rather than at construction.
        this.unitData = unitData;
    }

    /**
     * 通常時画像パス取得.
     * 
     * @return 通常時画像パス.
     * 
     */
    @Override
    protected String getDefaultImgPath() {
        // The mouse-over and pressed paths below differ from this one only in their state suffix.
        return "img/mst/button/update_btn_default.png";
    }

    /**
     * マウスオーバー時画像パス取得.
     * 
     * @return マウスオーバー時画像パス.
     * 
     */
    @Override
    protected String getOverImgPath() {
        return "img/mst/button/update_btn_over.png";
    }

    /**
     * ボタンダウン時画像パス取得.
     * 
     * @return ボタンダウン時画像パス.
     * 
     */
    @Override
    protected String getDownImgPath() {
        return "img/mst/button/update_btn_down.png";
    }

    /**
     * ガイダンスメッセージ取得.
     * 
     * @return ガイダンスメッセージ.
     * 
     */
    @Override
    protected String getToolTipID() {
        // This is a message ID for lookup, not the tooltip text itself.
        return MESSAGE_ID_TOOLTIP;
    }

}
