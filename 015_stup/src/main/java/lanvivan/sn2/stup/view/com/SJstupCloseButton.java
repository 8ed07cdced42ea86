/*
 * Builds the Close button on the shared image-button base. The base constructor installs the close
 * images and the tooltip text, and init then stores the given SJstupExecuter. With an executer,
 * each click calls execute and ignores the result. With null, no listener is added and the button
 * is disabled. init is protected, so the constructor's call reaches a subclass override if one
 * exists.
 */
package lanvivan.sn2.stup.view.com;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * 本システムで使用する【閉じる】ボタンを指定するクラス
 * 【閉じる】ボタンの標準デザインを規定する。
 */
public class SJstupCloseButton extends SJstupButtonBase {

	///////////////////////////////////////////////////////////////////////////
	/// 定数定義領域
	///////////////////////////////////////////////////////////////////////////
	/** serialVersionUID */
	private static final long serialVersionUID = -2233908168529489238L;

	/** クラス名：各ログメソッドに使用する */
	private static final String CLASSNAME = "SJstupCloseButton";

	/** 「閉じる」ボタンのツールチップメッセージID */
	private static final String MESSAGE_ID_TOOLTIP = "CLOSE_BUTTON_TOOLTIP";


	///////////////////////////////////////////////////////////////////////////
	/// メンバ変数定義領域
	///////////////////////////////////////////////////////////////////////////
	/** 「閉じる」ボタン押下時に呼び出される処理 */
	private SJstupExecuter exec = null;


	///////////////////////////////////////////////////////////////////////////
	/// コンストラクタ定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 * @param executer 【閉じる】ボタンを押下したときに実行される処理
	 */
	public SJstupCloseButton(SJstupExecuter executer) {
		super();	// 継承元の親コンストラクタの呼び出し
		// This is called after super() and after the exec field initializer, so what init stores
		// is kept.
		this.init(executer);

		SJstupApplicationManager.putLog(CLASSNAME, "SJstupCloseButton", "Created.");
	}


	///////////////////////////////////////////////////////////////////////////
	/// メソッド定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * 初期化処理
	 * クラス初期化時に実行して使用する
	 *
	 * 【作成方針】
	 * 【閉じる】ボタンの動作内容を定義する
	 *
	 * @param executer 【閉じる】ボタンを押下したときに実行される処理
	 */
	protected void init(SJstupExecuter executer) {
		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

		this.exec = executer;

		// 引数「executer」がnullの場合はボタンを非活性にする
		if(this.exec !=null) {
			this.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Checks exec again at click time, so if the field is ever null by then, the
					// click does nothing instead of calling through it.
					if(exec != null) {
						exec.execute();
					}
				}
			});
		} else {
			this.setEnabled(false);
		}

		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}

	/**
	 * The base constructor reads these paths and the tooltip ID before this class's fields are
	 * set, so they return only literals and constants.
	 */
	@Override
	protected String getDefaultImgPath() {
		return "img/stup/button/close_btn_default.png";
	}

	@Override
	protected String getOverImgPath() {
		return "img/stup/button/close_btn_over.png";
	}

	@Override
	protected String getDownImgPath() {
		return "img/stup/button/close_btn_down.png";
	}

	@Override
	protected String getToolTipID() {
		// ツールチップ文言を設定する。
		return MESSAGE_ID_TOOLTIP;
	}
}
