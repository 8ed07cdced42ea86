/*
 * Puts the input field in a scroll pane that scrolls only vertically, uses a custom vertical
 * scroll bar and draws a one-pixel bottom border in the dialog border colour. The viewport and the
 * pane are non-opaque, so the background behind them shows through. recalculate passes layout
 * bounds straight to the input field.
 */
package lanvivan.sn2.stup.view.input;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupBorder;

public class SJstupInputScrollPane extends JScrollPane {
    private static final long serialVersionUID = -940667584972955792L;

    private static final String CLASSNAME = "SJstupInputScrollPane";

    private SJstupInputField inputField = null;

    private SJstupScrollBar scrollBar = null;

    private SJstupInputPanel parent = null;

    public SJstupInputScrollPane(SJstupInputPanel parent) {
        init(parent);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupInputScrollPane", "Created.");
    }

    public void init(SJstupInputPanel parent) {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // The owning panel must be stored before getInputField runs below, because the field is
        // constructed with it; reversing these steps would give the field null.
        this.parent = parent;

        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        setBorder(new SJstupBorder(new Insets(0, 0, 1, 0), SJstupConst.COLOR_DIALOG_BORDER));

        setViewportView(getInputField());
        setVerticalScrollBar(getScrollBar());
        // Both the viewport and the pane itself must be non-opaque for the content behind them to
        // show.
        getViewport().setOpaque(false);
        setOpaque(false);

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    private SJstupScrollBar getScrollBar() {
        if (scrollBar == null) {
            scrollBar = new SJstupScrollBar();
        }

        return scrollBar;
    }

    public SJstupInputField getInputField() {
        if (inputField == null) {
            inputField = new SJstupInputField(parent);
        }

        return inputField;
    }

    protected void recalculate(Rectangle bounds) {
        getInputField().recalculate(bounds);
    }

}
