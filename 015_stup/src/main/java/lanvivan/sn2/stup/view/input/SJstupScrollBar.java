/*
 * Scroll bar whose changeValue records a position and sets it later on the Swing event thread.
 */
package lanvivan.sn2.stup.view.input;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

public class SJstupScrollBar extends JScrollBar {
    private static final long serialVersionUID = -2316711166882691842L;

    private int value = 0;

    public void changeValue(int value) {
        this.value = value;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the task runs, so the newest value wins.
                setValue(SJstupScrollBar.this.value);
            }
        });
    }
}
