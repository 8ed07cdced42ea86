/*
 * Draws a dialog's title strip and holds its title text. The constructor sets the bounds, adds a
 * title label sized from those bounds, then loads three edge and body images shared by all title
 * bars. paintComponent stretches the images behind the label. setTitle only changes the label
 * text, so it can be called at any time after construction.
 */
package lanvivan.sn2.stup.view.dialog;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * This class is TitleBar for dialog.
 * 
 */
public class SJstupDialogTitleBar extends JPanel {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -3868980790897288419L;

    /**
     * CLASSNAME
     */
    private static final String CLASSNAME = "SJstupDialogTitleBar";

    /**
     * Image of TitleBar's Background.
     */
    private static BufferedImage img_left = null;
    /**
     * Static and read only while null. The first title bar built loads them for all later ones.
     */
    private static BufferedImage img_body = null;
    private static BufferedImage img_right = null;

    /**
     * Title of this dialog.
     */
    private JLabel titleLabel = null;

    /**
     * constructor
     */
    public SJstupDialogTitleBar(Rectangle bounds) {
        // A null layout means the title label keeps the bounds given to it in getTitleLabel.
        super(null);
        init(bounds);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupDialogFooter", "Created.");
    }

    /**
     * Set some settings.
     * 
     * @param bounds
     */
    public void init(Rectangle bounds) {
        // setBounds must run before the label is first created, because getTitleLabel derives the
        // label's size from the panel's bounds at that moment.
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // set Size.
        setBounds(bounds);

        // Add Title-Label
        add(getTitleLabel());

        // Read Image File for TitleBar.
        readImage();

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    /**
     * Set body and edge of dialog.
     * @param g
     */
    @Override
    protected void paintComponent(Graphics g) {

        if (img_body != null) {
            // The body fills the width between two 2-pixel edge strips, at full height. For a
            // width of 300 the body is drawn from x 2, 296 wide, and the right strip at x 298.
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
     * Read Image File for TitleBar.
     */
    private void readImage() {
        SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Start.");

        BufferedImage img = null;

        // One try block covers all three reads, so any failure skips the remaining reads and
        // reaches the catch.
        try {
            if (img_body == null) {
                SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read TitleBar Body Image");
                img = ImageIO.read(getClass().getClassLoader()
                        .getResource("img/stup/dialog/dialog_titlebar_body.png"));
                img_body = img;
            }
            if (img_left == null) {
                SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read TitleBar Left Image");
                img = ImageIO.read(getClass().getClassLoader()
                        .getResource("img/stup/dialog/dialog_titlebar_left.png"));
                img_left = img;
            }
            if (img_right == null) {
                SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read TitleBar Right Image");
                img = ImageIO.read(getClass().getClassLoader()
                        .getResource("img/stup/dialog/dialog_titlebar_right.png"));
                img_right = img;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);

            // All three are cleared, so paintComponent draws either every piece or none, and the
            // next title bar retries all reads.
            img_body = null;
            img_left = null;
            img_right = null;
        }
        SJstupApplicationManager.putLog(CLASSNAME, "readImage", "End.");
    }

    /**
     * get title label.
     * 
     * @return Label of title.
     */
    private JLabel getTitleLabel() {
        if (titleLabel == null) {
            titleLabel = new JLabel();
            // Bounds are fixed once, at creation: a 4-pixel inset on the left, right and top. For
            // a 300x31 bar the label is at (4,4), 292 wide and 27 high. A later resize of the bar
            // does not change it.
            titleLabel.setBounds(4, 4, getBounds().width - 8, getBounds().height - 4);
            titleLabel.setFont(SJstupConst.FONT_DIALOG_TITLE);
            titleLabel.setForeground(SJstupConst.COLOR_DIALOG_TITLE);
        }
        return titleLabel;
    }

    /**
     * set title.
     * 
     * @param title
     *            Title of this dialog.
     */
    public void setTitle(String title) {
        getTitleLabel().setText(title);
        // The repaint makes the new text show without waiting for the whole bar to be redrawn.
        getTitleLabel().repaint();
    }
}
