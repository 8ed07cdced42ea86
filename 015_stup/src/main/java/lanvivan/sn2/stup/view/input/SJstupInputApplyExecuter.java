/*
 * Runs the input screen's apply step: execute writes a start log entry, calls
 * SJstupApplicationManager.inputApply, then writes an end log entry. The class keeps no state of
 * its own, so one instance can serve any number of clicks.
 */
package lanvivan.sn2.stup.view.input;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupExecuter;

/**
 * 適用ボタン実行クラス
 * <pre>
 *   入力画面の適用ボタン押下時の処理です。
 * </pre>
 *
 */
public class SJstupInputApplyExecuter implements SJstupExecuter {

	/** クラス名 */
	private static final String CLASSNAME = "SJstupInputApplyExecuter";

	// =========================================================================
	// ===== コンストラクタ
	// =========================================================================

	/**
	 * コンストラクタ
	 */
	public SJstupInputApplyExecuter() {
		// Only logs creation, since there are no fields to set up.
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupInputApplyExecuter", "Created.");
	}

	// =========================================================================
	// ===== public
	// =========================================================================

	/**
	 * 適用ボタン押下時処理
	 * {@inheritDoc}
	 */
	@Override
	public boolean execute() {

		// ***** ログ開始

		SJstupApplicationManager.putLog(CLASSNAME, "execute", "Start.");

		// ***** 入力完了

		SJstupApplicationManager.inputApply();

		// ***** ログ終了

		SJstupApplicationManager.putLog(CLASSNAME, "execute", "End(True).");

		// Always true, whatever inputApply did; this method has no path that reports failure.
		return true;
	}

}
