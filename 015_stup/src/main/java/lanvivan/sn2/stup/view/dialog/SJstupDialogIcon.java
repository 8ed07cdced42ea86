/*
 * Shows one of three 32-pixel dialog icons, picked by a text ID. The constructor loads any image
 * still missing into static fields that every instance shares. setIcon(String) then maps the ID to
 * one of those images and hands it to the label as an ImageIcon.
 */
package lanvivan.sn2.stup.view.dialog;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * This class is Icon label for dialog.
 * 
 */
public class SJstupDialogIcon extends JLabel {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 2260421161318424686L;

    /**
     * CLASSNAME
     */
    private static final String CLASSNAME = "SJstupDialogIcon";

    // Image of Icon.
    private static BufferedImage dialogIconImgInfo = null;
    /**
     * Static and loaded only while null, so the images are read once and reused by every icon
     * label.
     */
    private static BufferedImage dialogIconImgWarning = null;
    private static BufferedImage dialogIconImgError = null;

    /**
     * constructor
     * 
     */
    public SJstupDialogIcon() {
        super();
        readImage();
        SJstupApplicationManager.putLog(CLASSNAME, " SJstupDialogIcon", "Created.");
    }

    /**
     * set ICON.
     * @param iconID
     */
    public void setIcon(String iconID) {
        // This overloads JLabel.setIcon(Icon) with a String ID and ends by calling the inherited
        // version.
        SJstupApplicationManager.putLog(CLASSNAME, "setIcon", "Start(iconID=" + iconID + ")");

        ImageIcon i = null;
        BufferedImage cur = null;

        // Only the exact, case-sensitive IDs INFORMATION, WARNING and ERROR match. Any other ID,
        // or null, leaves cur null.
        if ("INFORMATION".equals(iconID)) {
            cur = dialogIconImgInfo;
        }
        if ("WARNING".equals(iconID)) {
            cur= dialogIconImgWarning;
        }
        if ("ERROR".equals(iconID)) {
            cur = dialogIconImgError;
        }

        if (cur != null) {
            i = new ImageIcon(cur);
        }

        // With no match, or when that image failed to load, null is passed, and the label shows no
        // icon instead of the previous one.
        setIcon(i);

        SJstupApplicationManager.putLog(CLASSNAME, "setIcon", "End.");
    }

    /**
     * Read Image Files for dialog icons.
     */
    private void readImage() {
        SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Start.");

        BufferedImage img = null;

        // Each image has its own try block, unlike the title bar and footer. A failed read of one
        // leaves the other two usable and keeps only that field null for a retry by the next
        // instance.
        if (dialogIconImgInfo == null) {
            SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read DialogIconImg(Ready)");
            try {
                img = ImageIO.read(getClass().getClassLoader()
                        .getResource("img/stup/icon/icon_info32.png"));
                dialogIconImgInfo = img;
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
                dialogIconImgInfo = null;
            }
        }
        if (dialogIconImgWarning == null) {
            SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read DialogIconImg(Warning)");
            try {
                img = ImageIO.read(getClass().getClassLoader()
                        .getResource("img/stup/icon/icon_warn32.png"));
                dialogIconImgWarning = img;
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
                dialogIconImgWarning = null;
            }
        }
        if (dialogIconImgError == null) {
            SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read DialogIconImg(Error)");
            try {
                img = ImageIO.read(getClass().getClassLoader()
                        .getResource("img/stup/icon/icon_err32.png"));
                dialogIconImgError = img;
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
                dialogIconImgError = null;
            }
        }
        SJstupApplicationManager.putLog(CLASSNAME, "readImage", "End.");

    }
}
