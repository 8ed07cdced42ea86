/*
 * Serves a REST read of FC GS information of one info type (switch, hba or symbolic) across the
 * eligible ports of the authenticated storage. getFcGses picks the matching DKC structure and
 * claims a shared exclusive flag from FcGsProcessingMonitor. It then asks FcGsPortsStateMonitor
 * whether the type may be read now, gets the per-port bitmaps from FcGsUtil, and queries the DKC
 * once per port through NewCommunicationClient. The three static helpers classify each reply code:
 * keep the port, skip it, or fail. Each kept reply is turned by convertToFcGs into one FcGs, and
 * the type's state is recorded only after every port was handled without an exception.
 */
package com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.NewCommunicationClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsHba;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsHbaEntry;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsSwitch;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsSwitchEntry;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsSymbol;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsSymbolEntry;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestRetryException;
import com.elbelio.hscs.focus.rip.rest.model.v1.FcGs;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaInfo;
import com.elbelio.hscs.focus.rip.rest.model.v1.SwitchInfo;
import com.elbelio.hscs.focus.rip.rest.model.v1.SymbolicInfo;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class FcGsGetLogic {
	// ロガー
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(FcGsGetLogic.class);

	/**
	 * FcGs情報取得処理。
	 *
	 * @param auth 認証情報
	 * @param fcInfoTypeId FCインフォメーションタイプID ※すでにチェックずみ
	 * @return FcGs
	 * @throws RipException
	 */
	public List<FcGs> getFcGses(Authentication auth, String fcInfoTypeId) throws RipException {

		// Used for the error log entries and for endMethod in the outer finally.
		final String METHOD_NAME = "getFcGses";

		// Gets one FcGs per port whose DKC reply code is 0, and stays empty when there are no
		// target ports or every port is skipped.
		List<FcGs> fcGsList = new ArrayList<>();

		StorageEntity storage = auth.getStorage();
		// Set by the branch below to the structure matching fcInfoTypeId and reused for every port
		// request.
		NCStructItem ncFcGsInformation = null; // このクラスのオブジェクトのいずれか

		// FCインフォメーションタイプID入力チェック
		// ここで、バリデーションチェックは済んでおり、形式は正しい
		if ("switch".equals(fcInfoTypeId)) {
			ncFcGsInformation = new DkcFcgsSwitch();
		}
		else if ("hba".equals(fcInfoTypeId)) {
			ncFcGsInformation = new DkcFcgsHba();
		}
		else if ("symbolic".equals(fcInfoTypeId)) {
			ncFcGsInformation = new DkcFcgsSymbol();
		}
		else {
			// The caller has already validated the type, so this branch marks input that should
			// not occur.
			Assert.fail();
		}

		// try-with-resources closes the client on every exit, including the busy, 412 and 500
		// throws below.
		try (NewCommunicationClient client = new NewCommunicationClient(auth)) {

			/*
			 * FCGS排他の判定
			 */
			FcGsProcessingMonitor monitor = FcGsProcessingMonitor.getInstance();

			// Only one FC GS read runs at a time: the flag goes from true to false to claim it,
			// and a request that finds it already false gets a server-busy retry error instead of
			// waiting.
			if (monitor.compareAndSet(true, false)) {

				// The inner try makes the finally below restore the flag even when a 412 or 500 is
				// thrown partway through the port loop.
				try {

					/*
					 * FCGS取得情報の判定
					 */
					FcGsPortsStateMonitor fcGsPortsState = FcGsPortsStateMonitor.getInstance();

					/*
					 * FCGS他の情報タイプが実行済みか判定
					 */
					if (!fcGsPortsState.checkOthersStatus(fcInfoTypeId)) {
						// FCインフォメーションタイプID に対応する状態に対してFCGS情報の取得（switch/hba/symbolic）が実行済みの場合、412エラーを返却
						LogMsg msg = RipMessage.get().REST_FCGS_OTHERS_INFOTYPE_EXECUTED();
						logger.put(METHOD_NAME, msg);
						throw new RestException(412, msg);
					}

					/*
					 * FCGS状態判定
					 */
					if (!fcGsPortsState.isStateGetAvailable(fcInfoTypeId)) {

						// GET情報が取得ができるステータスかの判定で異常があった場合
						// 412エラーを返却
						LogMsg msg = RipMessage.get().REST_FCGS_GET_INFORMATION_INVALID_STATUS(fcInfoTypeId);
						logger.put(METHOD_NAME, msg);
						throw new RestException(412, msg);
					}

					// 処理スキップ対象のターゲットポートのPortBitmapは対象としない。
					List<PortBitMap> portBitMapList = FcGsUtil.makePortBitMapFcgsTarget(storage, client);

					// FcGs.get情報のポートbitmap情報群からポート単位の情報をGetする
					for (PortBitMap portBitMap : portBitMapList) {

						// **********************************************
						// DKC
						// **********************************************

						// ncFcGsInformation（switch または hba または symbolic のオブジェクトのいずれか）の内容を
						// クリアするため、初期化する
						ncFcGsInformation.initialize();

						// One request per port, with only this port's bit set in the bitmap; the
						// reply fills ncFcGsInformation, so convertToFcGs must read it in this
						// iteration, before the next initialize reuses the object.
						NCResponse ncResponse = client.getCollectedFcgsInfo(ncFcGsInformation,
								portBitMap.getNcPortBitMap());

						// ERROR判定
						// |---------------------------------------------------------|
						// |ルート詳細判定項目（NCResponse.getDkcReturnCode()）|ステータス判定|
						// |---------------------------------------------------------|
						// | 0 |OK|
						// | 1 |OK（スキップ）|
						// | 2 |OK（スキップ）|
						// | 4 |NG（500エラー）|
						// | 上記以外 |NG|
						// |---------------------------------------------------------|
						if (checkDkcReturnCodeIsOk(ncResponse.getDkcReturnCode())) {

							// 正常系

							// **********************************************
							// OUTPUT:FcGs
							// **********************************************

							fcGsList.add(convertToFcGs(ncFcGsInformation, portBitMap.getPortNumber()));

						}
						else if (checkDkcReturnCodeIsAnotherPortOk(ncResponse.getDkcReturnCode())) {
							// 何もせず次のポートへ
						}
						else if (checkDkcReturnCodeIsParameterError(ncResponse.getDkcReturnCode())) {
							// 異常系（例外エラー）

							// 入力値不正エラーだがメッセージは500共通にする
							// 共通．予期せぬエラーが発生しました。出力後、500エラー
							LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
							// Code 4 becomes a 500 carrying the generic unexpected-error message,
							// and the entries collected so far are dropped.
							throw new RestException(500, msg);
						}
						else {
							// 異常系（データ送信例外・RESTレスポンスエラー）
							LogMsg msg = RipMessage.get().REST_NC_DKC_PROCESS_ERROR();
							// Any other code, for example 3, throws without an explicit status
							// argument.
							throw new RestException(msg);
						}
					}

					/*
					 * 初期情報の保存
					 */
					fcGsPortsState.putInitialState(fcInfoTypeId);
				}
				finally {
					// Releases the exclusive flag on success and failure alike; without this,
					// every later request would get server busy.
					monitor.setTrue();
				}
			}
			else {
				throw new RestRetryException(RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO());
			}
		}
		catch (JsonInvocationException exp) {
			// JSON communication failures, from FcGsUtil's configuration reads or from a per-port
			// query, are mapped using the storage vendor type.
			throw RestExceptionUtil.changeJsonErrorToRestException(exp, false, auth.getStorage().getVendorType());
		}
		catch (InvocationTargetException exp) {
			// 共通．予期せぬエラーが発生しました。出力後、500エラー
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			// Server-side invocation failures become a 500 with the cause attached.
			throw new RestException(500, msg, exp);
		}
		finally {
			logger.endMethod(METHOD_NAME);
		}

		// Reached only when nothing was thrown, so the list covers all target ports in the order
		// FcGsUtil produced them.
		return fcGsList;
	}

	/**
	 * DKC定義オブジェクトからREST用定義オブジェクトに詰め替え。
	 *
	 * @param ncFcGsInformation ルート定義(FC端子情報)
	 * @param portNumber ポート番号
	 * @return FcGs
	 */
	private FcGs convertToFcGs(NCStructItem ncFcGsInformation, int portNumber) {

		// DKC検索結果Notnull チェック
		if (ncFcGsInformation == null) {
			Assert.fail();
		}

		// The port number is written as lowercase hex of at least two digits: 10 gives "0x0a" and
		// 300 gives "0x12c".
		FcGs fcGs = new FcGs();

		// int→16進文字列
		fcGs.setPortNumber(new String("0x" + String.format("%02x", portNumber)));

		// The type is taken from the runtime class of the reused structure, so the fcInfoTypeId
		// sent back always matches the structure chosen in getFcGses.
		if (ncFcGsInformation instanceof DkcFcgsSwitch) {
			fcGs.setFcInfoTypeId("switch");

			DkcFcgsSwitch ncFcGsSwitch = (DkcFcgsSwitch)ncFcGsInformation;
			List<DkcFcgsSwitchEntry> dkcFcgsSwitchEntryList = ncFcGsSwitch.getEntryList();
			List<SwitchInfo> switchInfoList = new ArrayList<>();

			for (DkcFcgsSwitchEntry dkcFcgsSwitchEntity : dkcFcgsSwitchEntryList) {

				SwitchInfo switchInfo = new SwitchInfo();

				StringBuilder sbElementName = new StringBuilder();
				// Each byte becomes two lowercase hex digits and negative bytes print as unsigned,
				// so {0x10, (byte)0xAB} gives "10ab".
				for (byte elementName : dkcFcgsSwitchEntity.getElementName()) {
					sbElementName.append(String.format("%02x", elementName));
				}
				switchInfo.setInterconnectElementName(sbElementName.toString());

				StringBuilder sbElementType = new StringBuilder();
				for (byte elementType : dkcFcgsSwitchEntity.getElementType()) {
					sbElementType.append(String.format("%02x", elementType));
				}
				switchInfo.setInterconnectElementType(sbElementType.toString());

				// The string fields are passed through unchanged.
				switchInfo.setModelName(dkcFcgsSwitchEntity.getModelName());

				switchInfo.setReleaseCode(dkcFcgsSwitchEntity.getReleaseCode());

				switchInfo.setVenderName(dkcFcgsSwitchEntity.getVendorName());

				switchInfo.setVenderSpecificInformation(dkcFcgsSwitchEntity.getVendorSpecific());

				switchInfoList.add(switchInfo);
			}

			// An empty entry list gives an empty, non-null switchInfo list.
			fcGs.setSwitchInfo(switchInfoList);
		}
		else if (ncFcGsInformation instanceof DkcFcgsHba) {
			fcGs.setFcInfoTypeId("hba");

			DkcFcgsHba ncFcGsHba = (DkcFcgsHba)ncFcGsInformation;
			List<DkcFcgsHbaEntry> dkcFcgsHbaEntryList = ncFcGsHba.getEntryList();
			List<HbaInfo> hbaInfoList = new ArrayList<>();

			for (DkcFcgsHbaEntry dkcFcgsHbaEntity : dkcFcgsHbaEntryList) {

				HbaInfo hbaInfo = new HbaInfo();

				StringBuilder sbNodeName = new StringBuilder();
				// Node and port names use the same two-hex-digits-per-byte encoding as the switch
				// element fields.
				for (byte nodeName : dkcFcgsHbaEntity.getNodeName()) {
					sbNodeName.append(String.format("%02x", nodeName));
				}
				hbaInfo.setNodeName(sbNodeName.toString());

				StringBuilder sbPortName = new StringBuilder();
				for (byte portName : dkcFcgsHbaEntity.getPortName()) {
					sbPortName.append(String.format("%02x", portName));
				}
				hbaInfo.setPortName(sbPortName.toString());

				hbaInfoList.add(hbaInfo);
			}

			fcGs.setHbaInfo(hbaInfoList);
		}
		else if (ncFcGsInformation instanceof DkcFcgsSymbol) {
			fcGs.setFcInfoTypeId("symbolic");

			DkcFcgsSymbol ncFcGsSymbol = (DkcFcgsSymbol)ncFcGsInformation;
			List<DkcFcgsSymbolEntry> dkcFcgsSymbolEntryList = ncFcGsSymbol.getEntryList();
			List<SymbolicInfo> symbolicInfoList = new ArrayList<>();

			for (DkcFcgsSymbolEntry dkcFcgsSymbolEntity : dkcFcgsSymbolEntryList) {

				SymbolicInfo symbolicInfo = new SymbolicInfo();

				StringBuilder sbNodeName = new StringBuilder();
				for (byte nodeName : dkcFcgsSymbolEntity.getNodeName()) {
					sbNodeName.append(String.format("%02x", nodeName));
				}
				symbolicInfo.setNodeName(sbNodeName.toString());

				StringBuilder sbPortName = new StringBuilder();
				for (byte portName : dkcFcgsSymbolEntity.getPortName()) {
					sbPortName.append(String.format("%02x", portName));
				}
				symbolicInfo.setPortName(sbPortName.toString());

				// TODO 文字化けに備えて要確認
				symbolicInfo.setVenderUnique(new String(dkcFcgsSymbolEntity.getVendorUnique()));

				symbolicInfoList.add(symbolicInfo);
			}

			fcGs.setSymbolicInfo(symbolicInfoList);
		}
		else {
			// そもそもオブジェクト生成の時点で対象外の型は指定してないのでここには来ないが念のため
			Assert.fail();
		}

		// Only the list matching the type is set on the result.
		return fcGs;
	}

	/**
	 * DkcReturnCodeがOKであるかの判定。
	 *
	 * @param dkcReturnCode
	 * @return 0の場合にtrue、それ以外はfalse
	 */
	private static boolean checkDkcReturnCodeIsOk(int dkcReturnCode) {
		return (0 == dkcReturnCode);
	}

	/**
	 * DkcReturnCodeがその他の処理であるかの判定。
	 *
	 * @param dkcReturnCode
	 * @return 1もしくは2の場合にtrue、それ以外はfalse
	 */
	private static boolean checkDkcReturnCodeIsAnotherPortOk(int dkcReturnCode) {
		// Codes 1 and 2 skip the port with no output and no error.
		return (1 == dkcReturnCode || 2 == dkcReturnCode);
	}

	/**
	 * DkcReturnCodeがパラメータエラー（4）であるかの判定。
	 *
	 * @param dkcReturnCode
	 * @return 4の場合にtrue、それ以外はfalse
	 */
	private static boolean checkDkcReturnCodeIsParameterError(int dkcReturnCode) {
		return (4 == dkcReturnCode);
	}

}
