/*
 * Lays out the message area of a dialog with absolute positions. getMainPanelPrefferdSize first
 * measures the icon, main message, sub-message and code to suggest a panel size. After the caller
 * applies that size, setMessage places each part inside a margin rectangle derived from the size
 * now in force. paintComponent draws a gray rounded frame around that rectangle. Child components
 * are created lazily by their getters and shared by both methods, so measuring also fills in the
 * text.
 */
package lanvivan.sn2.stup.view.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupBorder;

public class SJstupDialogMainPanel extends JPanel {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -7279898670783314651L;

    /**
     * CLASSNAME
     */
    private static final String CLASSNAME = "SJstupDialogMainPanel";

    /**
     * Static and read on the first setMessage call. paintComponent draws the frame only when this
     * has loaded.
     */
    private static BufferedImage imgBG = null;

    /**
     * Set by setMessage so that no frame is painted before the margin rectangle has been computed.
     */
    private boolean messageFlag = false;
    /**
     * Margin rectangle: 16 pixels in from each side and 8 from top and bottom. For a 300x150 panel
     * it is at (16,8), 268 wide and 134 high.
     */
    private Rectangle boundsBG = new Rectangle();

    private JTextArea msg = null;
    private JTextArea subMsg = null;
    private SJstupDialogIcon icon = null;
    private JLabel code = null;

    /**
     * @param bounds
     */
    public SJstupDialogMainPanel(Rectangle bounds) {
        // A null layout manager means every child is placed by explicit setBounds calls in
        // setMessage.
        super(null);
        init(bounds);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupDialogMainPanel", "Created.");
    }

