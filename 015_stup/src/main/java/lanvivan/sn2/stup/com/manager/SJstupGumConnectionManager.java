package lanvivan.sn2.stup.com.manager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import lanvivan.sn2.stup.com.SJstupException;
import lanvivan.sn2.stup.com.data.SJstupGUMRequestData;
import lanvivan.sn2.stup.com.data.SJstupGUMResponseData;

/**
 * GUM（コントローラの保守用インターフェース）との通信を行うクラスです。
 * <pre>
 *   要求は {"header":{"service","action","returnCode"},"body":{...}} の JSON にして
 *   https://[GUMのアドレス]/cgi-bin/easygui.cgi に POST し、同じ形の JSON の応答を受け取ります。
 *   リターンコードの番号が 200000 でない応答はエラーです。
 *   最初の要求の前に保守アカウントで Auth/login し、応答ヘッダの Session-ID を以降の要求に付けます。
 *   設定変更のロックは DKC/lock で取得し、応答の incNumber を付けた DKC/release で解放します。
 *   GUM は自己署名の証明書を使うため、証明書とホスト名は検証しません。
 *   GUM のアドレスは設定ファイル（GUM1Address、GUM2Address）から読み、1 台目に接続できない場合は 2 台目に送ります。
 *   GUM の保守アカウントのパスワードは暗号化（SHA-256）した状態で扱います。
 * </pre>
 */
public class SJstupGumConnectionManager {

	/** クラス名 */
	private static final String CLASSNAME = "SJstupGumConnectionManager";

	/** 要求の送信先パス */
	private static final String REQUEST_PATH = "/cgi-bin/easygui.cgi";

	/** セッション ID の HTTP ヘッダ */
	private static final String SESSION_ID = "Session-ID";

	/** 接続タイムアウト（ミリ秒） */
	private static final int CONNECT_TIMEOUT = 10000;

	/** 応答タイムアウト（ミリ秒） */
	private static final int READ_TIMEOUT = 120000;

	/** 保守アカウント */
	private static final String USER_ID = "maintenance";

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

	/** ログイン中のセッション ID（null：未ログイン）と、その GUM（gumIP の添字） */
	private static String sessionId = null;
	/**
	 * A session belongs to one GUM, so sending to the other GUM forces a new login.
	 */
	private static int sessionGum = -1;

	/** 取得中のロックの incNumber（null：未取得） */
	private static String incNumber = null;

	/**
	 * GUM に要求を送り、応答を返します。ログインしていない GUM には先にログインします。
	 *
	 * @param reqdata 要求
	 * @return 応答
	 * @throws SJstupException どの GUM とも通信できない、または GUM が要求を受け付けない場合
	 */
	public static SJstupGUMResponseData gumRequest(SJstupGUMRequestData reqdata) throws SJstupException {
		String request = reqdata.getService() + "/" + reqdata.getAction();
		SJstupApplicationManager.putLog(CLASSNAME, "gumRequest", "Start(" + request + ").");
		// GUM1 is always tried before GUM2. Null or empty addresses are skipped.
		for (int i = 0; i < gumIP.length; i++) {
			if (gumIP[i] == null || gumIP[i].length() == 0) {
				continue;
			}
			try {
				// Log in when there is no session, or when the session belongs to the other GUM.
				if (sessionId == null || sessionGum != i) {
					login(i);
				}
				HttpURLConnection con = post(i, reqdata);
				// A 401 gets one new login and one resend. A second 401 falls through to the
				// status check below.
				if (con.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					// セッションが切れている（GUM の再起動など）：ログインし直して送り直す
					read(con.getErrorStream());
					login(i);
					con = post(i, reqdata);
				}
				int status = con.getResponseCode();
				// Bodies of 4xx/5xx replies are on the error stream; getInputStream() would throw
				// an IOException instead.
				String body = read(status < 400 ? con.getInputStream() : con.getErrorStream());
				SJstupGUMResponseData respdata = new SJstupGUMResponseData(body);
				// A refusal throws SJstupException, which the catch below does not take, so the
				// other GUM is not tried.
				if (status != HttpURLConnection.HTTP_OK || !respdata.isSucceeded()) {
					SJstupApplicationManager.putLog(CLASSNAME, "gumRequest", "GUM" + (i + 1) + " refused " + request
							+ " (HTTP " + status + "): " + body);
					throw SJstupApplicationManager.createException(CODE_REQUEST_ERROR);
				}
				SJstupApplicationManager.putLog(CLASSNAME, "gumRequest", "End(GUM" + (i + 1) + ").");
				return respdata;
			} catch (IOException e) {
				// 接続できない GUM は飛ばして次の GUM に送る
				SJstupApplicationManager.putError(CLASSNAME, "gumRequest", "GUM" + (i + 1) + "(" + gumIP[i] + ") failed", e);
			}
		}
		// Reached when every configured GUM failed with an IOException, or when no address is
		// configured.
		throw SJstupApplicationManager.createException(CODE_CONNECTION_ERROR);
	}

