/*
 * Shows the account section: a password field and its re-entry field, each labelled and with a
 * required-input marker, placed at fixed pixel positions. The fields are created on first use,
 * each with its own password validator and a reference to the enclosing input field, and the
 * getters keep returning those same instances.
 */
package lanvivan.sn2.stup.view.input.parts;

import java.awt.Rectangle;

import javax.swing.JPanel;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupContentsLabel;
import lanvivan.sn2.stup.view.com.SJstupRequiredField;
import lanvivan.sn2.stup.view.input.SJstupInputField;
import lanvivan.sn2.stup.view.input.validator.SJstupPasswordValidator;

/**
 * アカウント設定の入力項目を表すパネルです 。
 * 
 */
public class SJstupInputAccountInputPanel extends JPanel {
    private static final long serialVersionUID = -3133237803328173203L;

    /** CLASSNAME */
    private static final String CLASSNAME = "SJstupInputAccountInputPanel";

    /** メッセージリスト：パスワード入力欄 */
    private static final String MESSAGE_ID_PASSWORD = "INPUT_ACCOUNT_PASSWORD";

    /** メッセージリスト：パスワード再入力欄 */
    private static final String MESSAGE_ID_PASSWORD_RE = "INPUT_ACCOUNT_PASSWORD_RE";

    /** パスワード入力欄のラベルの大きさ */
    private static final Rectangle BOUNDS_PASSWORD_LABEL = new Rectangle(0, 0, 160, 20);

    /** パスワード入力欄の大きさ */
    private static final Rectangle BOUNDS_PASSWORD = new Rectangle(172, 0, 196, 20);

    /** パスワード再入力欄のラベルの大きさ */
    private static final Rectangle BOUNDS_PASSWORD_RE_LABEL = 
            new Rectangle(0, 
            28, 
            160, 
            20);

    /** パスワード再入力欄の大きさ */
    private static final Rectangle BOUNDS_PASSWORD_RE = 
            new Rectangle(172, 
            28, 
            196, 
            20);

    /** パスワード入力パネル */
    private SJstupPasswordField pass = null;

    /** 再度パスワード入力パネル */
    private SJstupPasswordField passRe = null;

    /** 親 */
    private SJstupInputField parent = null;

    /**
     * コンストラクタ
     */
    public SJstupInputAccountInputPanel(SJstupInputField parent) {
        // A null layout manager means every child must have its bounds set explicitly; the labels
        // take them from the constants and the fields get them in their getters.
        super(null);
        init(parent);
        SJstupApplicationManager
                .putLog(CLASSNAME, "SJstupInputAccountTitlePanel", "Created.");
    }

    /**
     * 初期化処理を行います。
     */
    private void init(SJstupInputField parent) {
        final String METHOD = "init";
        SJstupApplicationManager.putLog(CLASSNAME, METHOD, "Start.");
        // Set before getPassword and getRePassword are first called below, since each field is
        // constructed with this reference.
        this.parent = parent;

        setBackground(SJstupConst.COLOR_CONTENTS_FIELD);
        setBorder(null);
        add(new SJstupContentsLabel(MESSAGE_ID_PASSWORD, BOUNDS_PASSWORD_LABEL));
        add(new SJstupContentsLabel(MESSAGE_ID_PASSWORD_RE, BOUNDS_PASSWORD_RE_LABEL));
        add(getPassword());
        add(getRePassword());

        // 必須入力の表示
        add(new SJstupRequiredField(getPassword()));
        add(new SJstupRequiredField(getRePassword()));

        SJstupApplicationManager.putLog(CLASSNAME, METHOD, "End.");
    }

    /**
     * パスワードの入力欄のコンポーネントを返却します。
     * 
     * @return pass パスワードの入力欄のコンポーネント
     */
    public SJstupPasswordField getPassword() {
        if (pass == null) {
            // The two rows sit 28 pixels apart at y 0 and y 28, with each field starting at x 172,
            // to the right of its 160-wide label.
            pass = new SJstupPasswordField(new SJstupPasswordValidator(), parent);
            pass.setBounds(BOUNDS_PASSWORD);
        }

        return pass;
    }

    /**
     * パスワードの再入力欄のコンポーネントを返却します。
     * 
     * @return passRe パスワードの再入力欄のコンポーネント
     */
    public SJstupPasswordField getRePassword() {
        if (passRe == null) {
            passRe = new SJstupPasswordField(new SJstupPasswordValidator(), parent);
            passRe.setBounds(BOUNDS_PASSWORD_RE);
        }

        return passRe;
    }
}
