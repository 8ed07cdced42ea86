/*
 * Base for service executors; it looks up managed environments through DKCListManager and
 * validates install media copied under the supervisor home. chkFuncBit compares the product
 * function bit of the media with the SVP's. chkFileExists confirms that checksum.txt and every
 * file it lists exist, and checkSumValue recomputes the MD5 of each listed file. The last two both
 * use readChecksumFile, which parses checksum.txt into pairs of MD5 and relative path, and
 * copyMicroFiles copies the media tree into an environment. Each failure is thrown as a
 * DKCManServerException with a code for its cause.
 */
package lanvivan.manage.server.dataimpl.exe;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.util.DKCManServerUtility;
import lanvivan.manage.server.dataimpl.service.ServiceControllerManager;
import lanvivan.manage.tools.FuncBitUtility;

/**
 * サービス実行オブジェクトの基底クラスです。<br />
 * 管理対象DKCの参照と、媒体のチェックを提供します。<br />
 * 媒体は スーパーバイザホームの DkcMan\data\(媒体ID) にコピーされたディレクトリで、
 * 機能ビットファイル supervisor.properties と、ファイルごとの MD5 を
 * 「MD5(16進) 相対パス」の行で並べた checksum.txt を含みます。
 */
public abstract class ServiceExecutorBase {

	/** 媒体のチェックサムファイル名 */
	public static final String CHECKSUM_FILE = "checksum.txt";

	/** 製品種別の機能ビット。媒体とSVPで一致しなければならない。 */
	public static final String FUNCBIT_PRODUCT = "com.elbelio.lanvivan.funcbit.product";

	protected ServiceExecutorBase() {
	}

	/**
	 * @param id DKC ID
	 * @return true:管理対象に登録されている
	 */
	public boolean containsId(String id) {
		// Builds a fresh copy of the ID list on every call, under DKCListManager's lock.
		return DKCListManager.getInstance().getManagedDKCID().contains(id);
	}

	/**
	 * @param id DKC ID
	 * @return 管理対象DKC情報
	 * @throws DKCManServerException 登録されていない場合(005001)
	 */
	public ManagedDKCInfo getManagedDKCInfo(String id) throws DKCManServerException {
		ManagedDKCInfo info = DKCListManager.getInstance().getManagedDKCInfo(id);
		if (info == null) {
			// The helper always throws, so null is never returned from this method.
			DKCManServerUtility.throwDKCManServerException("No such DKC ID : " + id, "005001");
		}
		return info;
	}

	/**
	 * @return 管理対象DKC情報の一覧
	 */
	public List<ManagedDKCInfo> getManagedDKCInfoList() {
		return DKCListManager.getInstance().getManagedDKCInfoList();
	}

	/**
	 * 環境の状態を更新して返します。
	 * @param id DKC ID
	 * @return 状態。登録されていない場合は-1。
	 */
	public int getServiceState(String id) {
		// Checked first so that getController is not asked to create a controller for an unknown
		// ID; updateState then recomputes the state and stores it.
		if (!containsId(id)) {
			return -1;
		}
		return ServiceControllerManager.getInstance().getController(id).updateState();
	}

	/**
	 * @param mediaId 媒体ID
	 * @return 媒体ディレクトリのパス
	 */
	protected String getMediaDirPath(String mediaId) {
		// For example, media ID "M1" maps to the supervisor home followed by DkcMan\data\M1.
		return DKCManServerUtility.getSupervisorHome() + "DkcMan\\data\\" + mediaId;
	}

	/**
	 * 媒体の機能ビットを読み込みます。
	 * @param mediaId 媒体ID
	 * @return 媒体の機能ビット
	 * @throws DKCManServerException 読み込めない場合(005012)
	 */
	public Properties getMediaFuncBitProp(String mediaId) throws DKCManServerException {
		try {
			// Any read failure, including a missing file, becomes 005012.
			return FileAccessUtility.getProperties(getMediaDirPath(mediaId) + "\\" + FuncBitUtility.FUNCBIT_FILE);
		} catch (IOException e) {
			throw new DKCManServerException("215", "42", "005012", e);
		}
	}

	/**
	 * 機能絞込チェック: 媒体の製品種別がSVPの製品種別(wk\supervisor\supervisor.properties)と一致するかをチェックします。
	 * @param mediaId 媒体ID
	 * @throws DKCManServerException 媒体が読めない(005012)、SVPの設定が読めない(005015)、一致しない(005013)
	 */
	public void chkFuncBit(String mediaId) throws DKCManServerException {
		Properties media = getMediaFuncBitProp(mediaId);
		Properties svp;
		try {
			// The SVP's own copy of the same function bit file, read from the supervisor home.
			svp = FileAccessUtility.getProperties(DKCManServerUtility.getSupervisorHome() + FuncBitUtility.FUNCBIT_FILE);
		} catch (IOException e) {
			throw new DKCManServerException("215", "42", "005015", e);
		}
		String product = svp.getProperty(FUNCBIT_PRODUCT);
		// A product key missing on the SVP side fails as a mismatch, and a key missing in the
		// media compares unequal. Both keys must therefore be present and equal.
		if (product == null || !product.equals(media.getProperty(FUNCBIT_PRODUCT))) {
			DKCManServerUtility.throwDKCManServerException("Product mismatch : " + media.getProperty(FUNCBIT_PRODUCT), "005013");
		}
	}

