/*
 * Lets the user drag a dialog by the component this listener is attached to. A press records the
 * event, and each later drag moves the dialog so that the point grabbed stays under the cursor.
 */
package lanvivan.sn2.stup.view.dialog;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

public class SJstupDialogTitleBarMouseListener extends MouseAdapter {

    /**
     * CLASSNAME
     */
    private static final String CLASSNAME = "SJstupDialogTitleBarMouseListener";

    // Event of the last mouse press.
    private MouseEvent from = null;
    private SJstupDialogBase dialog = null;

    /**
     * コンストラクタ
     * 
     * @param dialog
     *            Dialog
     */
    public SJstupDialogTitleBarMouseListener(SJstupDialogBase dialog) {
        super();
        this.dialog = dialog;
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupDialogTitleBarMouseListenerr", "Created.");
    }

    /**
     * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
     * @param e
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // The press location, relative to the component, is the offset kept during the drag.
        // mouseDragged needs this to have run first, since from starts as null.
        from = e;
    }

    /**
     * @see java.awt.event.MouseAdapter#mouseDragged(java.awt.event.MouseEvent)
     * @param e
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        Point pos = e.getLocationOnScreen();
        // Screen position minus press offset gives the new top-left. Pressing at (50,10) and
        // dragging to screen (400,300) moves the dialog to (350,290).
        dialog.setLocation((pos.x - from.getX()), (pos.y - from.getY()));
    }

}
