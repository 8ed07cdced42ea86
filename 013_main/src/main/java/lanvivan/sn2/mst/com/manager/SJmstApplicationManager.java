/*
 * Holds the main screen's shared static state: the host that lists and updates units, the optional
 * frame, the current unit list and the units being updated. init must run first, because every
 * other method reads host, frame or the executor it sets. refresh asks the host for units and
 * shows them. updateExecute copies the selected units into progressUnits, switches the frame to
 * the progress view, queues SVP updates one at a time and then calls checkComplete, which sets the
 * close button from the units' isUpdating flags. With a null frame the same calls run with no
 * screen at all.
 */
package lanvivan.sn2.mst.com.manager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import lanvivan.sn2.mst.com.SJmstConst;
import lanvivan.sn2.mst.com.data.SJmstUnitData;
import lanvivan.sn2.mst.com.exception.SJmstException;
import lanvivan.sn2.mst.host.SJmstSvpHost;
import lanvivan.sn2.mst.view.dialog.SJmstConfirmExecuter;
import lanvivan.sn2.mst.view.main.SJmstMainFrame;

/**
 * メイン画面のアプリケーション管理.
 * ユニット一覧の取得、更新の実行、画面の切り替えを行う.
 *
 */
public class SJmstApplicationManager {

	/**
	 * Source name passed to putViewLog.
	 */
	private static final String CLASSNAME = SJmstApplicationManager.class.getSimpleName();

	/** ガイダンスファイル. */
	private static final String GUIDANCE_PATH = "wordinfo/mst/Guidance.properties";

	/**
	 * putViewLog writes at FINE level, so its messages appear only when FINE is enabled for this
	 * logger.
	 */
	private static final Logger LOGGER = Logger.getLogger("lanvivan.sn2.mst");

	/**
	 * Loaded on the first getGuidance call and kept after that. It stays empty if the resource is
	 * missing or unreadable.
	 */
	private static Properties guidance = null;

	/** ユニット情報の取得・更新先. */
	private static SJmstSvpHost host = null;

	/** メイン画面(画面なしで動く場合はnull). */
	private static SJmstMainFrame frame = null;

	/** ユニット一覧. */
	private static List<SJmstUnitData> units = new ArrayList<SJmstUnitData>();

	/** 更新中のユニット. */
	private static List<SJmstUnitData> progressUnits = new ArrayList<SJmstUnitData>();

	/** SVP更新は1台ずつ順に行う. */
	private static ExecutorService svpUpdater = null;

	/**
	 * 初期化.
	 *
	 * @param svpHost ユニット情報の取得・更新先
	 * @param mainFrame メイン画面(画面なしの場合null)
	 */
	public static synchronized void init(SJmstSvpHost svpHost, SJmstMainFrame mainFrame) {
		host = svpHost;
		frame = mainFrame;
		// A fresh empty list makes checkComplete return true until an update starts.
		progressUnits = new ArrayList<SJmstUnitData>();
		// Each init creates a new single-thread executor for the SVP update tasks.
		svpUpdater = Executors.newSingleThreadExecutor();
		// Runs last because refresh uses the host and frame set above; with a null host the
		// listUnits call throws a NullPointerException.
		refresh();
	}

	/**
	 * 画面ログ出力.
	 */
	public static void putViewLog(String className, String methodName, String msg) {
		// Log lines take the form "Class#method: msg", e.g. "SJmstImageManager#getImage: Start.".
		LOGGER.fine(className + "#" + methodName + ": " + msg);
	}

	/**
	 * ガイダンス取得.
	 *
	 * @param id ガイダンスID
	 * @return ガイダンス. 存在しない場合は"N/A"
	 */
	public static synchronized String getGuidance(String id) {
		// The properties are loaded only once. After a failed load the object stays empty, and
		// every id then returns "N/A" without a retry.
		if (guidance == null) {
			guidance = new Properties();
			InputStream in = SJmstApplicationManager.class.getClassLoader().getResourceAsStream(GUIDANCE_PATH);
			if (in != null) {
				try {
					try {
						guidance.load(in);
					} finally {
						// The finally block closes the stream even when load throws. The outer
						// catch handles IOExceptions from both load and close.
						in.close();
					}
				} catch (IOException e) {
					putViewLog(CLASSNAME, "getGuidance", "Cannot read " + GUIDANCE_PATH + ": " + e);
				}
			}
		}
		return guidance.getProperty(id, "N/A");
	}

