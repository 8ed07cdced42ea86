/*
 * Serves the remote-path-iscsi REST resource by listing paths synchronously and by creating or
 * deleting one through asynchronous jobs. The constructor fixes which HTTP methods each URI shape
 * accepts, registers RemotePathIscsiValidator and turns on locking for POST and DELETE;
 * registerValidationManager supplies the manager that this registration goes through. GET opens a
 * general channel and asks GetRemotePathIscsiLogic for all paths. POST copies body fields into a
 * CreateRemotePathIscsiTemplate, and when remote-storage-device-id is given it replaces serial
 * number and series name with values derived from that id. DELETE takes its keys from the parsed
 * object id, and the one logic instance serves GET and is handed to each create job.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic.CreateRemotePathIscsiJob;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic.CreateRemotePathIscsiTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic.DeleteRemotePathIscsiJob;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic.DeleteRemotePathIscsiTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic.GetRemotePathIscsiLogic;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.validator.RemotePathIscsiValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.validator.RemotePathIscsiValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePathIscsi;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * remote-path-iscsiのハンドラ
 */
public class RemotePathIscsiHandler extends DefaultObjectHandler {

	// ロジッククラス
	private GetRemotePathIscsiLogic logic;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemotePathIscsiHandler.class);
	/**
	 * 「RemotePathハンドラ」クラス。
	 * 以下のAPIのハンドラ処理を定義するクラス
	 * リモートストレージ接続パス情報 (remote-path-iscsi)
	 * GET/remote-path-iscsis
	 * POST/remote-path-iscsis
	 * DELETE/remote-path-iscsis/{ID}
	 * @param rip RIP
	 */
	public RemotePathIscsiHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.RemotePathIscsi, rip);
		// Created once per handler and kept in a field, so GET calls and every create job built by
		// POST share this instance.
		logic = new GetRemotePathIscsiLogic(rip);

		// 使用できるメソッドの登録
		setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.DELETE);
		// A single-object URI accepts only DELETE and the collection URI only GET and POST; no
		// other method and URI pair is registered here.
		setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

		// バリデーションの登録
		validationManager.registerValidator(
				new ValidatorTypeInfo(RemotePathIscsiHandler.class, resourceType),
				new RemotePathIscsiValidator());

		// メソッドごとの排他制御対応の設定
		enableLock(AllowMethod.POST, AllowMethod.DELETE);

	}

	/**
	 * GET/remote-path-iscsis要求の処理(同期)
	 * @param query
	 *            ハンドラパラメータ
	 * @return REST処理結果(resource-collection)
	 * @throws RipException
	 *             REST処理でエラーが発生した場合
	 */
	@Override
	public HttpResult<? extends IResourceCollection> handleCollectionGetMethodSync(
			RestQuery query) throws RipException {
		final String METHOD_NAME = "handleCollectionGetMethodSync";
		logger.beginMethod(METHOD_NAME, new Object[] {"query=" + query});
        // RipException is rethrown unchanged; the try exists so that the finally block ends the
        // method log on both success and failure.
        try {

        	// 認証情報を取得
        	Authentication auth = query.getAuthentication();

        	// Assigned inside try-with-resources, so the channel is closed before the result is
        	// returned; no lock is taken, since enableLock in the constructor covers only POST and
        	// DELETE.
        	HttpResult<ResourceCollection<RemotePathIscsi>> result = null;

        	// ロック取得なし
        	try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
        		// ロジッククラスを呼び出す
        		List<RemotePathIscsi> remoteIscsiPortList = logic.getAllRemotePathIscsis(session);

        		ResourceCollection<RemotePathIscsi> ret =
        				new ResourceCollection<RemotePathIscsi>(remoteIscsiPortList);
        		// The status is 200 whatever the list holds.
        		result = new HttpResult<ResourceCollection<RemotePathIscsi>>(200, ret);
        	}

        	return result;
        }
        catch (RipException ex) {
        	throw ex;
        }
        finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * POST/remote-path-iscsis要求の処理(非同期)
	 * @param query
	 *            ハンドラパラメータ
	 * @return REST処理結果(ジョブ)
	 * @throws RipException
	 *             REST処理でエラーが発生した場合
	 */
	@Override
	public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handlePostMethodAsync";
		logger.beginMethod(METHOD_NAME, new Object[] {"query=" + query});

		// リクエストボディを取り出し
		RemotePathIscsi remotePathIscsi =
				(RemotePathIscsi) query.getBodyRootModel();

		// POSTパラメータを抽出
		String remoteStorageDeviceId = remotePathIscsi.getRemoteStorageDeviceId();
		String localPortId = remotePathIscsi.getLocalPortId();
		String remotePortId = remotePathIscsi.getRemotePortId();
		String remoteSerialNumber = remotePathIscsi.getRemoteSerialNumber();
		String remoteSeriesName = remotePathIscsi.getRemoteSeriesName();
		String remoteIpAddress = remotePathIscsi.getRemoteIpAddress();
		Integer remoteTcpPort = remotePathIscsi.getRemoteTcpPort();

		// remote-storage-device-idが指定された場合、
		// そこからSeriesNameとシリアル番号を取り出す。
		if (remoteStorageDeviceId != null) {
			// storage-device-idからSeriesNameを取り出す。
			remoteSeriesName = RemoteStorageInfoUtils.getSeriesName(remoteStorageDeviceId);
			// RemoteStorageInfoUtils parses the device id; when it yields no series name the
			// request is rejected with 400, naming remoteStorageDeviceId and its value, before any
			// job is built.
			if (remoteSeriesName == null) {
				LogMsg remoteStorageDeviceIdMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE(
						"remoteStorageDeviceId", remoteStorageDeviceId);
				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
						ErrorUtil.getMessage(remoteStorageDeviceIdMsg, query.getContext()));
				throw new RestException(400, msg);

			}
			// Overwrites any serial number from the body, so when a device id is present both
			// serial number and series name come only from the id.
			remoteSerialNumber = RemoteStorageInfoUtils.getSerialNoByDeviceId(remoteStorageDeviceId);
		}

		// テンプレートを作成
		List<CreateRemotePathIscsiTemplate> templete =
				new ArrayList<CreateRemotePathIscsiTemplate>();

		// テンプレートの設定
		CreateRemotePathIscsiTemplate obj = new CreateRemotePathIscsiTemplate();
		obj.setLocalPortId(localPortId);
		obj.setRemotePortId(remotePortId);
		obj.setRemoteSerialNumber(remoteSerialNumber);
		obj.setRemoteSeriesName(remoteSeriesName);
		obj.setRemoteIpAddress(remoteIpAddress);
		obj.setRemoteTcpPort(remoteTcpPort);
		// The job takes a list, but this request always adds exactly one template.
		templete.add(obj);

		// 認証情報取得
		Authentication auth = query.getAuthentication();

		// ジョブ生成
		CreateRemotePathIscsiJob job =
				new CreateRemotePathIscsiJob(resourceType, rip, auth, query, logic);
		// セットアップ
		job.setup(templete);

		// The prepared job goes back wrapped in AsyncHttpResult; this method does no storage work
		// itself.
		logger.endMethod(METHOD_NAME);
		return new AsyncHttpResult(job);
	}

	/**
	 * DELETE/remote-path-iscsis/{ID}要求の処理(非同期)
	 * @param query ハンドラパラメータ
	 * @return REST処理結果(ジョブ)
	 * @throws RipException REST処理でエラーが発生した場合
	 */
	@Override
	public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handleDeleteMethodAsync";
		logger.beginMethod(METHOD_NAME, new Object[] {"query=" + query});

		// 認証情報を取得
		Authentication auth = query.getAuthentication();

		// The object id has already been parsed into this model, so DELETE reads no request body;
		// the cast assumes this resource's object id type.
		RemotePathIscsiObjectIdModel remotePathIscsiObjectIdModel =
				(RemotePathIscsiObjectIdModel) query.getObjectIdModel();

		// object-idからリモートストレージのシリアル番号、シリーズ名を取得
		String remoteSerialNumber = remotePathIscsiObjectIdModel.getRemoteSerialNumber();
		String remoteSeriesName = remotePathIscsiObjectIdModel.getRemoteSeriesName();

		// object-idからローカルポートIDのパス情報を取得
		String localPortId = remotePathIscsiObjectIdModel.getLocalPortId();
		String remotePortId = remotePathIscsiObjectIdModel.getRemotePortId();

		// テンプレートを作成
		DeleteRemotePathIscsiTemplate template = new DeleteRemotePathIscsiTemplate();

		// テンプレートの設定
		template.setRemoteSerialNumber(remoteSerialNumber);
		template.setRemoteSeriesName(remoteSeriesName);
		template.setLocalPortId(localPortId);
		template.setRemotePortId(remotePortId);

		// ジョブ生成
		DeleteRemotePathIscsiJob job =
				new DeleteRemotePathIscsiJob(resourceType, rip, auth, query);
		// セットアップ
		job.setup(template);

		// As with POST, the job is returned already set up, but unlike the create job it gets a
		// single template rather than a list and no logic instance.
		logger.endMethod(METHOD_NAME);
		return new AsyncHttpResult(job);
	}

	@Override
	protected void registerValidationManager() {
		// Replaces the inherited validationManager with a RemotePathIscsiValidationManager for
		// this resource type; the constructor's registerValidator call adds
		// RemotePathIscsiValidator to whatever manager this field holds at that time.
		validationManager = new RemotePathIscsiValidationManager(resourceType);
	}
}
