/*
 * Password input that checks its own content on every document change and on focus loss, and shows
 * the verdict through its border, background and tooltip. Each trigger runs chkParam, which
 * combines validade's verdict with the enabled and editable flags into a status for setViewStatus.
 * It then calls the parent input form's checkParam, so the parent runs after this field's look is
 * updated. setEnabled keeps editability equal to the enabled flag, and createToolTip makes the
 * error message appear in the custom validator tooltip.
 */
package lanvivan.sn2.stup.view.input.parts;

import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;

import javax.swing.JPasswordField;
import javax.swing.JToolTip;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupBorder;
import lanvivan.sn2.stup.view.input.SJstupInputField;
import lanvivan.sn2.stup.view.input.validator.SJstupValidator;

/**
 * Classname: SJstupPasswordField Description: パスワードフィールドクラス
 */
public class SJstupPasswordField extends JPasswordField implements SJstupValidatorForm, SJstupInputForm
{

    /** UID */
    private static final long serialVersionUID = 8584440550477219348L;
    /** クラス名 */
    private static final String CLASSNAME = "SJstupPasswordField";

    /** 画面表示ステータス(正常) */
    protected static final int STATUS_NORMAL = 0;
    /** 画面表示ステータス(エラー) */
    protected static final int STATUS_ERROR = 1;
    /** 画面表示ステータス(無効) */
    protected static final int STATUS_DISABLE = 2;

    /** バリデータ */
    protected SJstupValidator validator = null;
    /** 親インプットフォーム */
    private SJstupInputField parent = null;

    /**
     * バリデータを設定してテキストフィールドを作成
     *
     * @param validator
     * @param parent 親フォーム
     */
    public SJstupPasswordField(SJstupValidator validator, SJstupInputField parent)
    {

        // init stores the validator and parent, registers both listeners and applies the starting
        // look; either argument may be null, which just skips the matching step in each listener.
        this.init(validator, parent);
        SJstupApplicationManager.putLog(CLASSNAME, "SJstupPasswordField", "Created.");
    }

