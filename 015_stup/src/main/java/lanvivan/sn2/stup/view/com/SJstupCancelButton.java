/*
 * Builds the Cancel button on the shared image-button base. The base constructor installs the
 * cancel images and the tooltip text, and init then stores the given SJstupExecuter. With a
 * non-null executer, each click calls execute and ignores the result. With null, no listener is
 * added and the button is disabled so it cannot be pressed.
 */
package lanvivan.sn2.stup.view.com;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * 本システムで使用する【キャンセル】ボタンを表すクラス
 * 【キャンセル】ボタンの標準デザインを規定する。
 */
public class SJstupCancelButton extends SJstupButtonBase {

	///////////////////////////////////////////////////////////////////////////
	/// 定数定義領域
	///////////////////////////////////////////////////////////////////////////
	/** serialVersionUID */
	private static final long serialVersionUID = -6867458436341349417L;

	/** クラス名：各ログメソッドに使用する */
	private static final String CLASSNAME = "SJstupCancelButton";

	/** 【キャンセル】ボタンのツールチップメッセージID */
	private static final String MESSAGE_ID_TOOLTIP = "CANCEL_BUTTON_TOOLTIP";


	///////////////////////////////////////////////////////////////////////////
	/// メンバ変数定義領域
	///////////////////////////////////////////////////////////////////////////
	/** キャンセルボタン押下時に呼び出される処理 */
	private SJstupExecuter exec = null;


	///////////////////////////////////////////////////////////////////////////
	/// コンストラクタ定義領域
	///////////////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 * @param executer 【キャンセル】ボタンを押下したときに実行される処理
	 */
	public SJstupCancelButton(SJstupExecuter executer) {
		super(); // 継承元の親コンストラクタの呼び出し
		// This runs after super() and after the exec field initializer has set null, so the value
		// init stores is the one that remains.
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
	 * 【キャンセル】ボタンの動作内容を定義する
	 *
	 * @param executer 【キャンセル】ボタンを押下したときに実行される処理
	 */
	private void init(SJstupExecuter executer) {
		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");

		this.exec = executer;

		// 引数「executer」がnullの場合はボタンを非活性にする
		if(this.exec != null) {
			this.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					exec.execute();
				}
			});
		} else {
			this.setEnabled(false);
		}

		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}

	/**
	 * The base constructor requests the image paths and the tooltip ID before this class's fields
	 * exist, so they return only literals and constants.
	 */
	@Override
	protected String getDefaultImgPath() {
		return "img/stup/button/cancel_btn_default.png";
	}

	@Override
	protected String getOverImgPath() {
		return "img/stup/button/cancel_btn_over.png";
	}

	@Override
	protected String getDownImgPath() {
		return "img/stup/button/cancel_btn_down.png";
	}

	@Override
	protected String getToolTipID() {
		// ツールチップ文言を設定する。
		return MESSAGE_ID_TOOLTIP;
	}
}
