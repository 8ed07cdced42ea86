package lanvivan.manage.server.data.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import lanvivan.manage.server.data.DKCManServerException;

/**
 * SVP上のファイルアクセスユーティリティです。<br />
 * SVPのパスは Windows の区切り文字(\)で組み立てられています。区切り文字が / の OS では
 * {@link #toLocalPath(String)} で / に置き換えてからアクセスします。
 */
public class FileAccessUtility {

	private FileAccessUtility() {
	}

	/**
	 * SVPのパスをこのOSのパスにします(区切り文字が / のOSでは \ を / に置き換えます)。
	 * @param path パス
	 * @return このOSのパス
	 */
	public static String toLocalPath(String path) {
		if (path == null || File.separatorChar == '\\') {
			return path;
		}
		// Example on a system that uses /: "wk\supervisor\DkcMan" becomes "wk/supervisor/DkcMan".
		return path.replace('\\', File.separatorChar);
	}

	/**
	 * @param path パス
	 * @return true:ファイルまたはディレクトリが存在する
	 */
	public static boolean exists(String path) {
		// A null path is reported as missing rather than throwing.
		return path != null && new File(toLocalPath(path)).exists();
	}

	/**
	 * プロパティファイルを読み込みます。
	 * @param path パス
	 * @return プロパティ
	 * @throws IOException 読み込み失敗時(ファイルがない場合はFileNotFoundException)
	 */
	public static Properties getProperties(String path) throws IOException {
		Properties prop = new Properties();
		InputStream in = new FileInputStream(toLocalPath(path));
		try {
			prop.load(in);
		} finally {
			in.close();
		}
		return prop;
	}

	/**
	 * ファイルの内容をバイト配列で読み込みます。
	 * @param path パス
	 * @return 内容
	 * @throws IOException 読み込み失敗時(ファイルがない場合はFileNotFoundException)
	 */
	public static byte[] readFileToByte(String path) throws IOException {
		File file = new File(toLocalPath(path));
		// Checked first, so a directory or a missing file gives FileNotFoundException.
		if (!file.isFile()) {
			throw new java.io.FileNotFoundException(file.getPath());
		}
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * ファイル、またはディレクトリを配下ごと削除します。
	 * @param file 対象
	 * @throws DKCManServerException 削除できなかった場合(005015)
	 */
	public static void fileDeleteAll(File file) throws DKCManServerException {
		File target = new File(toLocalPath(file.getPath()));
		// Children go first because a directory can only be deleted once it is empty. listFiles
		// gives null for a plain file.
		File[] children = target.listFiles();
		if (children != null) {
			for (File child : children) {
				fileDeleteAll(child);
			}
		}
		// A target that is already gone is not an error.
		if (target.exists() && !target.delete()) {
			throw new DKCManServerException("215", "42", "005015", null);
		}
	}

	/**
	 * ファイル、またはディレクトリを配下ごとコピーします(既存ファイルは上書き)。
	 * @param src コピー元
	 * @param dest コピー先
	 * @throws DKCManServerException コピーできなかった場合(005015)
	 */
	public static void fileCopyAll(File src, File dest) throws DKCManServerException {
		File from = new File(toLocalPath(src.getPath()));
		File to = new File(toLocalPath(dest.getPath()));
		try {
			if (from.isDirectory()) {
				// Copies into an existing directory: files already there are overwritten and extra
				// ones are kept.
				if (!to.isDirectory() && !to.mkdirs()) {
					throw new IOException("mkdir " + to);
				}
				for (String name : from.list()) {
					fileCopyAll(new File(from, name), new File(to, name));
				}
			} else {
				Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			// Every I/O failure, including a failed mkdirs, becomes 005015 with the cause
			// attached.
			throw new DKCManServerException("215", "42", "005015", e);
		}
	}
}
