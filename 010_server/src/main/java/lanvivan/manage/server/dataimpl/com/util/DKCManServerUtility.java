package lanvivan.manage.server.dataimpl.com.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.log.DKCManServerLogger;
import lanvivan.manage.tools.FuncBitUtility;

/**
 * DKCManServerの共通ユーティリティです。<br />
 * SVP のパスは SVP_HOME(システムプロパティ、なければ環境変数)を起点に Windows の区切り文字で組み立てます。
 */
public class DKCManServerUtility {

	private static final DKCManServerLogger LOGGER = DKCManServerLogger.getLogger(DKCManServerUtility.class.getSimpleName());

	/** SVP_HOME の設定名 */
	public static final String SVP_HOME = "SVP_HOME";

	/** 環境の重複動作可否の機能ビット */
	public static final String FUNCBIT_MULTI = "com.elbelio.lanvivan.funcbit.service.multi";

	/** MPCのIPアドレスファイル(環境ディレクトリからの相対パス) */
	public static final String MPC_ADDR_FILE = "DKC200\\cnf\\MPCIPaddress.properties";

	private DKCManServerUtility() {
	}

	/**
	 * @return SVP のルート(末尾に区切り文字あり)
	 */
	public static String getSvpHome() {
		String home = System.getProperty(SVP_HOME);
		if (home == null || home.length() == 0) {
			home = System.getenv(SVP_HOME);
		}
		if (home == null || home.length() == 0) {
			home = ".";
		}
		if (!home.endsWith("\\") && !home.endsWith("/")) {
			home = home + "\\";
		}
		return home;
	}

	/**
	 * @return スーパーバイザのホーム(SVP_HOME\wk\supervisor\)
	 */
	public static String getSupervisorHome() {
		return getSvpHome() + "wk\\supervisor\\";
	}

	/**
	 * @param id DKC ID
	 * @return 環境のルートディレクトリ(末尾に区切り文字なし)
	 */
	public static String getDkcRootDirPath(String id) {
		return getSvpHome() + "wk\\" + id;
	}

	/**
	 * @param id DKC ID
	 * @return 環境のDKC200一時ディレクトリ
	 */
	public static String getDckTmpDir(String id) {
		return getDkcRootDirPath(id) + "\\DKC200\\tmp";
	}

	/**
	 * 環境のモジュールディレクトリ(環境ルート直下のディレクトリ)にある、指定名のファイルの一覧を返します。
	 * @param id DKC ID
	 * @param fileName ファイル名
	 * @return ファイルのパスの一覧
	 */
	public static List<String> getModuleFileList(String id, String fileName) {
		List<String> list = new ArrayList<String>();
		File[] dirs = new File(FileAccessUtility.toLocalPath(getDkcRootDirPath(id))).listFiles();
		if (dirs == null) {
			return list;
		}
		Arrays.sort(dirs);
		for (File dir : dirs) {
			File f = new File(dir, fileName);
			if (dir.isDirectory() && f.isFile()) {
				list.add(f.getPath());
			}
		}
		return list;
	}

	/**
	 * 例外を発生させます。
	 * @param errorCode エラーコード
	 * @throws DKCManServerException 常に
	 */
	public static void throwDKCManServerException(String errorCode) throws DKCManServerException {
		throw new DKCManServerException("215", "42", errorCode, null);
	}

	/**
	 * メッセージをログに出力して例外を発生させます。
	 * @param message メッセージ
	 * @param errorCode エラーコード
	 * @throws DKCManServerException 常に
	 */
	public static void throwDKCManServerException(String message, String errorCode) throws DKCManServerException {
		LOGGER.error("throwDKCManServerException", message + " : " + errorCode);
		throw new DKCManServerException("215", "42", errorCode, null);
	}

	/**
	 * SVP_HOME のディスクにマイクロインストールに必要な空きがあるかを判定します。
	 * @return true:空きがある
	 */
	public static boolean checkDiskCapacityForMicroInstoll() {
		long free = new File(FileAccessUtility.toLocalPath(getSvpHome())).getUsableSpace();
		return free >= DKCListManager.getInstance().getMicroInstallDiskMB() * 1024L * 1024L;
	}

