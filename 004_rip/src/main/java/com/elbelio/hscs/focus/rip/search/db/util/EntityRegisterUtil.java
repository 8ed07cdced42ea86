/*
 * Shared static helpers for the entity registers. One turns a BitSet into the list of its set bit
 * indexes. One reads selected columns of an entity table as a keyed map, with optional filtering
 * by storage. The rest map numeric device codes to REST enum strings; these return null for
 * unknown codes, except the IPv6 status mapper, which falls back to Unknown.
 */
package com.elbelio.hscs.focus.rip.search.db.util;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.rest.enums.AuthenticationMode;
import com.elbelio.hscs.focus.rip.rest.enums.HostMode;
import com.elbelio.hscs.focus.rip.rest.enums.Status;
import com.elbelio.hscs.focus.rip.rest.enums.TargetDirection;
import com.elbelio.hscs.focus.rip.rest.enums.VirtualPortStatus;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * クラス名:EntityRegisterUtil.java 概要:Entityテーブル更新用共通クラス
 */
public class EntityRegisterUtil {
	/**
	 * generateHostModeOption メソッド Rest仕様のHost Mode Options値の生成メソッド
	 * 
	 * @param hostModeOption
	 * @return 立っているビットの番号リスト
	 */
	public static List<Integer> generateHostModeOption(BitSet hostModeOption) {

		List<Integer> hostModeOptionList = new ArrayList<>();

		// size() is the bit capacity of the BitSet, not the highest set bit, so every allocated
		// bit is checked; indexes are added in ascending order, e.g. bits 2 and 22 set give [2,
		// 22], and an empty BitSet gives an empty list.
		for (int i = 0; i < hostModeOption.size(); i++) {
			if (hostModeOption.get(i)) {
				hostModeOptionList.add(i);
			}
		}

		return hostModeOptionList;
	}

	/**
	 * findTypeIsDefinedFromStorage メソッド
	 * emulation_typeがNOT DEFINED以外のレコードのみ取得する。storageDeviceIdを指定した場合は
	 * そのストレージのレコードに絞り込み、nullの場合は条件なしで取得する
	 * 
	 * @param <T>             Model
	 * @param dbCtrl          Databaseコントローラークラス
	 * @param storageDeviceId storageDeviceId
	 * @param entityClass     Model
	 * @param keyColumns      取得項目
	 * @param orderColumn     ソートキー
	 * @param isdesc          ソートキーがdescかのフラグ
	 * @return 取得結果
	 * @throws DbException
	 */
	public static <T> Map<String, T> findTypeIsDefinedFromStorage(DatabaseController dbCtrl, String storageDeviceId,
			Class<T> entityClass, LinkedHashSet<String> keyColumns, String orderColumn, boolean isdesc)
			throws DbException {

		// An empty key column set is reported through Assert.fail before any accessor is opened.
		if (keyColumns.size() == 0) {
			Assert.fail("Specify keyNames.");
		}

		Map<String, T> results = null;
		// The accessor is closed when the block exits, including when findColumns throws a
		// DbException.
		try (EntityAccessor<T> ea = dbCtrl.openAccessor(entityClass)) {

			// Only this branch filters: it keeps rows of the given storage whose emulation_type
			// differs from NOT DEFINED; with a null storageDeviceId the query has no where clause
			// and returns rows of every storage and type.
			if (storageDeviceId != null) {
				results = ea.findColumns(keyColumns, "where storage_device_id = ? and emulation_type != ?", orderColumn,
						isdesc, storageDeviceId, "NOT DEFINED");
			} else {
				results = ea.findColumns(keyColumns, null, orderColumn, isdesc);
			}
		}
		return results;
	}

	/**
	 * getHostMode
	 * 
	 * @param hostModeId
	 * @return ホストモード名（該当なしの場合はnull）
	 */
	public static String getHostMode(int hostModeId) {
		// Codes 0x03 and 0x08 both map to the same HPUX name; any code not listed, e.g. 0x02,
		// falls through to null.
		switch (hostModeId) {
		case 0:
			return HostMode.LINUXIRIX.getHostMode();
		case 0x01:
			return HostMode.VMWARE.getHostMode();
		case 0x03:
		case 0x08:
			return HostMode.HPUX.getHostMode();
		case 0x05:
			return HostMode.OVMS.getHostMode();
		case 0x07:
			return HostMode.TRU64.getHostMode();
		case 0x09:
			return HostMode.SOLARIS.getHostMode();
		case 0x0A:
			return HostMode.NETWARE.getHostMode();
		case 0x0C:
			return HostMode.WIN.getHostMode();
		case 0x0F:
			return HostMode.AIX.getHostMode();
		case 0x21:
			return HostMode.VMWARE_EX.getHostMode();
		case 0x2C:
			return HostMode.WIN_EX.getHostMode();
		case 0x4C:
			return HostMode.UVM.getHostMode();
		}
		return null;
	}

	/**
	 * convertAuthenticationMode
	 * 
	 * @param authenticationMode
	 * @return 認証モード名（該当なしの場合はnull）
	 */
	public static String convertAuthenticationMode(int authenticationMode) {
		// Only 1, 2 and 3 are mapped; 0 or any other value returns null.
		switch (authenticationMode) {
		case 1:
			return AuthenticationMode.CHAP.toString();
		case 2:
			return AuthenticationMode.NONE.toString();
		case 3:
			return AuthenticationMode.BOTH.toString();
		}
		return null;
	}

	/**
	 * convertTargetDirection
	 * 
	 * @param targetDirection
	 * @return 認証方向（該当なしの場合はnull）
	 */
	public static String convertTargetDirection(int targetDirection) {
		// 0 and 1 are the only mapped values; anything else returns null.
		switch (targetDirection) {
		case 0:
			return TargetDirection.Single.getTargetDirection();
		case 1:
			return TargetDirection.Double.getTargetDirection();
		}
		return null;
	}

	/**
	 * convertVirtualPortStatus
	 * 
	 * @param virtualPortStatus
	 * @return 仮想ポート状態（該当なしの場合はnull）
	 */
	public static String convertVirtualPortStatus(int virtualPortStatus) {
		// Values outside 0 to 2 return null through the default branch.
		switch (virtualPortStatus) {
		case 0:
			return VirtualPortStatus.DWN.toString();
		case 1:
			return VirtualPortStatus.LOT.toString();
		case 2:
			return VirtualPortStatus.LIN.toString();
		default:
			return null;
		}
	}

	/**
	 * IPv6アドレスステータスを変換 <br/>
	 * <br/>
	 * ACQ(Acquiring)1, VAL(Valid)2, INV(Invalid)3, DUP(Duplicated)4, Unknown
	 * 
	 * @param statusCode ステータスコード
	 * 
	 * @return String
	 * 
	 */
	public static String convertIpv6AddressStatus(int statusCode) {
		// Unlike the other converters this never returns null: any code outside 1 to 4, e.g. 0,
		// gives Unknown.
		switch (statusCode) {
		case 1:
			return Status.ACQ.toString();
		case 2:
			return Status.VAL.toString();
		case 3:
			return Status.INV.toString();
		case 4:
			return Status.DUP.toString();
		default:
			return Status.Unknown.toString();
		}
	}
}
