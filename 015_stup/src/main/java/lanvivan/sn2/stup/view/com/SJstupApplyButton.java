/*
 * Builds the Apply button. The base class gives it the transparent, image-only look, the icons and
 * the tooltip, and this subclass supplies the three apply image paths, the tooltip message ID and
 * the click action. The constructor runs the base setup first. init then stores the given
 * SJstupExecuter and registers a listener that calls its execute method on each click, ignoring
 * the boolean it returns.
 */
package lanvivan.sn2.stup.view.com;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * 本システムで使用する【適用】ボタンを表すクラス
 * 【適用】ボタンの標準デザインを規定する。
 */
public class SJstupApplyButton extends SJstupButtonBase {

	///////////////////////////////////////////////////////////////////////////
	/// 定数定義領域
	///////////////////////////////////////////////////////////////////////////
	/** serialVersionUID */
	private static final long serialVersionUID = 2717680359952675056L;

	/** クラス名：各ログメソッドに使用する */
	private static final String CLASSNAME = "SJstupApplyButton";

	/** 【適用】ボタンのツールチップメッセージID */
	private static final String MESSAGE_ID_TOOLTIP = "APPLY_BUTTON_TOOLTIP";


	///////////////////////////////////////////////////////////////////////////
	/// メンバ変数定義領域
	///////////////////////////////////////////////////////////////////////////
	/** 適用ボタン押下時に呼び出される処理 */
	private SJstupExecuter exec = null;


	///////////////////////////////////////////////////////////////////////////
	/// コンストラクタ定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 * @param executer 【適用】ボタンを押下したときに実行される処理
	 */
	public SJstupApplyButton(SJstupExecuter executer) {
		super(); // 継承元の親コンストラクタの呼び出し
		// This runs after super() and after the exec field initializer has set null, so the
		// executer stored by init is the value that stays.
		this.init(executer);

		SJstupApplicationManager.putLog(CLASSNAME, "SJstupButtonApply", "Created.");
	}


	///////////////////////////////////////////////////////////////////////////
	/// メソッド定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * 初期化処理
	 * クラス初期化時に実行して使用する
	 *
	 * 【作成方針】
	 * 【適用】ボタンの動作内容を定義する
	 *
	 * @param executer 【適用】ボタンを押下したときに実行される処理
	 */
	private void init(SJstupExecuter executer) {
		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

		this.exec = executer;

		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reads the exec field when the click happens, not the constructor argument, so it
				// uses whatever init stored.
				exec.execute();
			}
		});

		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}

	/**
	 * The base constructor reads these three paths and the tooltip ID before this class's fields
	 * are assigned, so they return only literals and constants.
	 */
	@Override
	protected String getDefaultImgPath() {
		return "img/stup/button/apply_btn_default.png";
	}

	@Override
	protected String getOverImgPath() {
		return "img/stup/button/apply_btn_over.png";
	}

	@Override
	protected String getDownImgPath() {
		return "img/stup/button/apply_btn_down.png";
	}

	@Override
	protected String getToolTipID() {
		// ツールチップ文言を設定する。
		return MESSAGE_ID_TOOLTIP;
	}
}
