/*
 * Static controller of the setup tool. It moves the Swing screens from title to input to progress
 * to complete, through the frame stored by setTopFrame. It also runs the settings on the worker
 * thread started by inputApply, and shows dialogs. State is shared in static fields: inputData is
 * written by inputApply and read by progressProcess, and svpConfirmed is written by the dialog's
 * OK. runOnScreen uses invokeAndWait, so the worker waits until each screen change or dialog
 * finishes. Without a frame, screen and dialog calls only log. inputApply is the exception: it
 * uses the frame directly.
 */
package lanvivan.sn2.stup.com.manager;

import javax.swing.SwingUtilities;

import lanvivan.sn2.sdl.com.util.SJsdlLogUty;
import lanvivan.sn2.stup.com.SJstupException;
import lanvivan.sn2.stup.com.data.SJstupInputData;
import lanvivan.sn2.stup.com.manager.process.SJstupSettingProcess;
import lanvivan.sn2.stup.view.base.SJstupMainPanel;
import lanvivan.sn2.stup.view.base.SJstupTopFrame;
import lanvivan.sn2.stup.view.complete.SJstupCompleteCloseConfirmExecuter;
import lanvivan.sn2.stup.view.dialog.SJstupConfirmDialog;
import lanvivan.sn2.stup.view.dialog.SJstupConfirmExecuter;
import lanvivan.sn2.stup.view.dialog.SJstupErrorDialog;
import lanvivan.sn2.stup.view.dialog.SJstupMessageDialog;
import lanvivan.sn2.stup.view.input.SJstupInputPanel;
import lanvivan.sn2.stup.view.input.parts.SJstupInputCancelConfirmExecuter;
import lanvivan.sn2.stup.view.progress.SJstupProgressNetworkConfirmExecuter;
import lanvivan.sn2.stup.view.progress.SJstupProgressPanel;
import lanvivan.sn2.stup.view.progress.SJstupProgressTask;
import lanvivan.sn2.stup.view.title.SJstupTitlePushStartConfirmExecuter;

/**
 * セットアップツールのアプリケーション管理クラスです。
 * <pre>
 *   画面の切り替え（タイトル → 入力 → 進捗 → 完了）、確認・エラーダイアログの表示、
 *   設定処理（GUM のパスワードとネットワーク、SVP のネットワーク）の実行、ログ出力を行います。
 * </pre>
 */
public class SJstupApplicationManager {

	/** クラス名 */
	private static final String CLASSNAME = "SJstupApplicationManager";

	/** 画面ID：タイトル */
	private static final int SCREEN_TITLE = 0;
	/** 画面ID：入力 */
	private static final int SCREEN_INPUT = 1;
	/** 画面ID：進捗 */
	private static final int SCREEN_PROGRESS = 2;
	/** 画面ID：完了 */
	private static final int SCREEN_COMPLETE = 3;

	/** 進捗：パスワード設定 */
	private static final int TASK_CHG_PASS = 0;
	/** 進捗：GUM のネットワーク設定 */
	private static final int TASK_NET_GUM = 1;
	/** 進捗：SVP のネットワーク設定 */
	private static final int TASK_NET_SVP = 2;

	/** 既定のメッセージID（予期しないエラー） */
	private static final String CODE_DEFAULT = "21041-005000";
	/** メッセージID：パスワードと再入力パスワードが一致しない */
	private static final String CODE_PASSWORD_MISMATCH = "21645-007001";

	/** GUM の設定（パスワード、ネットワーク）を行うか */
	public static boolean setGUM = true;
	/** SVP のネットワーク設定を行うか */
	public static boolean setSVP = true;
	/** DKC マネージャの設定を行うか */
	public static boolean setDKCM = true;

	/** デモモード（装置の設定を行わない） */
	private static boolean demoMode = false;

	/** トップフレーム */
	private static SJstupTopFrame topFrame = null;

	/** 適用する入力内容 */
	private static SJstupInputData inputData = null;

	/** SVP のネットワーク設定の確認が済んだか */
	private static boolean svpConfirmed = false;

	// =========================================================================
	// ===== ログ・文言・エラー
	// =========================================================================

	public static void putLog(String className, String methodName, String message) {
		// Logging goes through SJsdlLogUty, so it uses the function name set there.
		SJsdlLogUty.putLog(className, methodName, message);
	}

	public static void putDebugLog(String className, String methodName, String message) {
		SJsdlLogUty.putDebugLog(className, methodName, message);
	}

	public static void putError(String className, String methodName, String message, Throwable e) {
		SJsdlLogUty.putError(className, methodName, message, e);
	}

	/**
	 * @param id 文言ID
	 * @return 文言（なければ "N/A"）
	 */
	public static String getGuidance(String id) {
		return SJstupWordManager.getGuidance(id);
	}

