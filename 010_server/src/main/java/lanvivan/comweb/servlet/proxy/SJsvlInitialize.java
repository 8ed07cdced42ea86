/*
 * Copies the SVP_HOME environment variable into the system property of the same name when that
 * property is missing or empty; a non-empty property is kept.
 */
package lanvivan.comweb.servlet.proxy;

/**
 * SVP上のWebプログラムの環境初期化です。
 */
public class SJsvlInitialize {

	/** SVP_HOME の設定名 */
	private static final String SVP_HOME = "SVP_HOME";

	/**
	 * 環境を初期化します。<br />
	 * システムプロパティ SVP_HOME がなければ環境変数 SVP_HOME の値を設定します。
	 */
	private void initEnv() {
		String home = System.getProperty(SVP_HOME);
		if (home == null || home.length() == 0) {
			String env = System.getenv(SVP_HOME);
			if (env != null && env.length() > 0) {
				System.setProperty(SVP_HOME, env);
			}
		}
	}
}
