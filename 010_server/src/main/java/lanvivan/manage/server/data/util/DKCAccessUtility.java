/*
 * Reads a server's host and port from a settings file, and builds a description of each managed
 * DKC from files kept in its own directory under the install root's wk folder. Paths are built
 * with backslash separators. getServerHost and getServerPort each reread the settings file through
 * getProperties, which stores the values in static fields before they are checked.
 * getManagedDKCMap lists the DKC directories with getIdList, then for each one reads
 * dkc.properties, systemtype.properties and notice.properties, and reads the GUM addresses from
 * GumIPaddress.properties, falling back to GumIPaddress.dat. A failure in any one of these files
 * is absorbed, so each directory still yields an entry.
 */
package lanvivan.manage.server.data.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.DKCServiceVersionInfo;
import lanvivan.manage.server.data.DKCSystemInfo;
import lanvivan.manage.server.data.GUMIPAddressInfo;
import lanvivan.manage.server.data.IPAddr;
import lanvivan.manage.server.data.ManagedDKCInfo;

public class DKCAccessUtility {
	/**
	 * Appended to installRootPath with no separator check, so a root of "C:\\X" gives
	 * "C:\\X\\DkcMan\\cnf\\env.properties".
	 */
	private static final String ENV_FILE_PATH = "\\DkcMan\\cnf\\env.properties";

	private static final String KEY_PORT = "com.elbelio.lanvivan.registry.privateport";

	private static final String KEY_HOST = "com.elbelio.lanvivan.registry.host";

	public static final int DEFAULT_SERVER_PORT = 11099;

	public static final String DEFAULT_SERVER_HOST = "127.0.0.1";

	private DKCAccessUtility() {
	}

	/**
	 * Shared by getServerHost and getServerPort; null and -1 mean not loaded yet, and each
	 * successful getProperties call overwrites both values.
	 */
	private static String SERVER_HOST = null;

	private static int SERVER_PORT = -1;

	/**
	 * ポート情報を保持する環境設定ファイルから、ポート情報を取得します。
	 *
	 * @param installRootPath DKCManのルートパス
	 *
	 * @return サーバの待受ポート
	 *
	 * @throws DKCManServerException
	 *             DKCManServer(GUI向けRMI)サーバの待受ポートを取得できない場合
	 */
	public static int getServerPort(String installRootPath)
			throws DKCManServerException {

		// The file is reread on every call, so the returned port always matches the file's current
		// content.
		getProperties(installRootPath);

		// A missing or non-numeric port already fails inside getProperties, so this only catches a
		// negative value in the file, such as "-5".
		if (SERVER_PORT < 0) {
			throw new DKCManServerException("215", "42", "005015", null);
		}

		return SERVER_PORT;
	}

	/**
	 * ホスト情報を保持する環境設定ファイルから、ホスト情報を取得します。
	 *
	 * @param installRootPath DKCManのルートパス
	 *
	 * @return サーバのホスト
	 *
	 * @throws DKCManServerException
	 *             ホスト情報が格納されていない場合
	 */
	public static String getServerHost(String installRootPath)
			throws DKCManServerException {

		getProperties(installRootPath);

		// getProperty returns null for an absent key, and an empty value is rejected the same way;
		// the port must still parse, since getProperties reads both keys.
		if (SERVER_HOST == null || SERVER_HOST.length() == 0) {
			throw new DKCManServerException("215", "42", "005015", null);
		}

		return SERVER_HOST;
	}