	/**
	 * メッセージIDのエラー情報を作成します。
	 *
	 * @param code メッセージID（null の場合は既定のメッセージID）
	 * @return エラー情報
	 */
	public static SJstupException createException(String code) {
		// A null code uses the default "unexpected error" code.
		if (code == null) {
			code = CODE_DEFAULT;
		}
		SJstupException e = new SJstupException();
		// The message, measure and icon are all looked up with the same code.
		e.setCode(code);
		e.setMessage(SJstupWordManager.getMessage(code));
		e.setSubMessage(SJstupWordManager.getMeasure(code));
		e.setIconID(SJstupWordManager.getIconID(code));
		return e;
	}

	/**
	 * @return 既定のメッセージID（予期しないエラー）のエラー情報
	 */
	public static SJstupException createException() {
		return createException(null);
	}

	/**
	 * @param isDemo デモモードの場合 true
	 */
	public static void setDemoMode(boolean isDemo) {
		demoMode = isDemo;
	}

	// =========================================================================
	// ===== 画面
	// =========================================================================

	/**
	 * @param frame トップフレーム
	 */
	public static void setTopFrame(SJstupTopFrame frame) {
		topFrame = frame;
	}

	/**
	 * タイトル画面の開始ボタン押下時処理：確認メッセージを表示します。
	 */
	public static void pushStartButton() {
		putLog(CLASSNAME, "pushStartButton", "Start.");
		// false selects the OK-only message dialog. Its OK leads to pushStartButtonExecute.
		showDialog(new SJstupTitlePushStartConfirmExecuter(), false);
	}

	/**
	 * 確認メッセージの OK 押下時処理：入力画面を表示します。
	 */
	public static void pushStartButtonExecute() {
		putLog(CLASSNAME, "pushStartButtonExecute", "Start.");
		setScreen(SCREEN_INPUT);
	}

	/**
	 * 入力画面の適用ボタン押下時処理：パスワードが一致すれば進捗画面に移り、設定処理を開始します。
	 */
	public static void inputApply() {
		putLog(CLASSNAME, "inputApply", "Start.");
		// Index SCREEN_INPUT (1) into the main panel's contents. The cast holds only while that
		// list's order matches the screen ids. This fails with NullPointerException when no frame
		// is set.
		SJstupInputPanel panel = (SJstupInputPanel)getMainPanel().getContents().get(SCREEN_INPUT);
		SJstupInputData data = panel.getInputData();
		// Both values are encrypted forms, as SJstupInputData stores them.
		if (!data.getPassword().equals(data.getRePassword())) {
			putLog(CLASSNAME, "inputApply", "Passwords do not match.");
			// Clears the password fields so they are typed again before the next apply.
			panel.deletePassword();
			showErrorDialog(createException(CODE_PASSWORD_MISMATCH), false);
			return;
		}
		// Stored before the thread starts, so progressProcess reads this input.
		inputData = data;
		setScreen(SCREEN_PROGRESS);
		new SJstupSettingProcess(0).start();
		putLog(CLASSNAME, "inputApply", "End.");
	}

	/**
	 * 入力画面のキャンセルボタン押下時処理：終了の確認ダイアログを表示します。
	 */
	public static void inputCancel() {
		putLog(CLASSNAME, "inputCancel", "Start.");
		showDialog(new SJstupInputCancelConfirmExecuter(), true);
	}

	/**
	 * 設定処理（{@link SJstupSettingProcess} のスレッドで実行）。
	 * <pre>
	 *   GUM のパスワードとネットワーク、SVP のネットワーク（確認メッセージの後）を順に設定し、完了画面に移ります。
	 *   失敗した項目は進捗画面でエラーになり、例外を投げます。
	 * </pre>
	 *
	 * @throws SJstupException 設定に失敗した場合
	 */
	public static void progressProcess() throws SJstupException {
		putLog(CLASSNAME, "progressProcess", "Start.");
		SJstupInputData data = inputData;
		// Tracks the step being run, so the catch marks that row as the error.
		int task = TASK_CHG_PASS;
		try {
			if (setGUM) {
				setTaskStatus(TASK_CHG_PASS, SJstupProgressTask.STATUS_EXEC);
				if (!demoMode) {
					SJstupGumFunctionManager.chgPassword(data);
				}
				setTaskStatus(TASK_CHG_PASS, SJstupProgressTask.STATUS_COMP);

				task = TASK_NET_GUM;
				setTaskStatus(TASK_NET_GUM, SJstupProgressTask.STATUS_EXEC);
				if (!demoMode) {
					// Only a thrown exception from this call matters here; it marks the GUM
					// network row as an error.
					SJstupGumFunctionManager.isIPV4DisableAvailable();
					SJstupGumFunctionManager.setGUMIPAddress(data);
				}
				setTaskStatus(TASK_NET_GUM, SJstupProgressTask.STATUS_COMP);
			}
			if (setSVP) {
				task = TASK_NET_SVP;
				// SVP のアドレスが変わると接続が切れるため、先に確認メッセージを表示する
				svpConfirmed = false;
				showDialog(new SJstupProgressNetworkConfirmExecuter(), false);
				if (svpConfirmed) {
					setTaskStatus(TASK_NET_SVP, SJstupProgressTask.STATUS_EXEC);
					if (!demoMode) {
						SJstupNetworkSettingManager.setNetWorkSetting(data);
					}
					setTaskStatus(TASK_NET_SVP, SJstupProgressTask.STATUS_COMP);
				}
			}
		} catch (SJstupException e) {
			// Only SJstupException marks a row. Other runtime exceptions pass through with no row
			// marked.
			setTaskStatus(task, SJstupProgressTask.STATUS_ERROR);
			throw e;
		}
		// Also reached when setGUM and setSVP are both false.
		setScreen(SCREEN_COMPLETE);
		putLog(CLASSNAME, "progressProcess", "End.");
	}

