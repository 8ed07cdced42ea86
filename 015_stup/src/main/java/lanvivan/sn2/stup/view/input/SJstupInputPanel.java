/*
 * Builds the installer's input screen: a black panel with a scrolling area of input fields above a
 * 39-pixel footer that holds a required-input note, an install button and a cancel button. The
 * scroll pane, footer and install button are created on first use by their getters, so init and
 * any later caller share one instance of each. getInputData reads the password fields and, for
 * each enabled IPv4 or IPv6 section, the controller, SVP, subnet, gateway and three DNS fields
 * into a new SJstupInputData, trimming every value. recalculate splits the given bounds between
 * the scroll pane and the footer.
 */
package lanvivan.sn2.stup.view.input;

import java.awt.Color;
import java.awt.Rectangle;

import lanvivan.sn2.stup.com.data.SJstupInputData;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.base.SJstupContentsFooter;
import lanvivan.sn2.stup.view.base.SJstupContentsPanel;
import lanvivan.sn2.stup.view.com.SJstupApplyButton;
import lanvivan.sn2.stup.view.com.SJstupCancelButton;
import lanvivan.sn2.stup.view.com.SJstupContentsLabel;
import lanvivan.sn2.stup.view.com.SJstupRequiredField;

/**
 * インストーラー初期画面クラスです。
 * 
 */
public class SJstupInputPanel extends SJstupContentsPanel {
    private static final long serialVersionUID = -4282080846586197753L;

    /** CLASSNAME */
    private static final String CLASSNAME = "SJstupInputPanel";

    /** メッセージリスト：必須入力注釈 */
    private static final String MESSAGE_ID_REQ = "REQUIRED_DESC";

    /** 必須入力項目の大きさ */
    private static final Rectangle BOUNDS_REQ_FIELD = new Rectangle(20, 758, 80, 20);

    /** 入力欄 */
    private SJstupInputScrollPane scrollPane = null;

    /** フッター */
    private SJstupContentsFooter footer = null;

    /** インストールボタン */
    SJstupApplyButton applyButton = null;

    /**
     * コンストラクタ
     */
    public SJstupInputPanel() {
        // The field initializers that set the lazily built members to null run before the
        // constructor body, so the instances init creates here are the ones the getters keep
        // returning.
        init();
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupInputPanel", "Created.");
    }

