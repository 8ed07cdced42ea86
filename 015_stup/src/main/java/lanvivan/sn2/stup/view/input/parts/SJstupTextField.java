/*
 * Text input that validates its content on every document change and on focus loss and shows the
 * result through its border, background and tooltip. Each trigger runs chkParam, which turns
 * validade's verdict into a status for setViewStatus, and then calls the parent input form's
 * checkParam after this field's own look is set. setEnabled keeps editability tied to the enabled
 * flag, and createToolTip routes the error message into the custom validator tooltip.
 */
package lanvivan.sn2.stup.view.input.parts;

import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;

import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupBorder;
import lanvivan.sn2.stup.view.input.SJstupInputField;
import lanvivan.sn2.stup.view.input.validator.SJstupValidator;

/**
 * Classname: SJstupTextField Description: テキストフィールドクラス
 */
public class SJstupTextField extends JTextField implements SJstupValidatorForm, SJstupInputForm
{

	/** UID */
	private static final long serialVersionUID = 9124680384569823834L;

	/** クラス名 */
	private static final String CLASSNAME = "SJstupTextField";

	/** 画面表示ステータス(正常) */
	private static final int STATUS_NORMAL = 0;
	/** 画面表示ステータス(エラー) */
	private static final int STATUS_ERROR = 1;
	/** 画面表示ステータス(無効) */
	private static final int STATUS_DISABLE = 2;

	/** バリデータ */
	protected SJstupValidator validator = null;
	/** 親入力フォーム */
	private SJstupInputField parent = null;

	/**
	 * バリデータを設定してテキストフィールドを作成
	 * 
	 * @param validator
	 * @param parent 親フォーム
	 */
	public SJstupTextField(SJstupValidator validator, SJstupInputField parent)
	{

		// super() creates the default document that init attaches its listener to; the normal look
		// applied at the end of init holds until the first edit or focus loss.
		super();
		init(validator, parent);
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupTextField", "Created.");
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

			public void focusLost(FocusEvent e)
			{

				// バリデータが設定されていたらバリデータチェック
				if (SJstupTextField.this.validator != null)
				{
					// The unqualified chkParam resolves to the enclosing field's method, since the
					// adapter declares none.
					chkParam();
				}
				// 親入力フォームが設定されていたら親の入力チェック実行
				if (SJstupTextField.this.parent != null)
				{
					SJstupTextField.this.parent.checkParam();
				}
			}
		});
		// イベント作成
		this.getDocument().addDocumentListener(new DocumentListener()
		{
			// All three callbacks rerun the field check and then the parent check, so the look
			// follows every keystroke.
			public void removeUpdate(DocumentEvent e)
			{

				// バリデータが設定されていたらバリデータチェック
				if (SJstupTextField.this.validator != null)
				{
					chkParam();
				}
				// 親入力フォームが設定されていたら親の入力チェック実行
				if (SJstupTextField.this.parent != null)
				{
					SJstupTextField.this.parent.checkParam();
				}
			}

			public void insertUpdate(DocumentEvent e)
			{

				// バリデータが設定されていたらバリデータチェック
				if (SJstupTextField.this.validator != null)
				{
					chkParam();
				}
				// 親入力フォームが設定されていたら親の入力チェック実行
				if (SJstupTextField.this.parent != null)
				{
					SJstupTextField.this.parent.checkParam();
				}
			}

			public void changedUpdate(DocumentEvent e)
			{

				// バリデータが設定されていたらバリデータチェック
				if (SJstupTextField.this.validator != null)
				{
					chkParam();
				}
				// 親入力フォームが設定されていたら親の入力チェック実行
				if (SJstupTextField.this.parent != null)
				{
					SJstupTextField.this.parent.checkParam();
				}
			}
		});

		// 色など設定
		this.setForeground(SJstupConst.COLOR_CONTENTS_TEXT);
		// Only colours are set; the font stays the look-and-feel default.
		this.setDisabledTextColor(SJstupConst.COLOR_CONTENTS_TEXT_DISABLE);

		// 画面効果設定
		setViewStatus(STATUS_NORMAL);

		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}

	/**
	 * パラメータをチェック
	 */
	public void chkParam()
	{

		// Unlike the password field this checks isEnabled; a disabled field keeps its disabled
		// look, and editability is not part of the result here.
		if (!this.isEnabled())
		{
			setViewStatus(STATUS_DISABLE);
		}
		else if (validade())
		{
			// validade is true whenever there is no validator, so whenever chkParam picks the
			// error look a validator is present for setError to read its message from. Example: a
			// validator that rejects "" marks the field as an error as soon as its last character
			// is deleted.
			setViewStatus(STATUS_NORMAL);
		}
		else
		{
			setViewStatus(STATUS_ERROR);
		}
	}

	/**
	 * 場面エフェクトを表現
	 * 
	 * @param status 画面効果(STATUS_XXXXXXXX)
	 */
	protected void setViewStatus(int status)
	{

		SJstupApplicationManager.putLog(CLASSNAME, "setViewStatus", "Start(status=" + status + ")");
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

		super.setEnabled(enabled);
		// Editable follows enabled; enabling re-checks the current text, while disabling forces
		// the disabled look without consulting the validator.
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
	 * 無効時の表現を行う。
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
	 * 正常時の表現を行う。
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
	 * エラー時の表現を行う。
	 */
	private void setError()
	{

		SJstupApplicationManager.putLog(CLASSNAME, "setError", "Start.");

		// 枠線・背景変更
		this.setBorder(new SJstupBorder(new Insets(1, 1, 1, 1), SJstupConst.COLOR_CONTENTS_FIELD_BORDER_ERROR));
		// Error keeps the normal background; the border colour and the tooltip with the
		// validator's message are what differ.
		this.setBackground(SJstupConst.COLOR_CONTENTS_FIELD);

		// チップテキスト設定
		this.setToolTipText(validator.getMessage());

		SJstupApplicationManager.putLog(CLASSNAME, "setError", "End.");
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
			// The validator sees the current text under the single key "param"; an empty field
			// passes "".
			paramMap.put("param", this.getText());
			return validator.checkParam(paramMap);
		}
		// No validator, or a disabled field, counts as valid.
		return true;
	}

	/**
	 * 入力値が有効か
	 * 
	 * @return チェック結果
	 */
	public boolean hasValidInput()
	{

		// Verdict only; the look is not changed.
		return validade();
	}

	/**
	 * バリデータ用ツールチップを作成
	 */
	public JToolTip createToolTip()
	{

		// Swing obtains the tooltip from here each time it shows one, so error messages appear in
		// the custom validator tooltip.
		return new SJstupValidatorToolTip();
	}

}