	/**
	 * 保守アカウントで GUM にログインし、セッション ID を保持します。
	 *
	 * @param gum GUM（gumIP の添字）
	 * @throws SJstupException GUM がログインを受け付けない場合
	 */
	private static void login(int gum) throws SJstupException, IOException {
		// Clearing first keeps post() from sending the old Session-ID with the login. It also
		// leaves the state "not logged in" if the login fails.
		sessionId = null;
		SJstupGUMRequestData reqdata = new SJstupGUMRequestData();
		reqdata.setService("Auth");
		reqdata.setAction("login");
		reqdata.getRequestMap().put("userId", USER_ID);
		reqdata.getRequestMap().put("password", createPassword());
		HttpURLConnection con = post(gum, reqdata);
		int status = con.getResponseCode();
		String body = read(status < 400 ? con.getInputStream() : con.getErrorStream());
		// A login counts only with HTTP 200, a success return code and a Session-ID header.
		if (status != HttpURLConnection.HTTP_OK || !new SJstupGUMResponseData(body).isSucceeded()
				|| con.getHeaderField(SESSION_ID) == null) {
			SJstupApplicationManager.putLog(CLASSNAME, "login", "GUM" + (gum + 1) + " refused the login (HTTP " + status + ")");
			throw SJstupApplicationManager.createException(CODE_REQUEST_ERROR);
		}
		sessionId = con.getHeaderField(SESSION_ID);
		sessionGum = gum;
	}

	/**
	 * 要求を GUM に POST します（ログイン中ならセッション ID を付けます）。
	 */
	private static HttpURLConnection post(int gum, SJstupGUMRequestData reqdata) throws IOException {
		// gumIP may include ":port", which becomes part of the URL authority.
		HttpsURLConnection con = (HttpsURLConnection)new URL("https://" + gumIP[gum] + REQUEST_PATH).openConnection();
		con.setSSLSocketFactory(trustAll().getSocketFactory());
		con.setHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return true;
			}
		});
		// Allows 10 s to connect and 120 s to wait for a reply.
		con.setConnectTimeout(CONNECT_TIMEOUT);
		con.setReadTimeout(READ_TIMEOUT);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		if (sessionId != null) {
			con.setRequestProperty(SESSION_ID, sessionId);
		}
		OutputStream out = con.getOutputStream();
		try {
			// The body is UTF-8, matching the charset in the Content-Type header.
			out.write(reqdata.getJSONData().getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return con;
	}

	/**
	 * GUM の自己署名証明書を受け入れる SSL コンテキストを作成します。
	 */
	private static SSLContext trustAll() throws IOException {
		try {
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(null, new TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, null);
			return ssl;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/**
	 * GUM の設定変更のロック（DKC/lock）を取得、または解放（DKC/release）します。
	 *
	 * @param lock 取得する場合 true、解放する場合 false
	 * @throws SJstupException GUM が要求を受け付けない場合
	 */
	public static void lock(boolean lock) throws SJstupException {
		SJstupGUMRequestData reqdata = new SJstupGUMRequestData();
		reqdata.setService("DKC");
		reqdata.setAction(lock ? "lock" : "release");
		if (!lock) {
			// Sends the incNumber kept from the last successful lock.
			reqdata.getRequestMap().put("incNumber", incNumber);
		}
		SJstupGUMResponseData respdata = gumRequest(reqdata);
		// A failed release throws before this line, so the incNumber is kept for another release
		// attempt.
		incNumber = lock ? (String)respdata.getResponseMap().get("incNumber") : null;
	}

	/**
	 * GUM が保持している現在のパスワード（暗号化済み）を作成します。
	 *
	 * @return 暗号化されたパスワード
	 */
	public static String createPassword() {
		// Until setEncryptedPass is called with a value, or after it is reset to null, logins use
		// the hash of the initial password.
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
				// & 0xff makes the byte unsigned, so -1 prints as "ff". The 32 digest bytes give
				// 64 lowercase hex characters.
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
		// getErrorStream() can return null; that is read as an empty body.
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// read() returns -1 at end of stream; with a 4096-byte buffer it never returns 0.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
