/*
 * Process state of one module with optional error details. A new instance has status 0 and error
 * code "0". setError replaces the status and all three error fields together.
 */
package lanvivan.manage.server.data;

/**
 * 管理対象DKCの1モジュール(ASSIST、SMI等)のプロセス状態です。<br />
 * 状態: 0:停止 1:動作中 2:開始中 3:停止中 4:開始失敗 5:異常
 */
public class DKCProcessStatus {

	private final String moduleId;

	private int status;

	private String msgType = "";

	private String category = "";

	/** エラーコード("0"はエラーなし) */
	private String errorCode = "0";

	public DKCProcessStatus(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public int getStatus() {
		return status;
	}

	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * 状態とエラー情報を設定します。
	 */
	public void setError(int status, String msgType, String category, String errorCode) {
		this.status = status;
		this.msgType = msgType;
		this.category = category;
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		// Error details appear only when the code is not "0": for example ASSIST with status 4 and
		// 215-42 005013 gives "ASSIST:4(215-42: 005013)", while an error-free ASSIST gives
		// "ASSIST:1".
		return moduleId + ":" + status + ("0".equals(errorCode) ? "" : "(" + msgType + "-" + category + ": " + errorCode + ")");
	}
}