	/**
	 * 媒体のチェックサムファイルと、そこに並ぶファイルがすべて存在するかをチェックします。
	 * @param mediaId 媒体ID
	 * @throws DKCManServerException ファイルがない場合(005014)、チェックサムファイルが読めない場合(005012)
	 */
	public void chkFileExists(String mediaId) throws DKCManServerException {
		String dir = getMediaDirPath(mediaId);
		// Checked before parsing, so a missing checksum file reports 005014 instead of
		// readChecksumFile's read error 005012.
		if (!FileAccessUtility.exists(dir + "\\" + CHECKSUM_FILE)) {
			DKCManServerUtility.throwDKCManServerException("Not found : " + CHECKSUM_FILE, "005014");
		}
		for (String[] entry : readChecksumFile(dir)) {
			// Stops at the first missing path; entry[1] is relative to the media directory.
			if (!FileAccessUtility.exists(dir + "\\" + entry[1])) {
				DKCManServerUtility.throwDKCManServerException("Not found : " + entry[1], "005014");
			}
		}
	}

	/**
	 * 媒体のファイルの MD5 がチェックサムファイルの値と一致するかをチェックします。
	 * @param mediaId 媒体ID
	 * @throws DKCManServerException 読み込めない場合(005012)、一致しない場合(005016)
	 */
	public void checkSumValue(String mediaId) throws DKCManServerException {
		String dir = getMediaDirPath(mediaId);
		// Reads checksum.txt again, so it does not depend on chkFileExists having run; a listed
		// file that is missing fails in md5 with 005012.
		for (String[] entry : readChecksumFile(dir)) {
			String sum = md5(new File(FileAccessUtility.toLocalPath(dir + "\\" + entry[1])));
			// md5 produces lowercase hex, so the comparison ignores case in order to accept
			// uppercase values in the file.
			if (!sum.equalsIgnoreCase(entry[0])) {
				DKCManServerUtility.throwDKCManServerException("Checksum mismatch : " + entry[1], "005016");
			}
		}
	}

	/**
	 * 媒体のファイルを環境ディレクトリにコピーします(既存ファイルは上書き)。
	 * @param rootDirPath 環境のルートディレクトリ
	 * @param mediaId 媒体ID
	 * @throws DKCManServerException コピー失敗時(005015)
	 */
	protected void copyMicroFiles(String rootDirPath, String mediaId) throws DKCManServerException {
		// Runs no check of its own; the chk methods and checkSumValue are separate calls.
		FileAccessUtility.fileCopyAll(new File(getMediaDirPath(mediaId)), new File(rootDirPath));
	}

	/**
	 * チェックサムファイルを読みます。
	 * @return {MD5, 相対パス} の一覧
	 */
	private List<String[]> readChecksumFile(String dir) throws DKCManServerException {
		List<String[]> list = new ArrayList<String[]>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(FileAccessUtility.toLocalPath(dir + "\\" + CHECKSUM_FILE)), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Surrounding blanks are trimmed and blank lines are skipped, so trailing empty
				// lines or stray whitespace produce no entries.
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				// Splits once at the first run of whitespace, which may be followed by an
				// md5sum-style '*' binary marker. The limit of 2 keeps spaces inside the path, so
				// "0123abcd *bin\a.dat" gives {"0123abcd", "bin\a.dat"}.
				String[] parts = line.split("\\s+\\*?", 2);
				if (parts.length != 2) {
					// A line with no path, such as a hash standing alone, is rejected. This
					// IOException falls into the catch below and becomes 005012.
					throw new IOException("Invalid line : " + line);
				}
				list.add(parts);
			}
		} catch (IOException e) {
			throw new DKCManServerException("215", "42", "005012", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// 無視する
				}
			}
		}
		return list;
	}

	private static String md5(File file) throws DKCManServerException {
		InputStream in = null;
		try {
			// MD5 is an algorithm that every Java platform must provide, so the
			// NoSuchAlgorithmException branch is not expected to run.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of file, which ends the loop; the file is streamed in 8 KB
			// blocks rather than loaded at once.
			while ((n = in.read(buf)) > 0) {
				digest.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Each byte is masked to 0–255 and printed as two lowercase hex digits, so -1
				// gives "ff" and 10 gives "0a", for 32 characters in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (IOException e) {
			throw new DKCManServerException("215", "42", "005012", e);
		} catch (NoSuchAlgorithmException e) {
			throw new DKCManServerException("215", "42", "005012", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 無視する
				}
			}
		}
	}
}
