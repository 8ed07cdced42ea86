/*
 * Decides which ports of the storage take part in an FC GS read and builds a one-bit request
 * bitmap for each of them. makePortBitMapFcgsTarget reads three configuration tables from the DKC
 * in turn: the lcpr part of rcft_eqrest, then rcft_phrest, then rcft_lmcpt.
 * checkIsFcGsTargetForAllPort then walks every cluster, channel board and port that the storage
 * model allows. A port is kept only when its board's kindc code is one of three accepted values
 * and both eqrest and phrest give it status 1. convertFcInfoTypeId separately maps an info type
 * name to a numeric code.
 */
package com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.NewCommunicationClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_ulong;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCCollectionItem;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_eqrest;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_lmcpt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_phrest;
import com.elbelio.hscs.focus.rip.dmn.utils.PortConvertUtil;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class FcGsUtil {

	/**
	 * GS対象ポートのみの PortBitMap を送信用のリスト作成。id及びポート番号を保持したリストを生成し、GSの対象ポートを判別する。
	 *
	 * @param storage ストレージ情報
	 * @param client 通信用クライアント
	 * @return List<PortBitMap> PortBitMap交換用クラス
	 * @throws JsonInvocationException JSONの例外
	 * @throws InvocationTargetException サーバーで例外が発生
	 */
	public static List<PortBitMap> makePortBitMapFcgsTarget(StorageEntity storage, NewCommunicationClient client)
			throws JsonInvocationException, InvocationTargetException {

		// **********************************************
		// DKC
		// **********************************************
		rcft_eqrest eqrest = new rcft_eqrest();
		rcft_phrest phrest = new rcft_phrest();
		rcft_lmcpt lmcpt = new rcft_lmcpt();
		// eqrestのlcpr部分を取得。
		NewCommunicationClient.executeReadPartialConfigurationTable(client, eqrest, "lcpr");
		// phrestを取得。
		NewCommunicationClient.executeReadConfigurationTable(client, phrest);
		// 各チャネルボードの品目種別取得。
		NewCommunicationClient.executeReadConfigurationTable(client, lmcpt);

		// 処理スキップ対象ポートのチェックと抽出
		List<PortBitMap> portBitMapList = checkIsFcGsTargetForAllPort(storage, eqrest, phrest, lmcpt);

		return portBitMapList;
	}

	/**
	 * DKCより取得した構成情報から、全ポート対象にFCGSチェックを行い対象ポートを取得。
	 *
	 * @param storage ストレージ情報
	 * @param eqrest eqrest構成情報
	 * @param phrest phrest構成情報
	 * @param lmcpt チャネルボード情報
	 * @return List<PortBitMap> 処理スキップ対象外のPortBitMapリスト
	 * @throws InvocationTargetException サーバで例外が発生
	 */
	private static List<PortBitMap> checkIsFcGsTargetForAllPort(StorageEntity storage, rcft_eqrest eqrest,
			rcft_phrest phrest, rcft_lmcpt lmcpt) throws InvocationTargetException {
		List<PortBitMap> portBitMapList = new ArrayList<>();
		// cha配列
		short[][][] portToPortidTable = null;
		// The model sets how many boards per cluster are scanned and which port-ID table is
		// indexed; an unknown model reaches Assert.fail in both helpers.
		int chbMaxCl = getChbMaxCl(storage);
		portToPortidTable = getPortToPortidTable(storage);

		// Loops over 2 clusters × chbMaxCl boards × 4 ports; with 8 boards per cluster that is up
		// to 64 port IDs, taken in cluster, then board, then port order.
		for (int clusterCnt = 0; clusterCnt < 2; ++clusterCnt) {
			for (int channelCnt = 0; channelCnt < chbMaxCl; ++channelCnt) {

				// クラスタ番号及びノード番号よりチャネルIDを取得。
				int channelId = PortConvertUtil.ChaToChaidTable[clusterCnt][channelCnt];

				// チャネルボードがFibreChannelかチェック
				if (checkChbIsFibreChannel(lmcpt, channelId)) {

					for (int portCnt = 0; portCnt < 4; ++portCnt) {

						short shortPortId = portToPortidTable[clusterCnt][channelCnt][portCnt];
						// Widened to int for use as an index into the lcpsc arrays and as the
						// bitmap position.
						int portId = shortPortId;

						// FCGSターゲットチェックを行い対象ポートならListに格納
						if (checkPortIsFcGsTarget(portId, eqrest, phrest)) {
							portBitMapList.add(makePortBitMap(portId));
						}
					}
				}

			}
		}

		return portBitMapList;
	}

	private static boolean checkPortIsFcGsTarget(int portId, rcft_eqrest eqrest, rcft_phrest phrest) {

		if (eqrest == null || phrest == null) {
			Assert.fail();
		}
		// 有効なポートか判定
		if (1 != eqrest.lcpr.lcpsc[portId].getValue().shortValue()) {
			// A port must have status 1 in both eqrest and phrest; any other value in either table
			// excludes it.
			return false;
		}

		// phrest上でも有効なポートか判定
		if (1 != phrest.lcpr.lcpsc[portId].getValue().shortValue()) {
			return false;
		}

		return true;
	}

	/**
	 * A board counts as Fibre Channel when its kindc entry is 54, 48 or 51, and only then are its
	 * four ports examined.
	 */
	private static boolean checkChbIsFibreChannel(rcft_lmcpt lmcpt, int channelId) {

		if (lmcpt == null) {
			Assert.fail();
		}
		// FCチャネルボードの品目種別か判定
		return (54 == lmcpt.kindc[channelId].getValue().shortValue()
				|| 48 == lmcpt.kindc[channelId].getValue().shortValue()
				|| 51 == lmcpt.kindc[channelId].getValue().shortValue());
	}

	/**
	 * Maps switch to 1, hba to 2 and symbolic to 4; any other string reaches Assert.fail, and the
	 * value stays as initialize left it.
	 */
	public static EXC_ulong convertFcInfoTypeId(String fcInfoTypeId) {
		EXC_ulong ncFcInfoTypeId = new EXC_ulong();
		ncFcInfoTypeId.initialize();

		if ("switch".equals(fcInfoTypeId)) {
			ncFcInfoTypeId.setValue(Long.valueOf(1L));
		}
		else if ("hba".equals(fcInfoTypeId)) {
			ncFcInfoTypeId.setValue(Long.valueOf(2L));
		}
		else if ("symbolic".equals(fcInfoTypeId)) {
			ncFcInfoTypeId.setValue(Long.valueOf(4L));
		}
		else {
			Assert.fail();
		}

		return ncFcInfoTypeId;
	}

	/**
	 * Builds an 8-word collection, 256 port positions at 32 per word, with only this port's bit
	 * set, counting from the most significant bit of each word.
	 */
	private static PortBitMap makePortBitMap(int portId) throws InvocationTargetException {
		PortBitMap portBitMap = new PortBitMap();
		portBitMap.setPortNumber(portId);

		// ポートbitmapエントリ作成
		NCCollectionItem<EXC_ulong> ncPortBitMap = null;
		ncPortBitMap = new NCCollectionItem<EXC_ulong>(EXC_ulong.class, 8);

		// Example for portId 37: index = 37 / 32 = 1, and member = 0x80000000 >> 5 = 0x04000000;
		// the shift works on a long, so 1L << 31 stays positive and is never sign-extended.
		int index = portId / 32;
		// 32ビット単位の要素の先頭ビットから (portId % 32) 番目の位置にビットを立てる。
		// unsigned longに詰めるので、左詰め。
		long member = 1L << 31;
		member >>= (portId % 32);

		ncPortBitMap.initialize();
		ncPortBitMap.setMember(index, new EXC_ulong(Long.valueOf(member)));

		portBitMap.setNcPortBitMap(ncPortBitMap);

		return portBitMap;
	}

	/**
	 * Boards per cluster to scan: 1, 2, 8 or 12, by model.
	 */
	private static int getChbMaxCl(StorageEntity storage) {
		int chbMaxCl = 0;

		if (StorageModel.HM850XS.equals(storage.getModel())) {
			chbMaxCl = 1;
		}
		else if (StorageModel.HM850S0.equals(storage.getModel())
				|| StorageModel.HM850S1.equals(storage.getModel())
				|| StorageModel.HM850S2.equals(storage.getModel())) {
			chbMaxCl = 2;
		}
		else if (StorageModel.HM850M.equals(storage.getModel())) {
			chbMaxCl = 8;
		}
		else if (StorageModel.HM850H.equals(storage.getModel())) {
			chbMaxCl = 12;
		}
		else {
			Assert.fail();
		}

		return chbMaxCl;
	}
	
	/**
	 * S2 shares its port-ID table with M and H, but its board count with S0 and S1.
	 */
	private static short[][][] getPortToPortidTable(StorageEntity storage) {
		short[][][] portToPortidTable = null;
		if (StorageModel.HM850XS.equals(storage.getModel())) {
			return PortConvertUtil.PortToPortidTable_HM850_XS;
		}
		else if (StorageModel.HM850S0.equals(storage.getModel()) 
				|| StorageModel.HM850S1.equals(storage.getModel()))	{
			return PortConvertUtil.PortToPortidTable_HM850_S1_S0;
		}
		else if (StorageModel.HM850S2.equals(storage.getModel()) 
				|| StorageModel.HM850M.equals(storage.getModel()) 
				|| StorageModel.HM850H.equals(storage.getModel())) {
			return PortConvertUtil.PortToPortidTable_HM850_H_M3_S2;
		} 
		else {
			Assert.fail();
		}
		return portToPortidTable;
	}

}
