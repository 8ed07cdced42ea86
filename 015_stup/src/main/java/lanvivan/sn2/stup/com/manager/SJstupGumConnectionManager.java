package lanvivan.sn2.stup.com.manager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import lanvivan.sn2.stup.com.SJstupException;
import lanvivan.sn2.stup.com.data.SJstupGUMRequestData;
import lanvivan.sn2.stup.com.data.SJstupGUMResponseData;

/**
 * GUM（コントローラの保守用 HTTP インターフェース）との通信を行うクラスです。
 * <pre>
 *   要求は JSON にして http://[GUMのアドレス]/gum/api に POST し、JSON の応答を受け取ります。
 *   GUM のアドレスは設定ファイル（GUM1Address、GUM2Address）から読み、1 台目に接続できない場合は 2 台目に送ります。
 *   GUM の保守アカウントのパスワードは暗号化（SHA-256）した状態で扱います。
 * </pre>
 */
public class SJstupGumConnectionManager {

	/** クラス名 */
	private static final String CLASSNAME = "SJstupGumConnectionManager";

	/** 要求の送信先パス */
	private static final String REQUEST_PATH = "/gum/api";

	/** 接続タイムアウト（ミリ秒） */
	private static final int CONNECT_TIMEOUT = 10000;

	/** 応答タイムアウト（ミリ秒） */
	private static final int READ_TIMEOUT = 120000;

	/** 保守アカウントの初期パスワード */
	private static final String INITIAL_PASSWORD = "maintenance";

	/** エラーコード：どの GUM とも通信できない */
	private static final String CODE_CONNECTION_ERROR = "21645-005008";

	/** エラーコード：GUM が要求を受け付けない */
	private static final String CODE_REQUEST_ERROR = "21645-005010";

	/** GUM のアドレス（ホスト名または IP アドレス、「:ポート番号」付きも可）。[0]:CTL1、[1]:CTL2 */
	public static String[] gumIP = { "", "" };

	/** GUM が保持している（暗号化済みの）パスワード。null の場合は初期パスワード */
	private static String encryptedPass = null;

	/**
	 * GUM に要求を送り、応答を返します。
	 *
	 * @param reqdata 要求
	 * @return 応答
	 * @throws SJstupException どの GUM とも通信できない、または GUM が要求を受け付けない場合
	 */
	public static SJstupGUMResponseData gumRequest(SJstupGUMRequestData reqdata) throws SJstupException {
		String request = reqdata.getService() + "/" + reqdata.getAction();
		SJstupApplicationManager.putLog(CLASSNAME, "gumRequest", "Start(" + request + ").");
		for (int i = 0; i < gumIP.length; i++) {
			if (gumIP[i] == null || gumIP[i].length() == 0) {
				continue;
			}
			HttpURLConnection con = null;
			try {
				con = (HttpURLConnection)new URL("http://" + gumIP[i] + REQUEST_PATH).openConnection();
				con.setConnectTimeout(CONNECT_TIMEOUT);
				con.setReadTimeout(READ_TIMEOUT);
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = con.getOutputStream();
				try {
					out.write(reqdata.getJSONData().getBytes("UTF-8"));
				} finally {
					out.close();
				}
				int status = con.getResponseCode();
				String body = read(status < 400 ? con.getInputStream() : con.getErrorStream());
				if (status != HttpURLConnection.HTTP_OK) {
					SJstupApplicationManager.putLog(CLASSNAME, "gumRequest", "GUM" + (i + 1) + " refused " + request
							+ " (HTTP " + status + "): " + body);
					throw SJstupApplicationManager.createException(CODE_REQUEST_ERROR);
				}
				SJstupApplicationManager.putLog(CLASSNAME, "gumRequest", "End(GUM" + (i + 1) + ").");
				return new SJstupGUMResponseData(body);
			} catch (IOException e) {
				// 接続できない GUM は飛ばして次の GUM に送る
				SJstupApplicationManager.putError(CLASSNAME, "gumRequest", "GUM" + (i + 1) + "(" + gumIP[i] + ") failed", e);
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
		}
		throw SJstupApplicationManager.createException(CODE_CONNECTION_ERROR);
	}

	/**
	 * GUM の設定変更のロックを取得または解放します。
	 *
	 * @param lock 取得する場合 true、解放する場合 false
	 * @throws SJstupException GUM が要求を受け付けない場合
	 */
	public static void lock(boolean lock) throws SJstupException {
		SJstupGUMRequestData reqdata = new SJstupGUMRequestData();
		reqdata.setService("Lock");
		reqdata.setAction(lock ? "lock" : "unlock");
		gumRequest(reqdata);
	}

	/**
	 * GUM が保持している現在のパスワード（暗号化済み）を作成します。
	 *
	 * @return 暗号化されたパスワード
	 */
	public static String createPassword() {
		if (encryptedPass == null) {
			return encryptPassword(INITIAL_PASSWORD);
		}
		return encryptedPass;
	}

	/**
	 * GUM に設定した（暗号化済みの）パスワードを保持します。
	 *
	 * @param pass 暗号化されたパスワード
	 */
	public static void setEncryptedPass(String pass) {
		encryptedPass = pass;
	}

	/**
	 * パスワードを暗号化します（SHA-256 の 16 進表記）。
	 *
	 * @param password パスワード
	 * @return 暗号化されたパスワード
	 */
	public static String encryptPassword(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// SHA-256 と UTF-8 は必ず使用できる
			throw new IllegalStateException(e);
		}
	}

	/**
	 * ストリームを最後まで読み、UTF-8 の文字列にします。
	 */
	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