	/**
	 * 環境開始に必要な空きメモリがあるかをチェックします。
	 * @throws DKCManServerException 空きメモリ不足(005024)
	 */
	public static void checkMemoryForStart() throws DKCManServerException {
		long free = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean())
				.getFreePhysicalMemorySize();
		if (free < DKCListManager.getInstance().getStartMemoryMB() * 1024L * 1024L) {
			throwDKCManServerException("Not enough memory : " + free, "005024");
		}
	}

	/**
	 * 環境が使うMPCのIPアドレスを、環境の DKC200\cnf\MPCIPaddress.properties に出力します。
	 * @param info 管理対象DKC情報
	 * @throws DKCManServerException 出力失敗時(005015)
	 */
	public static void writeMPCIPAddressFile(ManagedDKCInfo info) throws DKCManServerException {
		File file = new File(FileAccessUtility.toLocalPath(getDkcRootDirPath(info.getDkcId()) + "\\" + MPC_ADDR_FILE));
		Properties prop = new Properties();
		prop.setProperty(DKCListManager.KEY_MPC_ADDR, info.getMpcIP().getAddr());
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			prop.store(out, null);
		} catch (IOException e) {
			throw new DKCManServerException("215", "42", "005015", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// 無視する
				}
			}
		}
	}

	/**
	 * @param id DKC ID
	 * @return true:環境の重複動作が可能(機能ビット service.multi)
	 */
	public static boolean isMultiSupported(String id) {
		return FuncBitUtility.getFuncBit(getSvpHome(), FUNCBIT_MULTI, id);
	}

	/**
	 * @param status 環境の状態
	 * @return true:動作中(動作中、開始中、停止中)
	 */
	public static boolean isProcessing(int status) {
		return status == 1 || status == 2 || status == 3;
	}

	/**
	 * @return true:MPC環境
	 */
	public static boolean isMPC() {
		return DKCListManager.getInstance().isMPC();
	}

	/**
	 * バッチを実行します。
	 * @param batPath バッチのパス
	 * @param workDir 作業ディレクトリ
	 * @return true:復帰コード0
	 */
	public static boolean execBat(String batPath, String workDir) {
		try {
			return exec(batPath, workDir, false, null, null) == 0;
		} catch (DKCManServerException e) {
			LOGGER.error("execBat", "Failed to execute " + batPath, e);
			return false;
		}
	}

	/**
	 * バッチ、プログラムを実行して復帰コードを返します。
	 * @param path パス
	 * @param async true:終了を待たない(復帰コード0)
	 * @param options 引数
	 * @return 復帰コード
	 * @throws DKCManServerException 実行できない場合(005001)
	 */
	public static int execBatInt(String path, boolean async, String... options) throws DKCManServerException {
		return exec(path, null, async, null, options);
	}

	/**
	 * バッチ、プログラムを実行して出力行と復帰コードを返します。
	 * @param path パス
	 * @param async true:終了を待たない(復帰コード0)
	 * @param lineList 出力行を追加するリスト(null可)
	 * @param options 引数
	 * @return 復帰コード
	 * @throws DKCManServerException 実行できない場合(005001)
	 */
	public static int execBatInt(String path, boolean async, List<String> lineList, String... options)
			throws DKCManServerException {
		return exec(path, null, async, lineList, options);
	}

	/**
	 * 環境の各モジュールディレクトリにある指定名のバッチを実行します。
	 * @param id DKC ID
	 * @param batName バッチ名
	 * @param async true:終了を待たない
	 * @throws DKCManServerException 実行できない、または復帰コードが0以外(005001)
	 */
	public static void execModuleBat(String id, String batName, boolean async) throws DKCManServerException {
		for (String bat : getModuleFileList(id, batName)) {
			int ret = exec(bat, null, async, null, null);
			if (ret != 0) {
				throwDKCManServerException(bat + " returned " + ret, "005001");
			}
		}
	}

	/**
	 * スーパーバイザの RMI-API(wk\supervisor\rmiapi)を環境ディレクトリに配置します。
	 * @param rootDirPath 環境のルートディレクトリ
	 * @throws DKCManServerException 配置できない場合(005015)
	 */
	public static void copyRmiApi(String rootDirPath) throws DKCManServerException {
		String src = getSupervisorHome() + "rmiapi";
		if (!FileAccessUtility.exists(src)) {
			throwDKCManServerException("RMI-API not found : " + src, "005015");
		}
		FileAccessUtility.fileCopyAll(new File(src), new File(rootDirPath + "\\rmiapi"));
	}

	private static int exec(String path, String workDir, boolean async, List<String> lineList, String[] options)
			throws DKCManServerException {
		File exe = new File(FileAccessUtility.toLocalPath(path));
		List<String> cmd = new ArrayList<String>();
		cmd.add(exe.getPath());
		if (options != null) {
			cmd.addAll(Arrays.asList(options));
		}
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.directory(workDir != null ? new File(FileAccessUtility.toLocalPath(workDir)) : exe.getAbsoluteFile().getParentFile());
		pb.redirectErrorStream(true);
		if (async) {
			// Nothing reads an async child's output, so it goes to the null device and no pipe fills up.
			pb.redirectOutput(new File(File.separatorChar == '\\' ? "NUL" : "/dev/null"));
		}
		try {
			Process process = pb.start();
			process.getOutputStream().close();
			if (async) {
				return 0;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (lineList != null) {
						lineList.add(line);
					}
				}
			} finally {
				reader.close();
			}
			int ret = process.waitFor();
			LOGGER.info("exec", cmd + " : " + ret);
			return ret;
		} catch (IOException e) {
			throw new DKCManServerException("215", "42", "005001", e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new DKCManServerException("215", "42", "005001", e);
		}
	}
}
