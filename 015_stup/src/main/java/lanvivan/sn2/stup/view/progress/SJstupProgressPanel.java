/*
 * Lays out the progress screen as two stacked parts: the SJstupProgressField on top and a footer
 * holding a close button at the bottom. Both parts are created lazily and reused. recalculate
 * overrides the SJstupContentsPanel hook and re-sizes both parts from the panel's bounds on each
 * call.
 */
package lanvivan.sn2.stup.view.progress;

import java.awt.Rectangle;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.base.SJstupContentsFooter;
import lanvivan.sn2.stup.view.base.SJstupContentsPanel;
import lanvivan.sn2.stup.view.com.SJstupCloseButton;

/**
 * セットアップの進捗状況を表示する画面。<br/>
 *
 */
public class SJstupProgressPanel extends SJstupContentsPanel {

    private static final long serialVersionUID = -1890180765831746992L;
    private static final String CLASSNAME = "SJstupProgressPanel";

    // パーツ
    private SJstupProgressField progress = null;
    private SJstupContentsFooter footer = null;

    public SJstupProgressPanel() {
        super();
        init();
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupProgressPanel", "Created.");
    }

    private void init() {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // 背景色
        this.setBackground(SJstupConst.COLOR_CONTENTS_FIELD);
        // 進捗状況
        this.add(this.getProgressField());
        // フッター
        this.add(getFooter());
        // The close button is added to the footer rather than to the panel, so it moves with the
        // footer whenever recalculate repositions it.
        getFooter().add(new SJstupCloseButton(null));

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    public SJstupContentsFooter getFooter() {
        if (footer == null) {
            footer = new SJstupContentsFooter();
        }
        return footer;
    }

    public SJstupProgressField getProgressField() {
        if (progress == null) {
            progress = new SJstupProgressField();
        }
        return progress;
    }

    @Override
    protected void recalculate(Rectangle panelBounds) {

        // 描画領域を更新
        Rectangle bounds = new Rectangle();
        bounds.x = 0;
        bounds.y = 0;
        bounds.width = panelBounds.width;
        // The footer keeps a fixed 39-px strip at the bottom and the field takes the rest. For an
        // 800 x 600 panel, the field is 800 x 561 at the origin and the footer is 800 x 39 at y =
        // 561.
        bounds.height = panelBounds.height - 39;
        getProgressField().setBounds(bounds);
        // The field is passed the same bounds it was just given so that it can recentre its inner
        // table within them.
        getProgressField().recalculate(bounds);

        // フッターの描画エリアを変更
        bounds = new Rectangle();
        bounds.x = 0;
        bounds.y = panelBounds.height - 39;
        bounds.width = panelBounds.width;
        bounds.height = 39;
        getFooter().setBounds(bounds);
    }

}
