/*
 * Reads and changes the SVP's network settings by running netsh. Each public method builds the
 * arguments for one netsh command and passes them to execute. execute runs netsh, collects its
 * combined output, waits for it to finish, and throws if the exit code is not zero. Only
 * getIPv4Dump returns the result. The DNS methods are built for a delete-all call followed by one
 * add per server, in the order wanted.
 */
package lanvivan.sn2.stup.com.manager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SVP（Windows）のネットワーク設定を netsh コマンドで参照・変更するクラスです。
 * <pre>
 *   コマンドが 0 以外で終了した場合は例外を投げます。
 * </pre>
 */
public class SJstupCommandExecuteManager {

	/** クラス名 */
	private static final String CLASSNAME = "SJstupCommandExecuteManager";

	/** netsh コマンド */
	private static final String NETSH = "netsh";

	/**
	 * コマンドの実行結果です。
	 */
	public static class SJstupCommandResult {

		/** 終了コード */
		private final int exitCode;
		/** 標準出力（と標準エラー出力）の各行 */
		private final List<String> output;

		/**
		 * Package-private, so only this class's execute creates results.
		 */
		SJstupCommandResult(int exitCode, List<String> output) {
			this.exitCode = exitCode;
			this.output = output;
		}

		public int getExitCode() {
			return exitCode;
		}

		public List<String> getOutput() {
			return output;
		}
	}

	/**
	 * IPv4 の設定を出力します（netsh interface ipv4 dump）。
	 */
	public static SJstupCommandResult getIPv4Dump() throws Exception {
		return execute("interface", "ipv4", "dump");
	}

	/**
	 * IPv4 アドレスとサブネットマスクを固定で設定します。
	 */
	public static void setIPv4Address(String name, String address, String mask) throws Exception {
		// The interface name and each value go into their own "key=value" argument.
		execute("interface", "ipv4", "set", "address", "name=" + name, "source=static", "address=" + address, "mask=" + mask);
	}

	/**
	 * IPv4 のデフォルトゲートウェイを設定します。
	 */
	public static void setIPV4DefaultGateway(String name, String gateway) throws Exception {
		execute("interface", "ipv4", "add", "route", "prefix=0.0.0.0/0", "interface=" + name, "nexthop=" + gateway);
	}

	/**
	 * IPv4 の DNS サーバーをすべて削除します。
	 */
	public static void deleteIPV4DNS(String name) throws Exception {
		execute("interface", "ipv4", "delete", "dnsservers", "name=" + name, "address=all");
	}

	/**
	 * IPv4 の DNS サーバーを末尾に追加します。
	 */
	public static void addIPV4DNS(String name, String address) throws Exception {
		// validate=no tells netsh not to check the server while adding it.
		execute("interface", "ipv4", "add", "dnsservers", "name=" + name, "address=" + address, "validate=no");
	}

	/**
	 * IPv6 アドレスとプレフィックス長を設定します。
	 */
	public static void setIPv6Address(String name, String address, String prefix) throws Exception {
		// Address and prefix are joined. For example, "2001:db8::10" and "64" give
		// "address=2001:db8::10/64".
		execute("interface", "ipv6", "set", "address", "interface=" + name, "address=" + address + "/" + prefix);
	}

	/**
	 * IPv6 のデフォルトゲートウェイを設定します。
	 */
	public static void setIPV6DefaultGateway(String name, String gateway) throws Exception {
		// ::/0 is the IPv6 default route.
		execute("interface", "ipv6", "add", "route", "prefix=::/0", "interface=" + name, "nexthop=" + gateway);
	}

	/**
	 * IPv6 の DNS サーバーをすべて削除します。
	 */
	public static void deleteIPV6DNS(String name) throws Exception {
		execute("interface", "ipv6", "delete", "dnsservers", "name=" + name, "address=all");
	}

	/**
	 * IPv6 の DNS サーバーを末尾に追加します。
	 */
	public static void addIPV6DNS(String name, String address) throws Exception {
		execute("interface", "ipv6", "add", "dnsservers", "name=" + name, "address=" + address, "validate=no");
	}

	/**
	 * netsh を実行し、終了を待ちます。
	 *
	 * @param args netsh の引数
	 * @return 実行結果
	 * @throws Exception 実行できない、または 0 以外で終了した場合
	 */
	private static SJstupCommandResult execute(String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(NETSH);
		command.addAll(Arrays.asList(args));
		SJstupApplicationManager.putLog(CLASSNAME, "execute", "Start(" + command + ").");

		// Error output is merged into standard output, so one reader drains both. Reading to the
		// end before waitFor keeps netsh from blocking on a full pipe.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		List<String> output = new ArrayList<String>();
		// Decodes the output with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				output.add(line);
			}
		} finally {
			// Closed in finally, even when reading fails.
			reader.close();
		}
		int exitCode = process.waitFor();
		SJstupApplicationManager.putLog(CLASSNAME, "execute", "End(exit=" + exitCode + ").");
		if (exitCode != 0) {
			// The message carries the full command and every output line, so the caller's log
			// shows why netsh failed.
			throw new Exception(command + " exited with " + exitCode + ": " + output);
		}
		return new SJstupCommandResult(exitCode, output);
	}
}
