/*
 * Locates one DKC's directory from its root path and derives the paths a backup run needs from it:
 * the properties file holding the NAS backup function bit, the backup executable, and three DLL
 * folders. The constructor throws if the directory does not exist, so the other methods can assume
 * dkcDir points to an existing directory.
 */
package lanvivan.nasbackup.com;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import lanvivan.manage.server.data.util.FileAccessUtility;

public class DkcDirectoryManager {
	private String dkcRootDir;;
	private File dkcDir;
	private static final String PROPERTYFILE = "supervisor.properties"; // プロパティファイル名
	private static final String DKCROOTTOPG = "DKC200/mp/pc/"; 
	private static final String BACKUPEXE = "NASBackup.exe"; 
	private static final String FUNCTION_BIT = "com.elbelio.lanvivan.funcbit.nasbackup.start"; // 機能ビットキー
	private static final String PATHTOOPENSSL = File.separator+".."+File.separator+".."+File.separator+"OSS"+File.separator+"openssl";
	private static final String PATHTOLIBXML2 = File.separator+"DKC200"+File.separator+"OSS"+File.separator+"libxml2"+File.separator+"bin";
	private static final String PATHTOICONV = File.separator+"DKC200"+File.separator+"OSS"+File.separator+"iconv"+File.separator+"bin";
	
	/*
	 * DKCのディレクトリ管理
	 */
	public DkcDirectoryManager(String dkcRootDir) throws Exception {
		this.dkcRootDir = dkcRootDir;
		dkcDir = getDkcDirectory();
	}
	
	/**
	 * DKCのディレクトリを取得
	 * @return DKCのディレクトリ
	 * @throws Exception 
	 */
	public File getDkcDirectory() throws Exception
	{
		File dkcDir = new File(FileAccessUtility.toLocalPath(dkcRootDir));
		if (dkcDir.exists() == false)
		{
			// Thrown from the constructor, so no manager is created for a missing directory.
			throw new DirectoryNotFoundException("DKC Directory is not found");
		}
		return dkcDir;
	}
	
	/**
	 * プロパティーファイルから機能ビットの形状をチェックする
	 * 
	 * @return 0:同じバージョン 1:異なるバージョン
	 * @throws IOException
	 */
	public int checkProperty() throws IOException {

		File dkcProperty = new File(dkcDir + "/" + PROPERTYFILE);

		// プロパティファイルのロード
		Properties properties_svp = new Properties();
		// A missing properties file throws here, before the try, and reaches the caller as an
		// IOException.
		InputStream in = new FileInputStream(dkcProperty);// プロパティファイル
		try {
			properties_svp.load(in);
		} catch (Exception e) {
			throw e;
		} finally {
			in.close();
		}

		// 必要な情報を取得
		String res = properties_svp.getProperty(FUNCTION_BIT);
		
		// nullまたは, falseの場合は1を返す
		if (res != null && res.equals("true")) {

			// 機能ビットが立っている場合
			return 0;
		} else {
			// Only the exact string "true" gives 0; "TRUE", "yes" or an absent key all give 1.
			return 1;
		}
	}
	
	public File getBackupExe() {
		// For example, a dkcDir of D:\dkc gives D:\dkc/DKC200/mp/pc/NASBackup.exe.
		File dkcBackupExe = new File(dkcDir+"/"+DKCROOTTOPG+BACKUPEXE);
		return dkcBackupExe;
	}
	
	private static class DirectoryNotFoundException extends Exception {
		public DirectoryNotFoundException(String message) {
			super(message);
		}
	}
	
	/**
	 * dllのディレクトリ文字列を配列で返す
	 * @return 各DLLのディレクトリ文字列格納配列
	 */
	public String[] getDLLPathStrings() {
		String[] dllPath = new String[3];
		// The OpenSSL folder sits two levels above dkcDir, while libxml2 and iconv are under
		// DKC200\OSS; with dkcDir D:\s\d\k, OpenSSL is looked for at D:\s\d\k\..\..\OSS\openssl,
		// that is D:\s\OSS\openssl.
		File opensslDLL = new File(dkcDir+PATHTOOPENSSL);
		File libxml2DLL = new File(dkcDir+PATHTOLIBXML2);
		File iconvDLL = new File(dkcDir+PATHTOICONV);
		// All three must exist; if any is missing the method returns null, which execNASBackupExe
		// turns into a return value of 1.
		if(opensslDLL.exists() && libxml2DLL.exists() && iconvDLL.exists()) {
			dllPath[0] = opensslDLL.toString();
			dllPath[1] = libxml2DLL.toString();
			dllPath[2] = iconvDLL.toString();
			return dllPath;
		}else {
			// どれかのディレクトリが見つからないとnullが返る
			return null;
		}
	}

}