	/**
	 * サーバのプロパティ情報を保持する環境設定ファイルから、プロパティを取得します。
	 *
	 * @param installRootPath DKCManのルートパス
	 *
	 * @throws DKCManServerException
	 *             環境設定ファイルから必要なプロパティを取得できない場合
	 */
	private static void getProperties(String installRootPath)
			throws DKCManServerException {
		Properties prop = new Properties();
		FileInputStream in = null;
		String tmpHost = null;
		int tmpPort = -1;
		String prop_path = installRootPath+ENV_FILE_PATH;

		try {
			// ポート情報を含む環境設定ファイルを読み込む
			in = new FileInputStream(prop_path);

			//プロパティを読み込む
			prop.load(in);

			tmpHost = prop.getProperty(KEY_HOST);
			// A missing port key passes null, and Integer.valueOf then throws
			// NumberFormatException, which is mapped below to the common error code.
			tmpPort = Integer.valueOf(prop.getProperty(KEY_PORT));

			// The stream is closed here on success and set to null so the finally block does not
			// close it a second time.
			in.close();
			in = null;
		} catch (NumberFormatException e) {
			throw new DKCManServerException("215", "42", "005015", e);
		} catch (FileNotFoundException e) {
			throw new DKCManServerException("215", "42", "005015", e);
		} catch (IOException e) {
			throw new DKCManServerException("215", "42", "005015", e);
		} finally {
			// The stream is still open only when an exception occurred after it was opened; a
			// failure to close is ignored so the original exception propagates.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e2) {
				}
			}
		}
		// The statics are assigned only after the whole read has succeeded, so a failed read
		// leaves the earlier values in place.
		SERVER_HOST = tmpHost;
		SERVER_PORT = tmpPort;

	}

	/**
	 * wkディレクトリ配下から管理対象DKCの一覧を取得し、その情報をMapとして返します。
	 *
	 * @param installRootPath DKCManのルートパス
	 *
	 * @return 管理対象DKCIDをキーとした管理対象DKCのMap
	 */
	public static Map<String, ManagedDKCInfo> getManagedDKCMap(String installRootPath) {
		String rootPath = getInstallRootDir(installRootPath);

		// LinkedHashMap keeps the sorted ID order produced by getIdList.
		Map<String, ManagedDKCInfo> managedDkcMap = new LinkedHashMap<String, ManagedDKCInfo>();

		ManagedDKCInfo managedDkcInfo = null;
		// 管理対象DKCリストの作成
		for (String dkcId : getIdList(rootPath)) {
			managedDkcInfo = new ManagedDKCInfo();
			managedDkcInfo.setDkcId(dkcId);

			if(managedDkcInfo!=null){
				String id = managedDkcInfo.getDkcId();
				// dkc.propertiesファイルの存否を確認
				String dkcPropertiesPath = getDkcRootDirPath(rootPath, id) + "dkc.properties";
				File file = new File(FileAccessUtility.toLocalPath(dkcPropertiesPath));
				// Status 0 when dkc.properties exists and 7 when it does not; a read failure below
				// also forces 7, so 0 survives only if all four required keys are present.
				if (file.exists()) {
					managedDkcInfo.setStatus(0);
				} else {
					managedDkcInfo.setStatus(7);
				}


				try {
					//FILE:dkc.propertiesファイルからパラメータを取得
					getDKCInfoFileData(managedDkcInfo,rootPath,id);
				} catch (DKCManServerException e) {
					// 読み込みに失敗した場合は異常状態を設定し、残りの情報の構築を続ける
					managedDkcInfo.setStatus(7);
				}

				// The systemtype and notice readers create the version and system info objects
				// before they read, so those objects exist even when the files are missing.
				try {
					// FILE:systemtype.propertiesファイルからパラメータを取得
					getSystemtypeFileData(managedDkcInfo,rootPath,id);
				} catch (DKCManServerException e) {
					// ファイルが無かった場合は何もしない
				}

				try {
					// FILE:notice.propertiesファイルからパラメータを取得
					getOptionFileData(managedDkcInfo,rootPath,id);
				} catch (DKCManServerException e) {
					// ファイルが無かった場合は何もしない
				}

				// Every entry gets the same fixed user "-" and an empty password.
				managedDkcInfo.setUser("-");
				managedDkcInfo.setPassword("");

				// The properties form is tried first; it returns false on any exception, including
				// a missing file, and only then is the binary .dat file read. If both are absent,
				// the GUM addresses stay unset.
				if(!getGumIPAddressProp(managedDkcInfo,rootPath,id)){
					try {
						// GumIPaddress.datファイルからパラメータを取得
						getGumIPAddressInfoFileData(managedDkcInfo,rootPath,id);
					}catch (DKCManServerException e) {
						// ファイルが無かった場合は何もしない
					}
				}

				// 管理対象DKCリストに作成した構成情報を設定
				managedDkcMap.put(managedDkcInfo.getDkcId(), managedDkcInfo);
			}
		}
		return managedDkcMap;
	}

	/**
	 * wkディレクトリ配下から管理対象DKCの一覧を取得し、その情報を配列として返します。
	 *
	 * @param installRootPath DKCManのルートパス
	 *
	 * @return ManagedDKCInfoの配列
	 */
	public static ManagedDKCInfo[] getManagedDKCList(String installRootPath) {
		String rootPath = getInstallRootDir(installRootPath);
		// getManagedDKCMap applies getInstallRootDir again to the already normalized path.
		Map<String, ManagedDKCInfo> map = getManagedDKCMap(rootPath);
		// The array is filled in the map's iteration order, which is ascending DKC ID.
		ManagedDKCInfo[] buf = new ManagedDKCInfo[map.values().size()];
		 int i=0;
		for(Iterator<ManagedDKCInfo> itr=map.values().iterator(); itr.hasNext();){
			buf[i]=(ManagedDKCInfo)itr.next();
			i++;
		}
		return buf;
	}

	/**
	 * 指定されたパスから、DKCManForGUIのインストールルートディレクトリを取得します。
	 *
	 * @param installRootPath DKCManのルートパス
	 *
	 * @return DKCManForGUIのインストールルートディレクトリ
	 */
	public static String getInstallRootDir(String installRootPath) {
		// A null path becomes an empty string, with no trailing backslash added.
		if (null == installRootPath) {
			return "";
		}

		//ルートディレクトリを取得するため、
		// AA12345\wk\supervisorの部分を削る
		int idx = installRootPath.lastIndexOf("\\wk\\supervisor");

		String ret = installRootPath;
		// Everything from the last "\\wk\\supervisor" on is removed, for example
		// "D:\\inst\\wk\\supervisor" becomes "D:\\inst" and then "D:\\inst\\"; a match at index 0
		// is not stripped.
		if (idx > 0) {
			ret = installRootPath.substring(0, idx);
		}

		if (!ret.endsWith("\\")) {
			ret = ret + "\\";
		}

		return ret;
	}

	/**
	 * dkc.propertiesファイルから取得したパラメータを設定します。
	 *
	 * @param managedDkcInfo 管理対象DKC情報
	 * @param installRootPath DKCManのインストールルートパス
	 * @param managedDkcId 管理対象DKC ID
	 *
	 * @throws DKCManServerException
	 *             システム例外(ファイルリードエラー、必須となるパラメータの項目がない場合)
	 */
	public static void getDKCInfoFileData(ManagedDKCInfo managedDkcInfo,String installRootPath,String managedDkcId) throws DKCManServerException {

		String dkcPropertiesPath = getDkcRootDirPath(installRootPath, managedDkcId) + "dkc.properties";

		final String KEY_SERIAL      = "com.elbelio.lanvivan.storage.serialnumber";
		final String KEY_VERSION     = "com.elbelio.lanvivan.software.version";
		final String KEY_CONFIG_VER  = "com.elbelio.lanvivan.config.version";
		final String KEY_ENABLE      = "com.elbelio.lanvivan.process.startup";

		Properties prop = null;
		try {
			prop = FileAccessUtility.getProperties(dkcPropertiesPath);
		}catch(FileNotFoundException e) {
			//通常はここはとおらないハズ
			throw new DKCManServerException("215", "42", "005015", e);
		}catch (IOException e) {
			throw new DKCManServerException("215", "42", "005015",
					e);
		}


		// All four keys must be present; otherwise nothing is set on the object and the exception
		// is thrown.
		if(prop.containsKey(KEY_SERIAL) == true &&
				prop.containsKey(KEY_VERSION) == true &&
				prop.containsKey(KEY_CONFIG_VER) == true &&
				prop.containsKey(KEY_ENABLE) == true
				){
			// 管理対象DKCのパラメータ設定
			managedDkcInfo.setSerialNum(prop.getProperty(KEY_SERIAL));
			// The version info object is shared with getSystemtypeFileData, and whichever reader
			// runs first creates it.
			DKCServiceVersionInfo versionInfo = managedDkcInfo.getVersionInfo();
			if(versionInfo == null){
				versionInfo = new DKCServiceVersionInfo();
				managedDkcInfo.setVersionInfo(versionInfo);
			}
			versionInfo.setMicroVer(prop.getProperty(KEY_VERSION));
			versionInfo.setCnfVer(prop.getProperty(KEY_CONFIG_VER));
			// Boolean.valueOf yields true only for "true" in any letter case; any other value,
			// such as "1", gives false.
			managedDkcInfo.setEnable(Boolean.valueOf(prop.getProperty(KEY_ENABLE)));
			// The root directory is recorded only after a successful read.
			managedDkcInfo.setRootDir(getDkcRootDirPath(installRootPath, managedDkcId));
		}else{
			//必須項目がない場合は例外
			throw new DKCManServerException("215", "42", "005015", null);
		}

	}

	/**
	 * Reads the system type from dkcman\\cnf\\systemtype.properties under the DKC directory; a
	 * missing file or missing key throws, but the version info object has already been attached by
	 * then.
	 */
	public static void getSystemtypeFileData(
			ManagedDKCInfo managedDkcInfo,String installRootPath, String managedDkcId) throws DKCManServerException {

		String systemtypePropertiesPath = getDkcRootDirPath(installRootPath, managedDkcId) + "dkcman\\cnf\\systemtype.properties";

		final String KEY_SystemType   = "com.elbelio.lanvivan.storage.systemtype";

		// 管理対象DKCバージョン情報
		DKCServiceVersionInfo versionInfo = managedDkcInfo.getVersionInfo();
		if(versionInfo == null){
			versionInfo = new DKCServiceVersionInfo();
			managedDkcInfo.setVersionInfo(versionInfo);
		}

		Properties prop = null;
		try {
			prop = FileAccessUtility.getProperties(systemtypePropertiesPath);
		}catch(FileNotFoundException e) {
			//通常はここはとおらないハズ
			throw new DKCManServerException("215", "42", "005015", e);
		}catch (IOException e) {
			throw new DKCManServerException("215", "42", "005015",
					e);
		}

		if(prop.containsKey(KEY_SystemType) == true
				){

			// システムタイプを設定する
			versionInfo.setSystemType(prop.getProperty(KEY_SystemType));

		}else{
			//必須項目がない場合は例外
			throw new DKCManServerException("215", "42", "005015", null);
		}
	}

	/**
	 * notice.properties is optional: when it is absent the method returns after attaching an empty
	 * system info, and missing name or description keys default to "".
	 */
	public static void getOptionFileData(ManagedDKCInfo managedDkcInfo,String installRootPath, String managedDkcId) throws DKCManServerException {

		String optionPropertiesPath = getDkcRootDirPath(installRootPath, managedDkcId) + "notice.properties";

		// 管理対象DKCシステム情報
		DKCSystemInfo systemInfo = managedDkcInfo.getSystemInfo();
		if(systemInfo == null){
			systemInfo = new DKCSystemInfo();
			managedDkcInfo.setSystemInfo(systemInfo);
		}

		// ファイル無かったら抜ける
		if(!FileAccessUtility.exists(optionPropertiesPath)){
			return;
		}

		final String KEY_ALIAS   = "com.elbelio.lanvivan.storage.nickname";
		final String KEY_DETAIL   = "com.elbelio.lanvivan.storage.description";

		Properties prop = null;
		try {
			prop = FileAccessUtility.getProperties(optionPropertiesPath);
		}catch(FileNotFoundException e) {
			//通常はここはとおらないハズ
			throw new DKCManServerException("215", "42", "005015", e);
		}catch (IOException e) {
			throw new DKCManServerException("215", "42", "005015",
					e);
		}

		// ニックネームを設定する
		systemInfo.setName(prop.getProperty(KEY_ALIAS,""));
		// 詳細情報を設定する
		systemInfo.setDescription(prop.getProperty(KEY_DETAIL,""));
	}

	/**
	 * Returns true only when the GUM properties file was read and both addresses were set. A
	 * missing type key counts as IPv4, and a missing address becomes "".
	 */
	public static boolean getGumIPAddressProp(ManagedDKCInfo managedDkcInfo, String installRootPath, String managedDkcId) {
		String gumPropFilePath = getDkcRootDirPath(installRootPath , managedDkcId ) +"svp_send\\cnf\\GumIPaddress.properties";


		final String KEY_Gum1Type = "com.elbelio.lanvivan.type.gum1";
		final String KEY_Gum1Addr = "com.elbelio.lanvivan.addr.gum1";
		final String KEY_Gum2Type = "com.elbelio.lanvivan.type.gum2";
		final String KEY_Gum2Addr = "com.elbelio.lanvivan.addr.gum2";

		final short TYPE_ADDR_IPV4 = 0;
		final short TYPE_ADDR_IPV6 = 1;

		final String TYPE_NAME_IPV4 = "IPv4";

		try{
			Properties p = FileAccessUtility.getProperties(gumPropFilePath);
			short gum1kind = TYPE_ADDR_IPV4;
			// The type value is matched case-insensitively against "IPv4", so "ipv4" gives kind 0,
			// while "IPv6" or any other text gives kind 1.
			if(!(TYPE_NAME_IPV4.equalsIgnoreCase(p.getProperty(KEY_Gum1Type, TYPE_NAME_IPV4)))){
				gum1kind = TYPE_ADDR_IPV6;
			}
			String gum1Addr = p.getProperty(KEY_Gum1Addr,"");
			managedDkcInfo.setGumIP1(new IPAddr(gum1kind,gum1Addr));

			short gum2kind = TYPE_ADDR_IPV4;
			if(!(TYPE_NAME_IPV4.equalsIgnoreCase(p.getProperty(KEY_Gum2Type, TYPE_NAME_IPV4)))){
				gum2kind = TYPE_ADDR_IPV6;
			}
			String gum2Addr = p.getProperty(KEY_Gum2Addr,"");
			managedDkcInfo.setGumIP2(new IPAddr(gum2kind,gum2Addr));
			return true;
		}catch(Exception ex){
			return false;
		}

	}

	/**
	 * Parses the binary GumIPaddress.dat through GUMIPAddressInfo. A missing file is silently
	 * ignored, and any other failure surfaces as DKCManServerException.
	 */
	public static void getGumIPAddressInfoFileData(ManagedDKCInfo managedDkcInfo,String installRootPath, String managedDkcId) throws DKCManServerException {

		String gumIPAddressFilPath = getDkcRootDirPath(installRootPath, managedDkcId) + "svp_send\\cnf\\GumIPaddress.dat";

		try{

			byte[] fileBytes = FileAccessUtility.readFileToByte(gumIPAddressFilPath);
			GUMIPAddressInfo gumIPInfo = new GUMIPAddressInfo(fileBytes);

			// 管理対象DKCのパラメータ設定
			short kind = chgGUMIPAddressKindToGUI(gumIPInfo.getGUM1_IPKind());
			managedDkcInfo.setGumIP1(new IPAddr(kind,getIPAddressbytesToString(gumIPInfo.getGUM1_IPAddress(),kind)));

			short kind2 = chgGUMIPAddressKindToGUI(gumIPInfo.getGUM2_IPKind());
			managedDkcInfo.setGumIP2(new IPAddr(kind2,getIPAddressbytesToString(gumIPInfo.getGUM2_IPAddress(),kind2)));

		}catch(FileNotFoundException ex){
			// ファイルが無かった場合はなにもしない。

		}catch(DKCManServerException ex){
			// Rethrown unchanged so the codes set by getIPAddressbytesToString are not rewrapped
			// by the generic catch below.
			throw ex;
		}catch (IOException e) {
				throw new DKCManServerException("215", "42", "005015",
						e);
		} catch (Exception ex2){
			throw new DKCManServerException("215", "42", "005015",
					ex2);
		}

	}

	/**
	 * A zero in the fourth byte selects IPv6 (1) and any other value selects IPv4 (0). An array
	 * shorter than four bytes throws ArrayIndexOutOfBoundsException, which the caller wraps.
	 */
	private static short chgGUMIPAddressKindToGUI(byte[] ipKind){

		final short GUI_KIND_IPV4 = 0;
		final short GUI_KIND_IPV6 = 1;

		//最後のbyteでIPv4/IPv6判定
		if(ipKind[3] == 0){
			return GUI_KIND_IPV6;
		}
		return GUI_KIND_IPV4;
	}

	/**
	 * For IPv4 only the first four bytes are used, and an array shorter than four makes arraycopy
	 * throw, which gives code 005001. Otherwise the whole array is passed to
	 * InetAddress.getByAddress, which accepts only lengths 4 or 16 and throws
	 * UnknownHostException, giving code 005004.
	 */
	private static String getIPAddressbytesToString(byte[] ipByte, short kind) throws DKCManServerException {

		final short GUI_KIND_IPV4 = 0;
		String retIPStr = null;
		InetAddress ia = null;

		try{
			if(kind == GUI_KIND_IPV4){
				byte[] tempAddr = new byte[4];
				System.arraycopy(ipByte, 0, tempAddr, 0, tempAddr.length);
				ia =  InetAddress.getByAddress(tempAddr);
			}else{
				ia =  InetAddress.getByAddress(ipByte);
			}

		}catch (UnknownHostException ex) {
			throw new DKCManServerException("215", "42", "005004", ex);

		}catch(Exception ex2){
			throw new DKCManServerException("215", "42", "005001", ex2);

		}
		retIPStr = ia.getHostAddress();
		return retIPStr;
	}


	/**
	 * dkcIdからDKC情報が格納されているディレクトリ名を取得します。
	 *
	 * @param rootDir
	 *            DKCManForGUIのインストールルートディレクトリ
	 * @param dkcId
	 *            dkcId
	 * @return DKCManのルートから見たdkcディレクトリのパス
	 */
	private static String getDkcRootDirPath(String rootDir, String dkcId) {
		// 取得したIDからdkcのディレクトリ名を取得
		StringBuffer dkcDir = new StringBuffer();
		// A backslash is always added after rootDir, so a root that ends in one, as
		// getInstallRootDir returns, yields two in a row; the result always ends with a backslash.
		dkcDir.append(rootDir);
		dkcDir.append("\\");
		dkcDir.append("wk\\");
		dkcDir.append(dkcId);
		dkcDir.append("\\");
		return dkcDir.toString();
	}

	/**
	 * wkディレクトリ配下にある管理対象DKCのIDリストを返します。
	 *
	 * @param rootPath DKCManForGUI定義ファイルのルートパス
	 *
	 * @return 数字12桁のディレクトリ名から成るDKCIDのリスト
	 */
	public static List<String> getIdList(String rootPath){
		Pattern p = Pattern.compile("[0-9]{12}");
		List<String> dirNameList = new ArrayList<String>();
		// getIdList receives the normalized root path, which already ends in a backslash.
		File rootDir = new File(FileAccessUtility.toLocalPath(rootPath+"\\wk\\"));

		File[] dirList = rootDir.listFiles();

		// listFiles returns null when the wk folder is missing or cannot be read, and that yields
		// an empty list.
		if(null == dirList){
			return dirNameList;
		}

		//サブディレクトリのリストをすべて取得
		for(File f : dirList){
			String dirName = f.getName();
			Matcher m = p.matcher(dirName);
			// find() alone would accept 12 digits inside a longer name, so the length check below
			// is also needed: "123456789012" passes, while "A123456789012" matches but has length
			// 13.
			if(f.isDirectory() && m.find()){//ディレクトリで、数字12桁のものだけ
				if(dirName.length() == 12){//長さ12のもの
					dirNameList.add(dirName);
				}
			}
		}
		// Every name has the same length and only digits, so string order here equals numeric
		// order.
		Collections.sort(dirNameList);
		return dirNameList;
	}
}
