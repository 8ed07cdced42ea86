package lanvivan.nasbackup.com;

import java.io.File;

/**
 ** ディレクトリの作成を行う
 */
public class FileManager {

	private File file;

	public FileManager(File file) {
		this.file = file;
	}

	/**
	 * 入力されたパスのディレクトリがなければディレクトリを作成
	 * @return 0:ディレクトリあり＆ディレクトリ生成成功. 1:生成失敗
	 */
	public int makeDir() {
		if (checkFile() == 0) {
			return 0;
		}
		// mkdir creates only the last path element, so a missing parent directory makes this fail.
		if (file.mkdir()) {
			return 0;
		} 
		return 1;
	}
	
	/**
	 * パスが228文字以内のフォルダを作る
	 * @return 0: フォルダあり＆フォルダ作成成功, 1: フォルダ作成失敗
	 */
	public int makeNASBackupDir() {
		// backupディレクトリを作る
		if (file.toString().length() <= 228) {
			return makeDir();
		}
		// パスが長すぎる場合は失敗
		return 1;
	}

	/**
	 * 入力されたパスにディレクトリがあるか確認する
	 * @return 0:ディレクトリあり. 1:ディレクトリなし
	 */
	public int checkFile() {
		if (file.exists()) {
			return 0;
		}
		return 1;
	}
}