    /**
     * インストーラー初期画面の初期化を行います。
     */
    private void init() {
        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");
        setBackground(Color.BLACK);
        add(getScrollPane());
        add(getFooter());
        SJstupContentsLabel label = new SJstupContentsLabel(MESSAGE_ID_REQ, BOUNDS_REQ_FIELD);
        // Overrides the bounds passed to the label constructor, putting the note at x 24, y 10
        // inside the footer with a width that fits its text and a height of 20.
        label.setBounds(24, 10, label.getPreferredSize().width, 20);
        getFooter().add(label);
        getFooter().add(new SJstupRequiredField(label));
        // Goes through getApplyButton so the footer holds the same button instance that other code
        // obtains from this panel.
        getFooter().add(getApplyButton());
        getFooter().add(new SJstupCancelButton(new SJstupInputCancelExecuter()));
        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    /**
     * インストーラーフッターを取得します。
     * 
     * @return インストーラーフッター
     */
    public SJstupContentsFooter getFooter() {
        if (footer == null) {
            footer = new SJstupContentsFooter();
        }
        return footer;
    }

    /**
     * 入力フィールドを取得します。
     * 
     * @return 入力フィールド
     */
    public SJstupInputScrollPane getScrollPane() {
        if (scrollPane == null) {
            // Passes this panel so the scroll pane can hand it on to the input field it creates.
            scrollPane = new SJstupInputScrollPane(this);
        }
        return scrollPane;
    }

    /**
     * 「インストール」ボタンを返却します。
     * 
     * @return applyButton 「インストール」ボタン
     */
    public SJstupApplyButton getApplyButton() {
        if (applyButton == null) {
            applyButton = new SJstupApplyButton(new SJstupInputApplyExecuter());
        }
        return applyButton;
    }

    /**
     * 入力された設定情報を取得します。
     * 
     * @return dto 入力された設定情報
     */
    public SJstupInputData getInputData() {
        final String METHOD = "getInputData";
        SJstupApplicationManager.putLog(CLASSNAME, METHOD, "Start.");
        // A new data object is built on every call, so it reflects the fields at call time and
        // later edits do not change it.
        SJstupInputData dto = new SJstupInputData();

        // パスワード入力
        dto.setPassword(
                new String(getScrollPane().getInputField().getAccountInput().getPassword().getPassword()).trim());
        // Each password is copied out of the field's char array into a String and trimmed, so
        // spaces at either end are dropped; unlike the address values below, the passwords are not
        // written to the log.
        dto.setRePassword(
                new String(getScrollPane().getInputField().getAccountInput().getRePassword().getPassword()).trim());

        // IPv4入力
        boolean flg = getScrollPane().getInputField().isIPV4Enable();
        dto.setEnableIPV4(flg);
        if (flg) {
            // Index 0 holds the CTL1 address and index 1 the CTL2 address; the empty strings are
            // replaced right away.
            String[] ctlIP = { "", "" };
            ctlIP[0] = getScrollPane().getInputField().getIPV4Input().getCTL1IPAddr().getText().trim();
            ctlIP[1] = getScrollPane().getInputField().getIPV4Input().getCTL2IPAddr().getText().trim();
            SJstupApplicationManager.putLog(CLASSNAME, METHOD, "IPv4Addr(CTL1)=" + ctlIP[0] + ", IPv4Addr(CTL2)=" + ctlIP[1]);
            dto.setCtlIPV4(ctlIP);
            String svpIP = getScrollPane().getInputField().getIPV4Input().getSVPIPAddr().getText().trim();
            SJstupApplicationManager.putLog(CLASSNAME, METHOD, "IPv4Addr(SVP)=" + svpIP);
            dto.setSvpIPV4(svpIP);
            String subnet = getScrollPane().getInputField().getIPV4Input().getSubnet().getText().trim();
            SJstupApplicationManager.putLog(CLASSNAME, METHOD, "IPv4Subnet=" + subnet);
            dto.setSubNetIPV4(subnet);
            String defGW = getScrollPane().getInputField().getIPV4Input().getDefaultGW().getText().trim();
            SJstupApplicationManager.putLog(CLASSNAME, METHOD, "IPv4DefGW=" + defGW);
            dto.setGwIPV4(defGW);
            String[] dns = { "", "", "" };
            // getDNS is indexed 0 to 2, so the IPv4 input must supply at least three DNS fields or
            // this throws ArrayIndexOutOfBoundsException.
            dns[0] = getScrollPane().getInputField().getIPV4Input().getDNS()[0].getText().trim();
            dns[1] = getScrollPane().getInputField().getIPV4Input().getDNS()[1].getText().trim();
            dns[2] = getScrollPane().getInputField().getIPV4Input().getDNS()[2].getText().trim();
            SJstupApplicationManager.putLog(CLASSNAME, METHOD, "IPv4DNS[0]=" + dns[0] + ", IPv4DNS[1]=" + dns[1] + ", IPv4DNS[2]=" + dns[2]);
            dto.setDnsIPV4(dns);
        }

        // IPv6入力
        flg = getScrollPane().getInputField().isIPV6Enable();
        dto.setEnableIPV6(flg);
        if (flg) {
            String[] ctlIP = { "", "" };
            ctlIP[0] = getScrollPane().getInputField().getIPV6Input().getCTL1IPAddr().getText().trim();
            ctlIP[1] = getScrollPane().getInputField().getIPV6Input().getCTL2IPAddr().getText().trim();
            SJstupApplicationManager.putLog(CLASSNAME, METHOD, "IPv6Addr(CTL1)=" + ctlIP[0] + ", IPv6Addr(CTL2)=" + ctlIP[1]);
            dto.setCtlIPV6(ctlIP);
            String svpIP = getScrollPane().getInputField().getIPV6Input().getSVPIPAddr().getText().trim();
            SJstupApplicationManager.putLog(CLASSNAME, METHOD, "IPv6Addr(SVP)=" + svpIP);
            dto.setSvpIPV6(svpIP);
            String subnet = getScrollPane().getInputField().getIPV6Input().getSubnet().getText().trim();
            SJstupApplicationManager.putLog(CLASSNAME, METHOD, "IPv6Subnet=" + subnet);
            dto.setSubNetIPV6(subnet);
            String defGW = getScrollPane().getInputField().getIPV6Input().getDefaultGW().getText().trim();
            SJstupApplicationManager.putLog(CLASSNAME, METHOD, "IPv6DefGW=" + defGW);
            dto.setGwIPV6(defGW);
            String[] dns = { "", "", "" };
            dns[0] = getScrollPane().getInputField().getIPV6Input().getDNS()[0].getText().trim();
            dns[1] = getScrollPane().getInputField().getIPV6Input().getDNS()[1].getText().trim();
            dns[2] = getScrollPane().getInputField().getIPV6Input().getDNS()[2].getText().trim();
            SJstupApplicationManager.putLog(CLASSNAME, METHOD, "IPv6DNS[0]=" + dns[0] + ", IPv6DNS[1]=" + dns[1] + ", IPv6DNS[2]=" + dns[2]);
            dto.setDnsIPV6(dns);
        }

        SJstupApplicationManager.putLog(CLASSNAME, METHOD, "End.");
        return dto;
    }

    /**
     * パスワード入力欄の内容を消去します。
     * 
     */
    public void deletePassword() {
        final String METHOD = "deletePassword";
        SJstupApplicationManager.putLog(CLASSNAME, METHOD, "Start.");
        // Clears both the password and its confirmation so neither keeps the old value.
        getScrollPane().getInputField().getAccountInput().getPassword().setText("");
        getScrollPane().getInputField().getAccountInput().getRePassword().setText("");
        SJstupApplicationManager.putLog(CLASSNAME, "deletePassword", "End.");
    }

    /**
     * コンポーネントの大きさを変更します。
     * 
     * @param bounds
     *            親コンテナのサイズ
     */
    @Override
    protected void recalculate(Rectangle bounds) {
        // 入力欄サイズの計算
        Rectangle myBounds = new Rectangle();
        myBounds.x = 0;
        myBounds.y = 0;
        myBounds.width = bounds.width;
        // The bottom 39 pixels are left for the footer; for bounds of 800 by 600 the scroll pane
        // gets 800 by 561 at the origin.
        myBounds.height = bounds.height - 39;
        // The scroll pane gets its bounds before its content is laid out with the same rectangle.
        getScrollPane().setBounds(myBounds);

        // 入力欄の配置計算
        getScrollPane().recalculate(myBounds);

        // 「キャンセル」「OK」ボタン類のサイズの計算
        Rectangle footerBounds = new Rectangle();
        footerBounds.x = 0;
        // The footer starts where the scroll pane ends, so in the 800 by 600 case it spans y 561
        // to 600.
        footerBounds.y = bounds.height - 39;
        footerBounds.width = bounds.width;
        footerBounds.height = 39;
        getFooter().setBounds(footerBounds);
    }
}
