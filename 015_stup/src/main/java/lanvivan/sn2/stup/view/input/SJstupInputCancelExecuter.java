/*
 * Runs the input screen's end button: execute writes a start log entry, calls
 * SJstupApplicationManager.inputCancel, then writes an end log entry. It mirrors the apply
 * executer, with only the manager call changed.
 */
package lanvivan.sn2.stup.view.input;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupExecuter;

/**
 * 終了ボタン実行クラス
 * <pre>
 *   入力画面の終了ボタン押下時の処理です。
 * </pre>
 *
 */
public class SJstupInputCancelExecuter implements SJstupExecuter {

	/** クラス名 */
	private static final String CLASSNAME = "SJstupInputCancelExecuter";

	// =========================================================================
	// ===== コンストラクタ
	// =========================================================================

	/**
	 * コンストラクタ
	 */
	public SJstupInputCancelExecuter() {
		// Only logs creation, since there are no fields to set up.
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupInputCancelExecuter", "Created.");
	}

	// =========================================================================
	// ===== public
	// =========================================================================

	/**
	 * 終了ボタン押下時処理
	 * {@inheritDoc}
	 */
	@Override
	public boolean execute() {

		// ***** ログ開始

		SJstupApplicationManager.putLog(CLASSNAME, "execute", "Start.");

		// ***** 終了

		SJstupApplicationManager.inputCancel();

		// ***** ログ終了

		SJstupApplicationManager.putLog(CLASSNAME, "execute", "End(True).");

		// Always true, whatever inputCancel did; there is no failure path here.
		return true;
	}

}
