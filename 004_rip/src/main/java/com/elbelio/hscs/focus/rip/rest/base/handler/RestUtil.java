/*
 * Utility methods used by REST handlers. They resolve the target storage of a request from the
 * database, authenticate the caller against that storage, and release the authentication once the
 * request is done. They also open command channels and build REST clients toward remote or
 * platform storages. getRestQuery is expected to run first, because login needs the storage it
 * places in the RestQuery, and decrementExecuteCount later reads the authentication, token and
 * virtual serial number that login stores there. Channel openers turn a server-busy
 * ProcessInvocationException into an HTTP 503 and rethrow any other one unchanged.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.base.RequestTemporaryDmnData;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StoragePairEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.ObjectRestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClientResult;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestChangeNotificationSetting;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.objectid.RestChangeNotificationObjectIdModel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.Constants;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.VersionUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.RestConstants;
import com.elbelio.hscs.focus.rip.rest.base.model.RestHeader;
import com.elbelio.hscs.focus.rip.rest.handler.version.logic.Version;
import com.elbelio.hscs.focus.rip.rest.lock.LockUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChangeNotificationSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.StorageObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.RemoteStorageQueryModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserController;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserControllerUtils;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import com.elbelio.hscs.focus.rip.rest.temporaryinformation.TemporaryInformationSwitchAccessUtils;

public class RestUtil {

  /**
   * devIdを使用してストレージを取得します。
   *
   * @param rip RipManagerContext
   * @param devId devId
   *
   * @return Storage
   * @throws DbException
   */
  public static StorageEntity findStorageByDevId(RipManagerContext rip, String devId)
      throws DbException {

    // A blank devId, meaning null, empty or whitespace only, returns null without opening the
    // database, so callers must treat null as "not found".
    if (StringUtils.isBlank(devId)) {
      return null;
    }

    DatabaseController db = rip.getDbCtrl();
    // try-with-resources closes the accessor even when the query throws; the result is the first
    // row whose dev_id matches, or null when there is none.
    try (EntityAccessor<StorageEntity> accessor = db.openAccessor(StorageEntity.class)) {
      // ストレージ特定
      return accessor.findFirst("where dev_id = ?", devId);
    }
  }

  /**
   * コンテキスト情報からRestQueryを取得します。
   *
   * @param requestData リクエスト情報
   *
   * @return RestQuery
   * @throws RestException
   */
  public static RestQuery getRestQuery(RequestData requestData) throws RestException {
    // With no devId the storage lookup is skipped entirely, so the null RipManagerContext is never
    // dereferenced and the query carries no storage.
    return getRestQuery(null, null, requestData);
  }

  /**
   * コンテキスト情報からdevIdを使用してストレージを取得し、RestQueryにセットします。
   *
   * @param rip RipManagerContext
   * @param devId devId
   * @param requestData リクエスト情報
   *
   * @return RestQuery
   * @throws RestException
   */
  public static RestQuery getRestQuery(RipManagerContext rip, String devId,
      RequestData requestData) throws RestException {

    RestQuery restQuery = new RestQuery();
    restQuery.setRequestData(requestData);

    // A blank devId leaves the storage unset, which makes a later login call fail with 404.
    if (StringUtils.isNotBlank(devId)) {
      // ストレージ特定

      StorageEntity storage = null;
      try {
        // Storages named by the _dev_uk or _dev_id query parameters take precedence over the devId
        // argument, which is only used when neither parameter finds a storage.
        storage = findDebugStorage(rip, restQuery);
        if (storage == null) {
          storage = findStorageByDevId(rip, devId);
        }
      } catch (RipException e) {
        // Database and other RipException failures during lookup become an HTTP 500 that carries
        // the original message.
        throw new RestException(500, e.getMsg());
      }
      // A storage that exists but is not of DkcType.Local is rejected with the same 404 as a
      // missing one, so only local storages can be targeted here.
      if (storage == null || storage.getDkcType() != DkcType.Local) {
        LogMsg msg = RipMessage.get().DMN_STORAGE_ID_NOT_FOUND();
        throw new RestException(404, msg);
      }
      restQuery.setStorage(storage);
    }
    return restQuery;
  }

  /**
   * コンテキスト情報からdevUkを使用してストレージを取得します。
   *
   * @param rip RipManagerContext
   * @param devuk devUk
   *
   * @return Storage
   * @throws RipException
   */
  public static StorageEntity findStorageByDevUk(RipManagerContext rip, Long devuk)
      throws RipException {

    // A null key returns null without touching the database.
    if (devuk == null) {
      return null;
    }

    DatabaseController db = rip.getDbCtrl();
    try (EntityAccessor<StorageEntity> accessor = db.openAccessor(StorageEntity.class)) {
      // Looks the storage up by its primary key; the accessor is closed by try-with-resources.
      return accessor.findEntity(devuk);
    }
  }

  /**
   * ログイン認証を行い、RestQueryに認証情報をセットします。
   *
   * @param rip RipManagerContext
   * @param restQuery リクエスト情報
   *
   * @return RestQuery
   * @throws RestException
   * @throws RipException
   */
  public static RestQuery login(RipManagerContext rip, RestQuery restQuery)
      throws RestException, RipException {

    // Only the first Authorization header value is used; a missing header is a 401 before any
    // parsing.
    String authorizationHeader =
        (String) restQuery.getRequestData().getContext().getHttpHeaders().getFirst("Authorization");
    if (authorizationHeader == null) {
      LogMsg msg = RipMessage.get().DMN_USR_NOAUTHORIZATION();
      throw new RestException(401, msg);
    }

    // The header is split into its parts; null means the format was not recognised and is reported
    // as a failed login.
    String[] authHeaderStringList = RestUserControllerUtils
        .getUserAuthorization(authorizationHeader);
    if (authHeaderStringList == null) {
      LogMsg msg = RipMessage.get().REST_LOGIN_FAILED();
      throw new RestException(401, msg);
    }

    // Storage must already have been set by getRestQuery with a devId; without it login cannot
    // decide which storage to authenticate against.
    StorageEntity storage = restQuery.getStorage();
    if (storage == null) {
      LogMsg msg = RipMessage.get().DMN_STORAGE_ID_NOT_FOUND();
      throw new RestException(404, msg);
    }

    // virtualSerialNumber is an optional integer query parameter. It is stored on the query before
    // login so that decrementExecuteCount later passes the same value back.
    Integer virtualSerialNumber = restQuery.getContext()
        .getQueryParamAsInt("virtualSerialNumber", null);
    restQuery.setVirtualSerialNumber(virtualSerialNumber);

    RestAuthentication restAuth = RestUserController.getInstance().login(authHeaderStringList,
        storage, virtualSerialNumber, restQuery.getTempDmnData());

    // A null authentication means the credentials were rejected and is reported as 401.
    if (restAuth == null) {
      LogMsg msg = RipMessage.get().REST_LOGIN_FAILED();
      throw new RestException(401, msg);
    }

    restQuery.setRestAuthentication(restAuth);

    // Only a header that parses to exactly one element has that element kept as the token; other
    // forms leave the token unset, and it is passed back as null when the count is decremented.
    if (authHeaderStringList.length == 1) {
      restQuery.setToken(authHeaderStringList[0]);
    }

    return restQuery;
  }

  /**
   * リクエストの終わりに呼び出され、認証情報の実行回数とVirtual Storage の同期をデクリメントします<br/>
   * RestQueryにセットされている認証情報を使用します。
   *
   * @param restQuery リクエスト情報
   */
  public static void decrementExecuteCount(RestQuery restQuery) {

    // Requests that never reached a successful login have no authentication, so there is nothing
    // to release and the call is a no-op.
    if (restQuery == null || restQuery.getRestAuthentication() == null) {
      return;
    }

    decrementExecuteCount(restQuery.getRestAuthentication(), restQuery.getToken(),
        restQuery.getVirtualSerialNumber(), restQuery.getTempDmnData());
  }

  /**
   * Returns the REST session of the request together with the storage session that it holds. A
   * request that comes without a valid session gets a new session that holds no storage session.
   *
   * @param restQuery リクエスト情報
   * @return the session, never null
   */
  public static UserSession createIntegratedSession(RestQuery restQuery) {
    UserSession session = LockUtil.getSession(restQuery);
    return session != null ? session : new UserSession();
  }

  /**
   * リクエストの終わりに呼び出され、認証情報の実行回数をデクリメントします<br/>
   * 引数の認証情報を使用します。
   *
   * @param restAuth 認証情報
   * @param token Token
   */
  public static void decrementExecuteCount(RestAuthentication restAuth, String token) {

    // Passes null for the virtual serial number and temporary data, so the virtual logout step
    // runs without a virtual storage.
    decrementExecuteCount(restAuth, token, null, null);
  }

  /**
   * リクエストの終わりに呼び出され、認証情報の実行回数とVirtual Storage の同期をデクリメントします<br/>
   * 引数の認証情報を使用します。
   *
   * @param restAuth 認証情報
   * @param token Token
   * @param virtualSerialNumber Virtual 装置のシリアル番号
   */
  public static void decrementExecuteCount(RestAuthentication restAuth,
      String token, Integer virtualSerialNumber, RequestTemporaryDmnData tempDmnData) {

    // Null authentication is ignored, which lets callers invoke this unconditionally in a finally
    // block.
    if (restAuth == null) {
      return;
    }

    // The execute count is decremented before the virtual logout is synchronised; both calls use
    // the shared RestUserController singleton.
    RestUserController.getInstance().getRestAuthCtrl().decrementExecuteCount(restAuth, token);
    RestUserController.getInstance().synchronizedVirtualLogout(restAuth, virtualSerialNumber, tempDmnData);
  }

  /**
   * Resolves a storage from query parameters rather than the path. The unique key in _dev_uk is
   * tried before _dev_id, and the result is null when neither parameter is given or neither
   * matches.
   */
  private static StorageEntity findDebugStorage(RipManagerContext rip, RestQuery restQuery)
      throws RipException {
    StorageEntity storage = null;

    // UK指定があれば優先
    storage = findDebugStorageByUk(rip, restQuery);
    if (storage != null) {
      return storage;
    }

    // devId指定があれば使用
    storage = findDebugStorageById(rip, restQuery);
    if (storage != null) {
      return storage;
    }

    // Both lookups returned null at this point, so null is returned.
    return storage;
  }

  private static StorageEntity findDebugStorageById(RipManagerContext rip,
      RestQuery restQuery) throws RipException {

    // Only a non-empty _dev_id parameter triggers a lookup; an absent or empty one yields null.
    String devId = restQuery.getContext().getQueryParamAsString("_dev_id", null);
    if (devId != null && !devId.isEmpty()) {
      return findStorageByDevId(rip, devId);
    }
    return null;
  }

  private static StorageEntity findDebugStorageByUk(RipManagerContext rip,
      RestQuery restQuery) throws RipException {

    // _dev_uk is read as a Long; an absent parameter yields null and no database access.
    Long devUk = restQuery.getContext().getQueryParamAsLong("_dev_uk", null);
    if (devUk == null) {
      return null;
    }
    return findStorageByDevUk(rip, devUk);
  }

  public static LocalPairChannel openLocalPairChannel(RipManagerContext ripContext,
      LocalPairInstanceDef def, Authentication pAuth) throws RipException {
    // Delegates the channel opening; only ProcessInvocationException is intercepted here.
    try {
      return DmnUtil.openLocalPairChannel(ripContext, def, pAuth);
    } catch (ProcessInvocationException e) {
      // Server-busy is detected by comparing message IDs, not by exception type. A match becomes a
      // 503 with the original message, and any other message ID is rethrown as is.
      String catchMsgID = e.getMsg().getLogMsgDef().getMessageID();
      String checkMsgID = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO().getLogMsgDef()
          .getMessageID();
      if (catchMsgID.equals(checkMsgID)) {
        throw new RestException(503, e.getMsg());
      } else {
        throw e;
      }
    }
  }

  public static IChannel openGeneralChannel(RipManagerContext ripContext, Authentication auth)
      throws RipException {
    try {
      // Same busy-to-503 translation as the local pair channel, for a channel bound only to the
      // authenticated storage.
      return DmnUtil.openGeneralChannel(ripContext, auth);
    } catch (ProcessInvocationException e) {
      String catchMsgID = e.getMsg().getLogMsgDef().getMessageID();
      String checkMsgID = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO().getLogMsgDef()
          .getMessageID();
      if (catchMsgID.equals(checkMsgID)) {
        throw new RestException(503, e.getMsg());
      } else {
        throw e;
      }
    }
  }

  public static IChannel openVdkcGeneralChannel(RipManagerContext ripContext,
      int vdkcSerialNumber, Authentication auth, String virtualStorageTypeId)
      throws RipException {
    try {
      // Same busy-to-503 translation, for a channel addressed to the virtual storage given by
      // serial number and type ID.
      return DmnUtil.openVdkcGeneralChannel(ripContext, vdkcSerialNumber, auth,
          virtualStorageTypeId);
    } catch (ProcessInvocationException e) {
      String catchMsgID = e.getMsg().getLogMsgDef().getMessageID();
      String checkMsgID = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO().getLogMsgDef()
          .getMessageID();
      if (catchMsgID.equals(checkMsgID)) {
        throw new RestException(503, e.getMsg());
      } else {
        throw e;
      }
    }
  }

  public static RemotePairChannel openRemotePairChannel(RipManagerContext ripContext,
      RemotePairInstanceDef def, Authentication selfAuth, Credential remoteCredit,
      String remoteRestIpAdress, boolean isCipherMode) throws RipException {
    // Only the HCS_REST product type contacts the remote side first; for other product types the
    // arguments go to DmnUtil unchanged.
    try {
      /* RESTサーバ機能の場合 */
      if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() == ProductType.HCS_REST) {
        /* リモート側に接続してストレージ情報を取得 */
        StorageEntity remoteStorageEntity = getRemoteStorageEntity(def, remoteCredit);
        /* 暗号化設定有りの場合且つSVP経由暗号化の場合 */
        if (CipherMode.CIPHER.getDisplayName().equals(remoteStorageEntity.getCipherMode())
            && CipherPath.PROXY.getDisplayName().equals(remoteStorageEntity.getCipherPath())) {
          /* 自ストレージのREST IPを接続先とする */
          remoteRestIpAdress = def.getSelfStorage().getRestIp();
          /* 取得したストレージ情報（暗号化設定）をセット */
          def.setRemoteStorage(remoteStorageEntity);
          /* 暗号化モードTrue */
          isCipherMode = true;
        }
      }
      // When the remote storage reports CIPHER mode with the PROXY path, the connection is
      // redirected to this side's own REST IP, def's remote storage is replaced by the fetched
      // entity, and cipher mode is forced on. Otherwise the caller's address and flag are used as
      // given.
      return DmnUtil.openRemotePairChannel(ripContext, def, selfAuth, remoteCredit, remoteRestIpAdress, isCipherMode);
    } catch (ProcessInvocationException e) {
      String catchMsgID = e.getMsg().getLogMsgDef().getMessageID();
      String checkMsgID = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO().getLogMsgDef()
          .getMessageID();
      if (catchMsgID.equals(checkMsgID)) {
        throw new RestException(503, e.getMsg());
      } else {
        throw e;
      }
    }
  }

  public static Credential createCredential(RestQuery restQuery,
      StorageEntity remoteEntity) throws RestException {

    // The header model is cast to RestHeader, so this method expects requests whose header model
    // is that type.
    RestHeader header = (RestHeader) restQuery.getHeaderModel();
    String remoteAuthString = header.getRemoteAuthorization();

    // RemoteAuthorization未指定の場合はローカルのAuthorizationを使用する
    if (remoteAuthString == null) {

      // Without a RemoteAuthorization header the local Authorization value is reused for the
      // remote storage.
      String localAuthString =
          (String) restQuery.getRequestData().getContext().getHttpHeaders()
              .getFirst("Authorization");
      // localAuthStringがBasicではなくSession形式の場合
      // Remote用のAuthorizationは指定必須とする。
      Matcher sessionMatcher = Constants.AUTH_PATTERN_SESSION.matcher(localAuthString);
      // A session-form local Authorization cannot be reused remotely, so the caller must supply
      // RemoteAuthorization explicitly; otherwise the result is a 400.
      if (sessionMatcher.matches()) {
        LogMsg msg = RipMessage.get().REST_REMOTE_AUTHORIZATION_NOT_SPECIFIED();
        throw new RestException(400, msg);
      }

      remoteAuthString = localAuthString;
    }

    // Whichever string was chosen must match either the basic or the session pattern. For example,
    // a value matching neither pattern yields a 400 that includes the value in its message.
    Matcher basicMatcher = Constants.AUTH_PATTERN_BASIC.matcher(remoteAuthString);
    Matcher sessionMatcher = Constants.AUTH_PATTERN_SESSION.matcher(remoteAuthString);
    Credential credential = null;

    if (basicMatcher.matches() || sessionMatcher.matches()) {
      credential = new Credential(remoteEntity, remoteAuthString);
    } else {
      LogMsg msg = RipMessage.get().REST_REMOTE_AUTHORIZATION_INVALID(remoteAuthString);
      throw new RestException(400, msg);
    }

    return credential;
  }

  /**
   * RestClientを生成します。<br>
   * @param remoteCredit 認証情報
   * @return RestClient
   * @throws RipException
   */
  public static RestClient createRestClient(Credential remoteCredit) throws RipException {
    // Missing credential, storage or REST IP is treated as an internal error (500), since these
    // are filled in by the server, not the client.
    if (remoteCredit == null || remoteCredit.getStorage() == null) {
      LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
      throw new RestException(500, msg);
    }
    if (remoteCredit.getStorage().getRestIp() == null) {
      LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
      throw new RestException(500, msg);
    }
    String svpIp = remoteCredit.getStorage().getRestIp();
    int svpPort = remoteCredit.getStorage().getRestPort();
    // Scheme, context path and API version come from the global REST configuration. Host and port
    // come from the credential's storage, and authentication uses the storage's device ID and
    // credential string.
    boolean isSecure = RestConfigHolder.getConfig().getRestEnv().isSecure();
    String contextPath = RestConfigHolder.getConfig().getRestEnv().getContextPath();
    String restVersion = RestConfigHolder.getConfig().getRestEnv().getRestVersion();

    RestClient client = new RestClient(isSecure, svpIp, svpPort, contextPath);
    client.setAuthentication(remoteCredit.getStorage().getDevId(), remoteCredit.getCredentialInfo());
    client.setVersion(restVersion);

    return client;
  }

  public static StorageEntity getRemoteStorageInfo(RipManagerContext rip,
      String localDevId, String remoteDevId) throws RipException {
    // Delegates with a null substitution ID.
    return getRemoteStorageInfo(rip, localDevId, remoteDevId, null);
  }

  /**
   * Same as {@link #getRemoteStorageInfo(RipManagerContext, String, String)}, with the remote
   * storage looked up under the substitution ID (see TemporaryInformationSwitchAccessUtils); the
   * pair of the two storages is checked in this server's database.
   */
  public static StorageEntity getRemoteStorageInfo(RipManagerContext rip,
      String localDevId, String remoteDevId, Long substitutionId) throws RipException {
    // Checks run in a fixed order. Null IDs and a remote ID equal to the local one give a 500, and
    // an unknown remote storage also gives a 500. Only a known but unpaired storage gives a 400.
    if (localDevId == null || remoteDevId == null) {
      LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
      throw new RestException(500, msg);
    }

    if (localDevId.equals(remoteDevId)) {
      LogMsg msg = RipMessage.get().REST_STORAGE_ID_INVALID(remoteDevId);
      throw new RestException(500, msg);
    }

    // The remote storage is looked up through TemporaryInformationSwitchAccessUtils, which takes
    // the substitution ID into account.
    StorageEntity entity =
        TemporaryInformationSwitchAccessUtils.findStorageByDevId(rip, remoteDevId, substitutionId);
    if (entity == null) {
      LogMsg msg = RipMessage.get().REST_REMOTE_STORAGE_NOT_FOUND(remoteDevId);
      throw new RestException(500, msg);
    }

    try (EntityAccessor<StoragePairEntity> pairAccessor = rip.getDbCtrl()
        .openAccessor(StoragePairEntity.class)) {
      // The pair must be registered in the direction local as self and remote as partner; a row
      // stored only the other way round does not satisfy this check.
      Object[] params = {localDevId, remoteDevId};
      if (!pairAccessor.exists("where self_dev_id = ? and partner_dev_id = ?", params)) {
        LogMsg msg = RipMessage.get().REST_REMOTE_STORAGE_NOT_FOUND(remoteDevId);
        throw new RestException(400, msg);
      }
    }

    return entity;
  }

  public static StorageEntity getRemoteStorageEntity(RemotePairInstanceDef def, Credential remoteCredit)
      throws RipException {
    // Connects straight to the remote storage's REST endpoint with the remote credential; the API
    // version is fixed at v1 instead of taken from configuration.
    boolean isSecure = RestConfigHolder.getConfig().getRestEnv().isSecure();
    String contextPath = RestConfigHolder.getConfig().getRestEnv().getContextPath();
    String svpIp = def.getRemoteStorage().getRestIp();
    int svpPort = def.getRemoteStorage().getRestPort();

    RestClient client = new RestClient(isSecure, svpIp, svpPort, contextPath);
    client.setAuthentication(def.getRemoteStorage().getDevId(), remoteCredit.getCredentialInfo());
    client.setVersion("v1");

    StorageObjectIdModel id = new StorageObjectIdModel();
    id.setStorageDeviceId(def.getRemoteStorage().getDevId());

    RestRequest getRequest = new RestRequest();
    // The GET on remote-storages for the remote device ID carries isInternal=true.
    getRequest.addQuery("isInternal", "true");
    RestClientResult<RemoteStorage> ret = client.objects("remote-storages", RemoteStorage.class,
        RemoteStorageQueryModel.class, StorageObjectIdModel.class).getObject(id, getRequest);

    RemoteStorage body = ret.getBody();
    // The returned entity is built in memory and not saved. Only SVP IP, REST IP and port, device
    // ID, cipher mode and cipher path are filled in, which are the fields openRemotePairChannel
    // reads.
    StorageEntity remoteStorageEntity = new StorageEntity();
    remoteStorageEntity.setSvpIp(body.getSvpIp());
    remoteStorageEntity.setRestIp(body.getRestServerIp());
    remoteStorageEntity.setRestPort(body.getRestServerPort());
    remoteStorageEntity.setDevId(body.getstorageDeviceId());
    remoteStorageEntity.setCipherMode(body.getCipherMode());
    remoteStorageEntity.setCipherPath(body.getCipherPath());

    return remoteStorageEntity;
  }

  /**
   * RestClientを取得します<br>
   * @param auth 認証情報
   * @param mappWebServerHttpsPort MAPPポート番号
   * @return RestClient
   */
  public static RestClient getRestClient(Authentication auth, int mappWebServerHttpsPort) {
    // The target is the storage's SVP IP on the given port, always over HTTPS regardless of the
    // configured secure flag, authenticated with the user ID and password of the authentication.
    String svpIp = null;
    int svpPort = mappWebServerHttpsPort;
    svpIp = auth.getStorage().getSvpIp();

    String contextPath = RestConfigHolder.getConfig().getRestEnv().getContextPath();
    RestClient restClient = new RestClient(true, svpIp, svpPort, contextPath);
    restClient.setAuthentication(auth.getStorage().getDevId(), auth.getUserId(), auth.getUserPassword());
    String restVersion = RestConfigHolder.getConfig().getRestEnv().getRestVersion();
    restClient.setVersion(restVersion);
    return restClient;
  }

  public static ObjectRestClient<RestChangeNotificationSetting, QueryModelBase, RestChangeNotificationObjectIdModel> createObjectRestClient(Authentication authentication, int mappWebServerHttpsPort) {
    // Wraps getRestClient in an object client bound to the private-change-notification-settings
    // resource, so callers address those settings by RestChangeNotificationObjectIdModel.
    return new ObjectRestClient<RestChangeNotificationSetting, QueryModelBase, RestChangeNotificationObjectIdModel>(
        RestUtil.getRestClient(authentication, mappWebServerHttpsPort),
        "private-change-notification-settings", RestChangeNotificationSetting.class, QueryModelBase.class,
        RestChangeNotificationObjectIdModel.class);
  }

  /**
   * ストレージに対する一連操作で使用する、ストレージポート番号を取得する<br>
   * 指定された値が <b>{@code null}</b> の場合には、標準値を返す<br>
   * @param requestBody 一連操作のトリガとり情報
   * @return ストレージポート番号
   */
  public static int getPFSvpPort(LocalStorageDevice requestBody) {
    // requestBody itself must be non-null; only its change notification setting and that setting's
    // port may be null. For example, a setting with port 8443 gives 8443, and a missing setting
    // gives 443.
    if (requestBody.getChangeNotificationSetting() != null
        && requestBody.getChangeNotificationSetting().getMappWebServerHttpsPort() != null) {
      return requestBody.getChangeNotificationSetting().getMappWebServerHttpsPort();
    } else {
      return 443;
    }
  }

  /**
   * ストレージ単体機能向け一連操作で使用する、ストレージポート番号を取得する<br>
   * 引数で指定された値が <b>{@code null}</b> の場合には、標準値を返す<br>
   * @param requestBody 通知設定情報
   * @return ストレージポート番号
   */
  public static int getPFSvpPort(ChangeNotificationSetting requestBody) {
    // Unlike the LocalStorageDevice overload, this one also accepts a null argument, returning
    // 443.
    if (requestBody == null || requestBody.getMappWebServerHttpsPort() == null) {
      return 443;
    } else {
      return requestBody.getMappWebServerHttpsPort();
    }
  }

  /**
   * ストレージ機能バージョンが呼び出す機能に対応しているかチェックする。<br>
   * バージョンが不明、または対応していない場合はRestExceptionを送出する。
   * @param pfRestVersion PFのREST機能バージョン
   * @param functionType 機能種別
   * @throws RestException
   */
  public static void checkPFRestVersion(String pfRestVersion, String functionType)
      throws RestException {
    // The minimum version for functionType comes from RestConstants.restFuncVersions. A null
    // platform version, or a positive comparison of that minimum against the given version, fails
    // with HTTP 412.
    if (pfRestVersion == null || VersionUtil.compareVersion(RestConstants.restFuncVersions.get(functionType), pfRestVersion) > 0) {
      LogMsg msg = null;
      // The message is picked by a case-insensitive match on CIPHER or CHANGE_NOTIFICATION; any
      // other function type is thrown with no message.
      if (functionType.equalsIgnoreCase("CIPHER")) {
        msg = RipMessage.get().REST_SVP_CONNECTION_ENCRYPTION_FAILED();
      } else if (functionType.equalsIgnoreCase("CHANGE_NOTIFICATION")) {
        msg = RipMessage.get().REST_PUBLISHER_RMI_VERSION_ERROR();
      }
      throw new RestException(412, msg);
    }
  }

  /**
   * ストレージ単体のバージョンを取得します。
   * @param pfIp 通知先PF IP
   * @param pfPort 通知先PF Port
   * @return APIバージョン
   * @throws RipException
   */
  public static String getPFVersion(String pfIp, int pfPort) throws RipException {
    // The version resource is read without setting any authentication on the client, using the
    // configured scheme and context path with the given IP and port.
    boolean isSecure = RestConfigHolder.getConfig().getRestEnv().isSecure();
    String contextPath = RestConfigHolder.getConfig().getRestEnv().getContextPath();
    RestClient client = new RestClient(isSecure, pfIp, pfPort, contextPath);
    RestClientResult<Version> ret = client.config("version", Version.class, QueryModelBase.class,
        ObjectIdModelBase.class).getObject();
    return ret.getBody().getApiVersion();
  }
}
