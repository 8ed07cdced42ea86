package lanvivan.sn2.sdl.com;

import java.io.File;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.IPAddr;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.util.DKCManServerUtility;
import lanvivan.sn2.sdl.com.data.SJsdlProductInfoData;
import lanvivan.sn2.sdl.com.data.SJsdlUnitData;
import lanvivan.sn2.sdl.com.util.SJsdlLogUty;

/**
 * 装置一覧の機能です。装置はSVPの管理対象DKCです。
 */
public class SJsdlFunctionManager {

	private static final String CLASS_NAME = "SJsdlFunctionManager";

	/** 媒体のマイクロファイルのディレクトリ(媒体のルートからの相対パス) */
	public static final String MEDIA_MICRO_DIR = "micro";

	/**
	 * 指定された装置の情報を返します。管理対象でない場合は装置IDだけを持つ情報を返します。
	 * @param unitId 装置ID(DKC ID)
	 * @return 装置の情報
	 */
	public static SJsdlUnitData getSpecifiedUnitInfo(String unitId) {
		SJsdlUnitData unit = new SJsdlUnitData();
		unit.setUnitID(unitId);
		ManagedDKCInfo info = DKCListManager.getInstance().getManagedDKCInfo(unitId);
		if (info == null) {
			SJsdlLogUty.putLog(CLASS_NAME, "getSpecifiedUnitInfo", "Not managed : " + unitId);
			return unit;
		}
		unit.setSerialNum(info.getSerialNum());
		setGumIP(unit, 0, info.getGumIP1());
		setGumIP(unit, 1, info.getGumIP2());
		unit.setUserID(info.getUser());
		unit.setPass(info.getPassword());
		return unit;
	}

	/**
	 * 媒体のファームウェアバージョンを装置の適用バージョンに設定します。
	 * @param unit 装置の情報
	 * @param product 媒体の製品情報
	 */
	public static void setFirmwareVersion(SJsdlUnitData unit, SJsdlProductInfoData product) {
		unit.setFirmwareVersion(product.getVersion());
	}

	/**
	 * 媒体のマイクロファイル(媒体\micro)を SVP の DkcMan\data\(ファイル名) にコピーします。<br />
	 * ファイル名は装置IDと適用バージョン(英数字のみ)から作ります。コピーできない場合もファイル名を返し、
	 * 媒体の読み込み失敗はその後のチェックで検出されます。
	 * @return マイクロファイル名
	 */
	private String copyMicroFile(SJsdlUnitData unit, SJsdlProductInfoData product) {
		String fileName = unit.getUnitID() + "_" + unit.getFirmwareVersion().replaceAll("[^0-9A-Za-z]", "");
		File src = new File(product.getMediaPath(), MEDIA_MICRO_DIR);
		String dest = DKCManServerUtility.getSupervisorHome() + "DkcMan\\data\\" + fileName;
		try {
			if (FileAccessUtility.exists(dest)) {
				FileAccessUtility.fileDeleteAll(new File(dest));
			}
			if (src.isDirectory()) {
				FileAccessUtility.fileCopyAll(src, new File(dest));
			}
		} catch (DKCManServerException e) {
			SJsdlLogUty.putLog(CLASS_NAME, "copyMicroFile", "Failed to copy " + src + " : " + e);
		}
		return fileName;
	}

	private static void setGumIP(SJsdlUnitData unit, int index, IPAddr addr) {
		if (addr != null) {
			unit.setGumIP(index, addr.getKind() == IPAddr.KIND_IPV6 ? "IPv6" : "IPv4", addr.getAddr());
		}
	}
}
