/*
 * Writes an environment's dkc.properties by reading the existing file, overwriting four keys from
 * the managed DKC info and the micro info, and storing the whole set back.
 */
package lanvivan.manage.server.dataimpl.com.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.com.MicroInfo;

/**
 * 環境の設定ファイルを出力するユーティリティです。
 */
public class ServiceSettingFileUtility {

	private ServiceSettingFileUtility() {
	}

	/**
	 * DKCINFOファイル(環境ルートの dkc.properties)を出力します。<br />
	 * 既存の項目は残し、シリアル番号、マイクロバージョン、構成バージョン、自動起動を書き換えます。
	 * @param info 管理対象DKC情報
	 * @param id DKC ID
	 * @param micro マイクロ情報
	 * @throws DKCManServerException 出力失敗時(005015)
	 */
	public static void outputDKCInfoFile(ManagedDKCInfo info, String id, MicroInfo micro) throws DKCManServerException {
		// This is the same dkc.properties that DKCListManager.reload reads for the MPC address.
		// Because the file is merged rather than rebuilt, that key survives the rewrite.
		String path = DKCManServerUtility.getDkcRootDirPath(id) + "\\dkc.properties";
		Properties prop = new Properties();
		try {
			// A missing file starts from empty settings. An existing file that cannot be read
			// aborts with 005015 instead of being replaced.
			if (FileAccessUtility.exists(path)) {
				prop = FileAccessUtility.getProperties(path);
			}
		} catch (IOException e) {
			throw new DKCManServerException("215", "42", "005015", e);
		}
		prop.setProperty("com.elbelio.lanvivan.storage.serialnumber", String.valueOf(info.getSerialNum()));
		prop.setProperty("com.elbelio.lanvivan.software.version", micro.getMicroVer());
		// Properties rejects null values, so missing version info or a missing config version is
		// written as an empty string.
		String cnfVer = info.getVersionInfo() == null ? null : info.getVersionInfo().getCnfVer();
		prop.setProperty("com.elbelio.lanvivan.config.version", cnfVer == null ? "" : cnfVer);
		// Written as "true" or "false" from the environment's enable flag.
		prop.setProperty("com.elbelio.lanvivan.process.startup", String.valueOf(info.isEnable()));
		OutputStream out = null;
		try {
			// FileOutputStream truncates the file first, so the stored set replaces all of the old
			// content.
			out = new FileOutputStream(new File(FileAccessUtility.toLocalPath(path)));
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
}
