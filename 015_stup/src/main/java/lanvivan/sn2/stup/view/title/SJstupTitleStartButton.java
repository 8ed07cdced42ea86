/*
 * Start button on the title screen. Clicking it calls SJstupApplicationManager.pushStartButton.
 * The overrides give the base class classpath resource paths for its default, over and down
 * images, plus the message ID for its tooltip.
 */
package lanvivan.sn2.stup.view.title;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupButtonBase;

public class SJstupTitleStartButton extends SJstupButtonBase {
    private static final long serialVersionUID = -6606029595994967779L;
    private static final String CLASSNAME = "SJstupTitleStartButton";

    private static final String MESSAGE_ID_TOOLTIP = "START_BUTTON_TOOLTIP";

    public SJstupTitleStartButton() {
        super();
        init();
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupTitleStartButton", "Created.");
    }

    private void init() {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // スタートボタンの動作を定義
        this.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SJstupApplicationManager.pushStartButton();
            }
        });

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    @Override
    protected String getDefaultImgPath() {
        return "img/stup/button/start_btn_default.png";
    }

    @Override
    protected String getOverImgPath() {
        return "img/stup/button/start_btn_over.png";
    }

    @Override
    protected String getDownImgPath() {
        return "img/stup/button/start_btn_down.png";
    }

    @Override
    protected String getToolTipID() {
        return "START_BUTTON_TOOLTIP";
    }
}
