/*
 * Builds the completion screen: a completion field above a 39 px footer, with the footer holding a
 * close button wired to SJstupCompleteCloseExecuter. The field and footer are created lazily once
 * and reused, so init and recalculate work on the same instances. recalculate splits the area
 * handed down by the parent and passes the upper part to the field so it can centre its content.
 */
package lanvivan.sn2.stup.view.complete;

import java.awt.Rectangle;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.base.SJstupContentsFooter;
import lanvivan.sn2.stup.view.base.SJstupContentsPanel;
import lanvivan.sn2.stup.view.com.SJstupCloseButton;

public class SJstupCompletePanel extends SJstupContentsPanel {

    private static final long serialVersionUID = -1890180765831746992L;

    // クラス名
    private static final String CLASSNAME = "SJstupCompletePanel";

    // 完了画面のコンポネット
    private SJstupCompleteField complete = null;

    // フッター
    private SJstupContentsFooter footer = null;

    /**
     * コンストラクタ。<br>
     */
    public SJstupCompletePanel() {
        // 画面構築
        init();
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupCompletePanel", "Created.");
    }

    /**
     * 初期化処理。<br>
     */
    private void init() {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // コンポネットの追加
        setBackground(SJstupConst.COLOR_CONTENTS_FIELD);

        // 処理完了画面のコンポネットを追加
        add(getCompleteField());

        // フッター
        add(getFooter());

        // 閉じるボタン追加
        getFooter().add(new SJstupCloseButton(new SJstupCompleteCloseExecuter()));

        // The close button is given its executer directly; the executer then asks for confirmation
        // (SJstupCompleteCloseConfirmExecuter) before the application closes.
        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    /*
     * フッター
     */
    public SJstupContentsFooter getFooter() {
        // Created on first use; init adds it, and recalculate later repositions the same object.
        if(footer == null) {
            footer = new SJstupContentsFooter();
        }
        return footer;
    }

    /**
     * 処理完了を通知用のコンポネットを取得。<br>
     *
     * @return 処理完了を通知するためのフィールドクラス
     */
    public SJstupCompleteField getCompleteField() {
        if(complete == null) {
            complete = new SJstupCompleteField();
        }
        return complete;
    }

    /**
     * コンポネットの再計算を実施する。<br>
     * 親コンポネットであるスタートアップ画面のサイズが加工された場合、それに併せてコンポネットの位置、サイズの再計算を行う。<br>
     *
     * @param rect  再計算するための親コンポネット（当該パネルの親領域、すなわちスタートアップ画面のインナーウィンドウ）の領域情報
     */
    @Override
    protected void recalculate(Rectangle rect) {
        Rectangle rectSub = null;

        // 処理完了コンポネットの再計算
        rectSub = new Rectangle();
        // Bounds are relative to this panel, so only the size of rect is used, never its x and y.
        rectSub.x = 0;
        rectSub.y = 0;
        rectSub.width = rect.width;
        // Everything above the footer goes to the field. For a 600 x 400 area the field is 600 x
        // 361 at the origin, and the field then centres its box at x 20, y 80.
        rectSub.height = rect.height-39;
        getCompleteField().setBounds(rectSub);
        getCompleteField().recalculate(rectSub);

        // フッター
        rectSub = new Rectangle();
        rectSub.x = 0;
        // The footer takes the bottom 39 px; in the 600 x 400 example it starts at y 361.
        rectSub.y = (rect.height-39);
        rectSub.width = rect.width;
        rectSub.height = 39;
        getFooter().setBounds(rectSub);
    }
}