    /**
     * Set some settings.
     * 
     * @param bounds
     */
    public void init(Rectangle bounds) {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        setBorder(new SJstupBorder(
                new Insets(0, 1, 0, 1), 
                SJstupConst.COLOR_DIALOG_BORDER));
        setBackground(Color.WHITE);

        setBounds(bounds);
        
        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    /**
     * Drawing Message Background
     */
    @Override
    protected void paintComponent(Graphics g) {
        // Painting the default background first keeps the white fill from init under the frame.
        super.paintComponent(g);
        if (messageFlag) {
            if (imgBG != null) {
                g.setColor(Color.GRAY);
                g.drawRoundRect(
                        boundsBG.x,
                        boundsBG.y,
                        boundsBG.width,
                        boundsBG.height,
                        12,
                        12);
            }
        }
    }

    /**
     * @param msg
     * @param iconID
     * @param subMsg
     * @param code
     * @return preferred size, not smaller than the current size
     */
    public Dimension getMainPanelPrefferdSize(String msg,String iconID,String subMsg,String code) {
        SJstupApplicationManager.putLog(CLASSNAME, "getMainPanelPrefferdSize", "Start.");
        // The current size acts as a minimum; the computed width and height below never go under
        // it.
        Dimension result = getSize();

        // Start values: 32 covers the 16-pixel left and right margins and 16 covers the top and
        // bottom margins. An icon then adds its 32-pixel width plus an 8-pixel gap, and its
        // 32-pixel height.
        int w = 32;
        int h = 16;

        if (iconID != null) {
            // if icon exists.
            w = w + 32 + 8;
            h = h + 32;
        }

        // Setting the text here is what lets the text area report a preferred size for it. It also
        // leaves that text in place for setMessage.
        getMsg().setText(msg);

        int wM = getMsg().getPreferredSize().width + 16;
        int hM = getMsg().getPreferredSize().height + 16;
        int wS = 0;
        int hS = 0;

        if (subMsg != null) {
            // subMessage Exists。
            getSubMsg().setText(subMsg);

            wS = getSubMsg().getPreferredSize().width + 16;
            hS = getSubMsg().getPreferredSize().height + 16;
        }

        // The wider of message and sub-message sets the width, while their heights add up.
        // Example: icon present, message preferred 200x40, no sub-message or code. Width is 72 +
        // 216 = 288 and height 48 + 56 = 104. If the panel is already 300x150, the 300x150 minimum
        // wins.
        if (wM > wS) {
            w = w + wM;
        } else {
            w = w + wS;
        }

        // set height.
        h = h + hM + hS;

        // The code label adds only its own preferred height, not a width, because setMessage gives
        // it a fixed 120-pixel slot.
        if (code != null) {
            getCode().setText(code);
            // codeLabel's height.
            h = h + getCode().getPreferredSize().height;
        }

        if (w < result.width) {
            w = result.width;
        }
        if (h < result.height) {
            h = result.height;
        }

        result.setSize(w, h);

        SJstupApplicationManager.putLog(CLASSNAME, "getMainPanelPrefferdSize", "End.");
        return result;
    }

    /**
     * @param msg
     * @param iconID
     * @param subMsg
     * @param code
     */
    public void setMessage(String msg,String iconID,String subMsg,String code) {
        SJstupApplicationManager.putLog(CLASSNAME, "setMessage", "Start.");

        // The background image is loaded here rather than in init, so panels that never show a
        // message never read it.
        readImage();

        // This is the size applied after measuring. The caller must resize before calling, or the
        // margin rectangle and code position come from the old size.
        Dimension dim = this.getSize();

        messageFlag = true;

        boundsBG.x = 16;
        boundsBG.y = 8;
        boundsBG.width = dim.width - 32;
        boundsBG.height = dim.height - 16;

        int xM = 0;
        Rectangle bounds = new Rectangle();
        
        // With an icon, the icon sits 8 pixels inside the margin rectangle. The text moves right
        // by 40: the icon's 32 pixels plus an 8-pixel gap.
        if (iconID != null) {
            // if icon exists.
            xM = 32 + 8;
            add(getIcon());
    
            bounds.x = boundsBG.x + 8;
            bounds.y = boundsBG.y + 8;
            bounds.height = 32;
            bounds.width = 32;
            
            getIcon().setBounds(bounds);
            getIcon().setIcon(iconID);
        }

        // Add MainMassageText.
        add(getMsg());
        getMsg().setText(msg);

        // For a margin rectangle at (16,8) with an icon, the message starts at (64,16) and takes
        // its preferred size.
        bounds.x = xM + boundsBG.x + 8;
        bounds.y = boundsBG.y + 8;
        bounds.width = getMsg().getPreferredSize().width;
        bounds.height = getMsg().getPreferredSize().height;
        getMsg().setBounds(bounds);

        if (subMsg != null) {
            // subMessage Exists。
            add(getSubMsg());
            getSubMsg().setText(subMsg);

            bounds.x = xM + boundsBG.x + 8;
            // getHeight is the message height just set through setBounds, so the sub-message
            // starts 8 pixels below the message. For a 40-pixel message that is y = 64.
            bounds.y = boundsBG.y + 8 + getMsg().getHeight() + 8;
            bounds.width = getSubMsg().getPreferredSize().width;
            bounds.height = getSubMsg().getPreferredSize().height;
            getSubMsg().setBounds(bounds);
        }
        
        if (code != null) {
            // Code Exists
            add(getCode());
            getCode().setText(code);

            // The code is pinned to the bottom right, right-aligned in a 120x16 slot. For a
            // 300x150 panel the slot is at (156,110).
            bounds.x = dim.width - 8 - 16 - 120;
            bounds.y = dim.height - 8 - 16 - 16;
            bounds.width = 120;
            bounds.height = 16;
            
            getCode().setBounds(bounds);
        }

        SJstupApplicationManager.putLog(CLASSNAME, "setMessage", "End.");
    }

    /**
     * @return main message area
     */
    public JTextArea getMsg() {
        // Created on first use so that measuring and layout share one text area with the same
        // font.
        if (msg == null) {
            msg = new JTextArea();
            msg.setFont(SJstupConst.FONT_DIALOG_MESSAGE);
            msg.setEditable(false);
            msg.setFocusable(false);
        }
        return msg;
    }

    /**
     * @return sub message area
     */
    public JTextArea getSubMsg() {
        if (subMsg == null) {
            subMsg = new JTextArea();
            subMsg.setFont(SJstupConst.FONT_DIALOG);
            subMsg.setEditable(false);
            subMsg.setFocusable(false);
        }
        return subMsg;
    }

    /**
     * @return code label
     */
    public JLabel getCode() {
        if (code == null) {
            code = new JLabel();
            code.setFont(SJstupConst.FONT_DIALOG);
            code.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return code;
    }

    /**
     * @return icon label
     */
    public SJstupDialogIcon getIcon() {
        if (icon == null) {
            icon = new SJstupDialogIcon();
        }
        return icon;
    }

    /**
     * message BasePanel
     */
    private void readImage() {
        SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Start.");

        BufferedImage img = null;
        if (imgBG == null) {

            SJstupApplicationManager.putLog(CLASSNAME, "readImage", "Read MessageBGImage");

            try {
                img = ImageIO.read(getClass().getClassLoader()
                        .getResource("img/stup/dialog/dialog_messagePanel.png"));
                imgBG = img;
            } catch (Exception e) {
                e.printStackTrace();
                SJstupApplicationManager.putError(CLASSNAME, "readImage", "error occured", e);
                imgBG = null;
            }
        }

        SJstupApplicationManager.putLog(CLASSNAME, "readImage", "End.");
    }

}