	/**
	 * SVP のネットワーク設定の確認メッセージの OK 押下時処理。
	 */
	public static void progressConfirmExecute() {
		putLog(CLASSNAME, "progressConfirmExecute", "Start.");
		svpConfirmed = true;
	}

	/**
	 * 完了画面の閉じるボタン押下時処理：終了の確認ダイアログを表示します。
	 */
	public static void completeClose() {
		putLog(CLASSNAME, "completeClose", "Start.");
		showDialog(new SJstupCompleteCloseConfirmExecuter(), true);
	}

	/**
	 * 完了画面の終了確認の確定押下時処理：アプリケーションを終了します。
	 */
	public static void completeCloseConfirm() {
		putLog(CLASSNAME, "completeCloseConfirm", "Start.");
		exit();
	}

	/**
	 * エラーダイアログを表示します（画面がない場合はログだけ出力します）。
	 *
	 * @param e エラー情報
	 * @param isFatal 閉じるボタンでアプリケーションを終了する場合 true
	 */
	public static void showErrorDialog(final SJstupException e, final boolean isFatal) {
		// Logged before the frame check, so the code is recorded even without a screen.
		putLog(CLASSNAME, "showErrorDialog", "Start(code=" + e.getCode() + ", fatal=" + isFatal + ").");
		if (topFrame == null) {
			return;
		}
		runOnScreen(new Runnable() {
			@Override
			public void run() {
				new SJstupErrorDialog(topFrame, e, isFatal).setVisible(true);
			}
		});
	}

	/**
	 * アプリケーションを終了します。
	 */
	public static void exit() {
		putLog(CLASSNAME, "exit", "Start.");
		System.exit(0);
	}

	// =========================================================================
	// ===== private
	// =========================================================================

	/**
	 * @return メインパネル
	 */
	private static SJstupMainPanel getMainPanel() {
		// Throws NullPointerException without a frame. The screen helpers call this only after
		// their null check.
		return topFrame.getMainPanel();
	}

	/**
	 * 表示する画面を切り替えます（画面がない場合は何もしません）。
	 */
	private static void setScreen(final int screen) {
		putLog(CLASSNAME, "setScreen", "Screen=" + screen);
		if (topFrame == null) {
			return;
		}
		runOnScreen(new Runnable() {
			@Override
			public void run() {
				try {
					getMainPanel().setScreen(screen);
				} catch (Exception e) {
					// A failed switch is logged and not rethrown, so the caller goes on.
					putError(CLASSNAME, "setScreen", "error occured", e);
				}
			}
		});
	}

	/**
	 * 進捗画面の項目の状態を変更します（画面がない場合は何もしません）。
	 */
	private static void setTaskStatus(final int task, final int status) {
		putLog(CLASSNAME, "setTaskStatus", "Task=" + task + ", Status=" + status);
		if (topFrame == null) {
			return;
		}
		runOnScreen(new Runnable() {
			@Override
			public void run() {
				SJstupProgressPanel panel = (SJstupProgressPanel)getMainPanel().getContents().get(SCREEN_PROGRESS);
				// The task id is used as an index, so the TASK_* values must match the order of
				// the progress panel's task list.
				panel.getProgressField().getTasks().get(task).setStatus(status);
			}
		});
	}

	/**
	 * 確認ダイアログ（確定・キャンセル）またはメッセージダイアログ（OK）を表示し、閉じられるまで待ちます
	 * （画面がない場合は表示しません）。
	 */
	private static void showDialog(final SJstupConfirmExecuter exec, final boolean confirm) {
		if (topFrame == null) {
			return;
		}
		runOnScreen(new Runnable() {
			@Override
			public void run() {
				if (confirm) {
					new SJstupConfirmDialog(topFrame, exec).setVisible(true);
				} else {
					new SJstupMessageDialog(topFrame, exec).setVisible(true);
				}
			}
		});
	}

	/**
	 * 画面のスレッドで処理を実行し、終わるまで待ちます。
	 */
	private static void runOnScreen(Runnable runnable) {
		// On the event thread the work runs directly, because invokeAndWait throws an Error when
		// called from that thread.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(runnable);
		} catch (Exception e) {
			// An interrupt or a failure in the runnable is only logged. For a dialog, this can
			// leave svpConfirmed false.
			putError(CLASSNAME, "runOnScreen", "error occured", e);
		}
	}
}
