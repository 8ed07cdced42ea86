/*
 * Builds the strip along the bottom of a dialog and fills it with action buttons. The constructor
 * sets the bounds and a right-aligned flow layout, then loads three images that all footers share.
 * paintComponent stretches those images across the panel. Callers then add close or cancel
 * buttons, each given the owning dialog so its action can reach it. Buttons sit in the order they
 * were added, left to right, with the row pushed against the right edge.
 */
package lanvivan.sn2.stup.view.dialog;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * Footer of dialog. CLOSE and CANCEL buttons are added here, aligned to the right.
 * 
 */
public class SJstupDialogFooter extends JPanel {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -8202249645764135587L;

    /**
     * CLASSNAME
     */
    private static final String CLASSNAME = "SJstupDialogFooter";

    /**
     * Static, so every footer shares them, and each is read only while it is still null. The first
     * footer created pays the read cost, and after a failed read a later footer tries again.
     */
    private static BufferedImage img_left = null;
    private static BufferedImage img_body = null;
    private static BufferedImage img_right = null;

    /**
     * Owning dialog, stored so that each button created by the add methods can be handed it.
     */
    private SJstupDialogBase dialog = null;

    /**
     * constructor
     * 
     */
    public SJstupDialogFooter(SJstupDialogBase dialog, Rectangle bounds) {
        super();
        init(dialog,bounds);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupDialogFooter", "Created.");
    }

    /**
     * Set some settings.
     * 
     * @param dialog
     * @param bounds
     */
    public void init(SJstupDialogBase dialog, Rectangle bounds) {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        this.dialog = dialog;

        setBounds(bounds);

        FlowLayout flayout = new FlowLayout();
        // With right alignment the row of buttons hugs the right edge; a second button added
        // appears to the right of the first.
        flayout.setAlignment(FlowLayout.RIGHT);
        setLayout(flayout);

        // Read Image File for DialogFooter.
        readImage();

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    /**
     * Overridding for body and edge of dialog.
     * @param g
     */
    @Override
    protected void paintComponent(Graphics g) {

        if (img_body != null) {
            // The body is stretched between two 2-pixel edge strips. For a 300x31 panel the body
            // covers x 2 to 298, the left strip x 0 to 2, and the right strip x 298 to 300, all at
            // full height.
            g.drawImage(img_body, 2, 0, getBounds().width - 4, getBounds().height, this);
        }
        if (img_left != null) {
            g.drawImage(img_left, 0, 0, 2, getBounds().height, this);
        }
        if (img_right != null) {
            g.drawImage(img_right, getBounds().width - 2, 0, 2, getBounds().height, this);
        }
    }

    /**
     * Read Image File for DialogFooter.
     */
    private void readImage() {
        SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Start.");

        BufferedImage img = null;

        // All three reads share one try block, so a failure in any of them lands in the catch.
        // This includes ImageIO.read rejecting the null URL that a missing resource yields.
        try {
            if (img_body == null) {
                SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read Footer Body Image");
                img = ImageIO.read(getClass().getClassLoader()
                        .getResource("img/stup/dialog/dialog_footer_body.png"));
                img_body = img;
            }
            if (img_left == null) {
                SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read Footer Left Image");
                img = ImageIO.read(getClass().getClassLoader()
                        .getResource("img/stup/dialog/dialog_footer_left.png"));
                img_left = img;
            }
            if (img_right == null) {
                SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read Footer Right Image");
                img = ImageIO.read(getClass().getClassLoader()
                        .getResource("img/stup/dialog/dialog_footer_right.png"));
                img_right = img;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
            // Clearing all three, even those already read, leaves the footer with either the full
            // image set or none. The next footer constructed then retries every read.
            img_body = null;
            img_left = null;
            img_right = null;
        }

        SJstupApplicationManager.putLog(CLASSNAME, "readImage", "End.");
    }

    /**
     * [CLOSE] button will be added.
     * @param closable
     */
    public void addCloseButton(boolean closable) {
        SJstupApplicationManager.putLog(CLASSNAME, "addCloseButton", "Start.");
        // closable is passed straight to the close button, which decides what the flag means.
        SJstupDialogButtonClose button = new SJstupDialogButtonClose(dialog,closable);
        add(button);
        SJstupApplicationManager.putLog(CLASSNAME, "addCloseButton", "End.");
    }

    /**
     * [CANCEL] button will be added.
     */
    public void addCancelButton() {
        SJstupApplicationManager.putLog(CLASSNAME, "addCancelButton", "Start.");
        add(new SJstupDialogButtonCancel(dialog));
        SJstupApplicationManager.putLog(CLASSNAME, "addCancelButton", "End.");
    }
}
