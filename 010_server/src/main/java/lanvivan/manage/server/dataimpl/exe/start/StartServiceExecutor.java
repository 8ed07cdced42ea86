/*
 * Runs the checks that gate starting a managed environment, then hands the start to that
 * environment's state controller. startService calls preCheck first. preCheck throws a
 * DKCManServerException at the first rule that fails: unregistered ID, blocked service state, too
 * many concurrent runs or mixed multi-run settings, a bad MPC IP, low memory while others run, or
 * failure to write the IP file. So the controller is reached only when every check passes.
 * chkStartNum counts running environments from the managed list inherited from
 * ServiceExecutorBase.
 */
package lanvivan.manage.server.dataimpl.exe.start;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.IPAddr;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.log.DKCManServerLogger;
import lanvivan.manage.server.dataimpl.com.util.DKCManServerUtility;
import lanvivan.manage.server.dataimpl.com.util.ResourceAccessor;
import lanvivan.manage.server.dataimpl.exe.ServiceExecutorBase;
import lanvivan.manage.server.dataimpl.service.ServiceControllerManager;
import lanvivan.manage.server.dataimpl.service.ServiceStateController;

/**
 * 環境開始サービス処理<br>
 * 対象環境を開始する。<br>
 *
 */
public class StartServiceExecutor extends ServiceExecutorBase {

	/** このクラスの Logger */
	private static final DKCManServerLogger LOGGER = DKCManServerLogger.getLogger(StartServiceExecutor.class.getSimpleName());

	/**
	 * Lazily created single instance; getInstance is synchronized, so concurrent first calls still
	 * build only one.
	 */
	private static StartServiceExecutor INSTANCE;

	private StartServiceExecutor() {}

	public static synchronized StartServiceExecutor getInstance() {
		if(INSTANCE == null)
			INSTANCE = new StartServiceExecutor();
		return INSTANCE;
	}

	/**
	 * 指定された{@code id}に紐づく対象環境を開始する。<br />
	 * @param id サービスID
	 * @throws DKCManServerException 例外発生時。
	 */
	public synchronized void startService(String id) throws DKCManServerException {
		// preCheck either returns true or throws, so a failed check stops the start before the
		// controller is fetched. Because this method is synchronized, starts through this executor
		// run their checks one at a time.
		preCheck(id);
		LOGGER.info("startService", "Try to start : " + id);
		ServiceStateController controller = ServiceControllerManager.getInstance().getController(id);
		controller.startService();
	}

	/**
	 * 紐づく対象サービスに対し開始を実行して良いかを判定する。<br />
	 * @param id 対象サービスID
	 * @return true:開始して良い。false:上記以外。
	 * @throws DKCManServerException 例外処理
	 */
	public boolean preCheck(String id) throws DKCManServerException {
		// 既にこのIDが追加されていることのチェック
		if (!containsId(id)) {
			String logMessage = "The specified ID is not registered : " + id;
			LOGGER.info("preCheck()", logMessage);
			DKCManServerUtility.throwDKCManServerException(logMessage, "005001");
		}

		// サービス状態のチェック(開始できない状態の場合に例外を発生させる。)
		switch (this.getServiceState(id)) {
			// States -1, 3, 6 and 7 reject the start with the codes shown; any other state falls
			// through to the later checks.
			case -1: DKCManServerUtility.throwDKCManServerException("005001"); break;
			case 3 : DKCManServerUtility.throwDKCManServerException("005021"); break;
			case 6 : DKCManServerUtility.throwDKCManServerException("005021"); break;
			case 7 : DKCManServerUtility.throwDKCManServerException("005020"); break;
		}

		// 開始実行制御(同時実行可能数を超えないこと)
		int startCount = chkStartNum(id);

		// 該当環境のMPCIPアドレスを取得する。
		ManagedDKCInfo info = this.getManagedDKCInfo(id);
		// The MPC address must be well formed. Unless the IP check is disabled in the DKC list
		// settings, it must also be an address ResourceAccessor accepts.
		IPAddr addr = info.getMpcIP();
		// IPアドレスが正しくない場合
		if(!addr.isCorrect()) {
			DKCManServerUtility.throwDKCManServerException("005025");
		}
		// 該当環境が保持するIPが指定されたIPアドレスでない場合。
		// (チェック無効設定時は除外する。)
		if(!DKCListManager.getInstance().isNotCheckStartIP() && !ResourceAccessor.isSpecifiedIPAddress(addr.getAddr())) {
			DKCManServerUtility.throwDKCManServerException("005026");
		}

		// Memory is checked only when this check is enabled and at least one other environment is
		// already running, so the first start never runs it.
		if (!DKCListManager.getInstance().isNotCheckStatrMem()) {
			// 他の環境が既に開始されていた場合。
			if(startCount > 0) {
				DKCManServerUtility.checkMemoryForStart(); // メモリ残量のチェック。
			}
		}

		// A failure writing the IP file is logged with the ID and rethrown unchanged.
		try {
			// DKC-200用に自身のIPアドレスを出力
			DKCManServerUtility.writeMPCIPAddressFile(info);
		} catch (DKCManServerException ex) {
			LOGGER.error("preCheck()", "Failed to output own IPAddress : " + id, ex);
			throw ex;
		}

		return true;
	}

	/**
	 * 環境開始の可能数をチェックする。<br />
	 * @param type 対象サービスID
	 * @return 既に開始されているサービスの数。
	 * @throws DKCManServerException 例外発生時。
	 */
	public int chkStartNum(String type) throws DKCManServerException {
		// 重複動作許可有無(環境種別)を取得する。
		boolean canDup = DKCManServerUtility.isMultiSupported(type);
		// The limit is the configured maximum for types that allow multiple runs, and 1 otherwise.
		// E.g. with a maximum of 3 and two other environments running, count is 2 and the start
		// passes; a third would give 3 >= 3 and throw.
		int cntMax = 0;
		if(canDup) {
			cntMax = DKCListManager.getInstance().getMaxExe();
		}else {
			// 重複動作不可の場合、最大数が1になる。
			cntMax = 1;
		}
		int count = 0;
		// 現在動作中の環境を数える。
		for(ManagedDKCInfo info : this.getManagedDKCInfoList()) {
			// 動作中のステータスコードの場合
			if(DKCManServerUtility.isProcessing(info.getStatus())) {
				// 該当種別の重複実行フラグを取得する。開始中のサービス種別との重複実行が可能かをチェックする。
				boolean cDup = DKCManServerUtility.isMultiSupported(info.getDkcId());
				// 今まで開始しているサービス・開始するサービスの重複実行可能有無のチェック
				if((canDup ^ cDup)) {
					// The XOR throws when exactly one of the new and the running environment
					// allows multiple runs, so single-run and multi-run environments are never
					// mixed. The target's own entry is included in this check if it shows a
					// running status.
					DKCManServerUtility.throwDKCManServerException("005034");
				}
				// 自分以外の場合にカウントを増やす。
				if(!type.equals(info.getDkcId())) {
					// The target's own entry is checked for compatibility above but never counted
					// toward the limit.
					count++;
				}
			}
		}
		// For a single-run type cntMax is 1, so one other running environment (count 1) already
		// rejects the start.
		if(count >= cntMax) {
			// 同時実行可能数を超えるためエラー。
			DKCManServerUtility.throwDKCManServerException("005019");
		}
		return count;
	}
}
