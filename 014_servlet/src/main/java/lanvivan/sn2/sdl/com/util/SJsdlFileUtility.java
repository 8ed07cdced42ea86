/*
 * Reads two kinds of configuration files from paths that FileAccessUtility.toLocalPath turns into
 * local form. Each read failure becomes a log entry plus an empty result instead of an exception.
 * readProductInfo parses the product info file line by line into an SJsdlProductInfoData, and
 * readPropertyFile loads a standard properties file.
 */
package lanvivan.sn2.sdl.com.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.sn2.sdl.com.data.SJsdlProductInfoData;

/**
 * 装置一覧のファイルユーティリティです。
 */
public class SJsdlFileUtility {

	private SJsdlFileUtility() {
	}

	/**
	 * 媒体の製品情報ファイル(媒体\software\productname.inf)を読みます。<br />
	 * 「キー=値」の行のうち ProductName と Version を読みます([セクション]行は無視します)。
	 * 読めない場合は製品名、バージョンが空のまま返します。
	 * @param file 製品情報ファイル
	 * @return 製品情報(媒体のルートディレクトリを含む)
	 */
	public static SJsdlProductInfoData readProductInfo(File file) {
		File local = new File(FileAccessUtility.toLocalPath(file.getPath())).getAbsoluteFile();
		SJsdlProductInfoData data = new SJsdlProductInfoData();
		// The media root is two levels above the file: for /media/software/productname.inf it is
		// /media. It is set before reading, so it is filled even when the read fails.
		File software = local.getParentFile();
		if (software != null && software.getParentFile() != null) {
			data.setMediaPath(software.getParentFile().getPath());
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(local));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines without '=', such as [section] headers, are skipped. Keys match without
				// regard to case and the split is at the first '=', so "Version=1=2" gives "1=2";
				// a later duplicate key overwrites an earlier one.
				int idx = line.indexOf('=');
				if (idx < 0) {
					continue;
				}
				String key = line.substring(0, idx).trim();
				String value = line.substring(idx + 1).trim();
				if ("ProductName".equalsIgnoreCase(key)) {
					data.setProductName(value);
				} else if ("Version".equalsIgnoreCase(key)) {
					data.setVersion(value);
				}
			}
		} catch (IOException e) {
			SJsdlLogUty.putLog("SJsdlFileUtility", "readProductInfo", "Failed to read " + local + " : " + e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// 無視する
				}
			}
		}
		return data;
	}

	/**
	 * プロパティファイルを読みます。パスは SVP の形式(区切り文字 \)でも構いません。
	 * 読めない場合は空のプロパティを返します。
	 * @param path ファイルのパス
	 * @return 読んだプロパティ
	 */
	public static Properties readPropertyFile(String path) {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(FileAccessUtility.toLocalPath(path));
			// Properties.load on a byte stream decodes the file as ISO-8859-1.
			props.load(in);
		} catch (IOException e) {
			SJsdlLogUty.putLog("SJsdlFileUtility", "readPropertyFile", "Failed to read " + path + " : " + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 無視する
				}
			}
		}
		return props;
	}
}