    /**
     * 初期化処理（共通）
     *
     * @param validator
     * @param parent
     */
    private void init(SJstupValidator validator, SJstupInputField parent)
    {

        SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

        // バリデータ取得
        this.validator = validator;
        // 親を設定
        this.parent = parent;

        // イベント作成
        this.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {

                // 処理なし
            }

            // Leaving the field re-checks it even without an edit, so a field that was never typed
            // in gets judged on its empty password once focus moves away.
            public void focusLost(FocusEvent e)
            {

                // バリデータが設定されていたらバリデータチェック
                if (SJstupPasswordField.this.validator != null)
                {
                    SJstupPasswordField.this.chkParam();
                }
                // 親入力フォームが設定されていたら親の入力チェック実行
                if (SJstupPasswordField.this.parent != null)
                {
                    SJstupPasswordField.this.parent.checkParam();
                }
            }
        });
        // イベント作成
        this.getDocument().addDocumentListener(new DocumentListener()
        {
            // The three document callbacks run the same two steps; with the default plain
            // document, typing and deleting arrive through insertUpdate and removeUpdate, while
            // changedUpdate covers attribute changes.
            public void removeUpdate(DocumentEvent e)
            {

                // バリデータが設定されていたらバリデータチェック
                if (SJstupPasswordField.this.validator != null)
                {
                    SJstupPasswordField.this.chkParam();
                }
                // 親入力フォームが設定されていたら親の入力チェック実行
                if (SJstupPasswordField.this.parent != null)
                {
                    SJstupPasswordField.this.parent.checkParam();
                }
            }

            public void insertUpdate(DocumentEvent e)
            {

                // バリデータが設定されていたらバリデータチェック
                if (SJstupPasswordField.this.validator != null)
                {
                    SJstupPasswordField.this.chkParam();
                }
                // 親入力フォームが設定されていたら親の入力チェック実行
                if (SJstupPasswordField.this.parent != null)
                {
                    SJstupPasswordField.this.parent.checkParam();
                }
            }

            public void changedUpdate(DocumentEvent e)
            {

                // バリデータが設定されていたらバリデータチェック
                if (SJstupPasswordField.this.validator != null)
                {
                    SJstupPasswordField.this.chkParam();
                }
                // 親入力フォームが設定されていたら親の入力チェック実行
                if (SJstupPasswordField.this.parent != null)
                {
                    SJstupPasswordField.this.parent.checkParam();
                }
            }
        });

        // フォント・色など設定
        this.setFont(SJstupConst.FONT_CONTENTS);
        this.setForeground(SJstupConst.COLOR_CONTENTS_TEXT);
        // Swing paints a disabled field's text in this colour instead of the foreground. The
        // normal look applied next is the starting state whatever the validator says, so an empty
        // field the validator would reject is not shown as an error until the first edit or focus
        // loss.
        this.setDisabledTextColor(SJstupConst.COLOR_CONTENTS_TEXT_DISABLE);

        // 画面効果設定
        setViewStatus(STATUS_NORMAL);

        SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
    }

    /**
     * パラメータをチェック
     */
    protected void chkParam()
    {

        // Order of the decision: disabled first, then the normal look needs both a passing
        // validade and an editable field, else error. Example: enabled, editable, validator
        // rejects "ab" gives STATUS_ERROR; the same field made non-editable while still enabled
        // shows the error look even when the value passes.
        if (!this.isEnabled())
        {
            // A disabled field keeps its disabled look.
            setViewStatus(STATUS_DISABLE);
        }
        else if (validade() && this.isEditable())
        {
            setViewStatus(STATUS_NORMAL);
        }
        else
        {
            setViewStatus(STATUS_ERROR);
        }
    }

    /**
     * 入力チェック
     *
     * @return チェック結果
     */
    private boolean validade()
    {

        if (validator != null && this.isEnabled())
        {
            HashMap paramMap = new HashMap();
            // The validator receives a map with the single key "param" holding the password as a
            // new String; an empty field passes "".
            paramMap.put("param", new String(this.getPassword()));
            return validator.checkParam(paramMap);
        }
        // No validator, or a disabled field, counts as valid, so hasValidInput on a disabled field
        // is always true.
        return true;
    }

    /**
     * 画面エフェクトを表現する
     *
     * @param status 画面効果(STATUS_XXXXXXXX)
     */
    protected void setViewStatus(int status)
    {

        SJstupApplicationManager.putLog(CLASSNAME, "setViewStatus", "Start(status=" + status + ")");
        // Any status other than the three constants falls back to the normal look.
        switch (status)
        {
            case STATUS_NORMAL:
                this.setNormal();
                break;
            case STATUS_ERROR:
                this.setError();
                break;
            case STATUS_DISABLE:
                this.setDisable();
                break;
            default:
                this.setNormal();
                break;
        }
        SJstupApplicationManager.putLog(CLASSNAME, "setViewStatus", "End.");
    }

    /**
     * 有効/無効に合わせて編集可否と画面効果を切り替える
     */
    public void setEnabled(boolean enabled)
    {

        // Editable follows enabled so that re-enabling also restores editing, which chkParam needs
        // for the normal look; enabling then re-checks the current password, while disabling skips
        // the check.
        super.setEnabled(enabled);
        super.setEditable(enabled);
        if (enabled)
        {
            this.chkParam();
        }
        else
        {
            this.setViewStatus(STATUS_DISABLE);
        }
    }

    /**
     * 無効時の表現
     */
    private void setDisable()
    {

        SJstupApplicationManager.putLog(CLASSNAME, "setDisable", "Start.");

        // 枠線・背景変更
        this.setBorder(new SJstupBorder(new Insets(1, 1, 1, 1), SJstupConst.COLOR_CONTENTS_FIELD_BORDER_DISABLE));
        this.setBackground(SJstupConst.COLOR_CONTENTS_FIELD_DISABLE);

        // チップテキストを無効
        this.setToolTipText(null);

        SJstupApplicationManager.putLog(CLASSNAME, "setDisable", "End.");
    }

    /**
     * 正常時の表現
     */
    private void setNormal()
    {

        SJstupApplicationManager.putLog(CLASSNAME, "setNormal", "Start.");

        // 枠線・背景変更
        this.setBorder(new SJstupBorder(new Insets(1, 1, 1, 1), SJstupConst.COLOR_CONTENTS_FIELD_BORDER));
        this.setBackground(SJstupConst.COLOR_CONTENTS_FIELD);

        // チップテキストを無効
        this.setToolTipText(null);

        SJstupApplicationManager.putLog(CLASSNAME, "setNormal", "End.");
    }

    /**
     * エラー時の表現
     */
    private void setError()
    {

        SJstupApplicationManager.putLog(CLASSNAME, "setError", "Start.");

        // 枠線・背景変更
        this.setBorder(new SJstupBorder(new Insets(1, 1, 1, 1), SJstupConst.COLOR_CONTENTS_FIELD_BORDER_ERROR));
        // The error look keeps the normal background; only the border colour differs, and the
        // tooltip carries the validator's message as it stands when this runs.
        this.setBackground(SJstupConst.COLOR_CONTENTS_FIELD);

        // チップテキスト設定
        this.setToolTipText(validator.getMessage());

        SJstupApplicationManager.putLog(CLASSNAME, "setError", "End.");
    }

    /**
     * 入力値が有効か
     *
     * @return チェック結果
     */
    public boolean hasValidInput()
    {

        // Gives the verdict only; unlike chkParam it leaves the look unchanged.
        return validade();
    }

    /**
     * バリデータ用ツールチップを作成
     */
    public JToolTip createToolTip()
    {

        // Swing obtains the tooltip component from this method each time it shows one, so the
        // error message set in setError is drawn by the custom validator tooltip.
        return new SJstupValidatorToolTip();
    }
}