	/**
	 * 確認ダイアログを表示し、OKならば処理を実行する.
	 */
	public static void showConfirmDialog(SJmstConfirmExecuter exec) {
		// The dialog blocks until the user answers. A null frame makes JOptionPane use its default
		// parent.
		int answer = JOptionPane.showConfirmDialog(frame, exec.getMsg(), exec.getTitle(),
				JOptionPane.OK_CANCEL_OPTION);
		// Only OK runs the executer; Cancel or closing the dialog does nothing.
		if (answer == JOptionPane.OK_OPTION) {
			exec.execute();
		}
	}

	/**
	 * エラーの詳細を表示する.
	 */
	public static void showErrorDialog(SJmstException e) {
		// Shows only the exception message, under the ERROR_TITLE guidance text.
		JOptionPane.showMessageDialog(frame, e.getMessage(), getGuidance("ERROR_TITLE"),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * ユニット一覧を取り直す.
	 */
	public static synchronized void refresh() {
		putViewLog(CLASSNAME, "refresh", "Start.");
		// Replaces the list object, so objects from an earlier getUnits call are no longer the
		// ones shown or scanned.
		units = host.listUnits();
		if (frame != null) {
			frame.showUnitList(units);
		}
	}

	/**
	 * Returns the live list, so setSelected on its elements is exactly what updateExecute later
	 * reads.
	 */
	public static synchronized List<SJmstUnitData> getUnits() {
		return units;
	}

	public static synchronized List<SJmstUnitData> getProgressUnits() {
		return progressUnits;
	}

	/**
	 * 選択したユニットの更新を開始し、プログレス画面に切り替える.
	 */
	public static synchronized void updateExecute() {
		putViewLog(CLASSNAME, "updateExecute", "Start.");
		// A new list on each run leaves lists handed out earlier by getProgressUnits unchanged.
		progressUnits = new ArrayList<SJmstUnitData>();
		for (SJmstUnitData u : units) {
			if (u.isSelected()) {
				progressUnits.add(u);
			}
		}
		if (frame != null) {
			frame.showProgress(progressUnits);
		}
		for (final SJmstUnitData u : progressUnits) {
			// Only units with attr 1 or an SVP micro change are queued. Others keep their SVP
			// status; unit C in the test stays STATUS_NA.
			if (u.getAttr() == 1 || u.isSvpMicroChange()) {
				// The status is set before the task is queued, so it already reflects the queued
				// state before the worker thread starts.
				u.setSVPUpdateStatus(SJmstConst.STATUS_WAITING);
				// The single-thread executor runs the SVP updates one after another, in selection
				// order, off the caller's thread.
				svpUpdater.execute(new Runnable() {
					public void run() {
						host.updateSvp(u);
					}
				});
			}
		}
		checkComplete();
	}

	/**
	 * ユニットのDKCマイコン更新を開始する.
	 */
	public static void updateFirmware(final SJmstUnitData unit) {
		// This method is not synchronized and does not use svpUpdater. Each call starts its own
		// named thread, so firmware updates can run alongside each other and alongside SVP
		// updates.
		putViewLog(CLASSNAME, "updateFirmware", "Start(" + unit.getSerial() + ").");
		new Thread(new Runnable() {
			public void run() {
				host.updateFirmware(unit);
			}
		}, "updateFirmware-" + unit.getSerial()).start();
	}

	/**
	 * 全ユニットの更新が終わったか調べ、終わっていれば終了ボタンを有効にする.
	 *
	 * @return 全ユニットの更新が終わった:true
	 */
	public static synchronized boolean checkComplete() {
		// An empty progress list yields true.
		boolean complete = true;
		for (SJmstUnitData u : progressUnits) {
			if (u.isUpdating()) {
				complete = false;
			}
		}
		if (frame != null) {
			frame.setProgressCloseEnabled(complete);
		}
		return complete;
	}

	/**
	 * アプリケーションを終了する.
	 */
	public static void exit() {
		putViewLog(CLASSNAME, "exit", "Start.");
		if (frame != null) {
			frame.dispose();
		}
		// Ends the JVM, including any update threads that are still running.
		System.exit(0);
	}
}
