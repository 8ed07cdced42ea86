/*
 * Converts database entities into REST model objects and registers them with an upstream system in
 * batches. transferDb reads a whole table, and transferList takes a list from the caller. Both
 * require the entity class to appear in the EntityTransfererDef maps, which supply the batch size
 * and the model class. transfer splits the list into batches of at most that size and puts each
 * batch into a RelationalEntityInformation through a setter found by reflection. Each batch is
 * sent with TransferRelationalEntityClient, and the id from each response is passed into the next
 * call, so later batches attach to the id the earlier ones produced.
 */
package com.elbelio.hscs.focus.rip.rest.handler.relationalentity.transfer;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.client.handler.TransferRelationalEntityClient;
import com.elbelio.hscs.focus.rip.rest.model.v1.RelationalEntityInformation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * ローカルStorage紐づきのテーブルから取得したデータを、<br/>
 * REST APIを使用して上位システムに登録する
 *
 */
public final class EntityTransferer {

  /**
   * RIP管理コンテキスト
   */
  private RipManagerContext rip;

  /**
   * 認証情報
   */
  private String authorization;

  /**
   * 送信先
   */
  private StorageEntity storage;

  /**
   * Destination address and port, passed unchanged to the client on every registration request.
   */
  private String transferIpAddress;
  private Integer transferPort;


  /**
   * @param rip RIP管理コンテキスト
   * @param storage
   * @param authorization
   * @param transferIpAddress 送信先IPアドレス
   * @param transferPort 送信先ポート
   */
  public EntityTransferer(RipManagerContext rip, StorageEntity storage, String authorization, String transferIpAddress, Integer transferPort) {

    this.rip = rip;
    this.storage = storage;
    this.authorization = authorization;
    this.transferIpAddress = transferIpAddress;
    this.transferPort = transferPort;
  }



  /**
   * DBから対象データを取得して登録APIを実行する。<br/>
   * 1回のAPI実行につきクラスで指定された最大数を超える場合は実行回数を分ける<br/>
   * このクラスがサポートされないEntityClassの場合はassert
   *
   * @param relationalEntityId 登録実行時に指定するRELATIONAL_ENTITY_ID
   * @param entiyClass テーブルに対応するEntityClass
   * @return API結果のRELATIONAL_ENTITY_ID。swtich、base2結果のRELATIONAL_ENTITY_ID取得が可能な場合。
   * @throws RipException RIPのエラー
   */
  public <T extends DatabaseEntity> Long transferDb(Long relationalEntityId, Class<T> entiyClass) throws RipException {

    // サポートされないEntityClassの場合はassert
    if(! EntityTransfererDef.MAP_MAX_NUM_OF_ENTITIES.containsKey(entiyClass) ||
        ! EntityTransfererDef.MAP_RELATIONAL_ENTITIES.containsKey(entiyClass) ) {
      Assert.fail();
    }

    // DBから対象データを取得する
    List<T> list  = getDbEntity(entiyClass);

    // 登録APIを実行する
    return transferList(relationalEntityId, entiyClass, list);
  }

  /**
   * 指定されたJavaのリストに存在するエンティティに対する登録APIを実行する<br/>
   * for base2登録API、VCU release
   *
   * @param relationalEntityId 登録実行時に指定するRELATIONAL_ENTITY_ID
   * @param entiyClass テーブルに対応するEntityClass
   * @param srcList エンティティのリスト
   * @return API結果のRELATIONAL_ENTITY_ID。swtich、base2結果のRELATIONAL_ENTITY_ID取得が可能な場合。
   * @throws RipException RIPのエラー
   */
  public <T extends DatabaseEntity> Long transferList(Long relationalEntityId, Class<T> entiyClass, List<T> srcList) throws RipException {

    // サポートされないEntityClassの場合はassert
    if(! EntityTransfererDef.MAP_MAX_NUM_OF_ENTITIES.containsKey(entiyClass) ||
        ! EntityTransfererDef.MAP_RELATIONAL_ENTITIES.containsKey(entiyClass) ) {
      Assert.fail();
    }

    // An empty or null list sends no request and returns null, not the incoming id.
    if(srcList == null || srcList.isEmpty()){
      return null;
    }

    // 1回のAPI実行で送信する最大件数
    Integer cap = EntityTransfererDef.MAP_MAX_NUM_OF_ENTITIES.get(entiyClass);

    // 送信用のモデルクラス
    Class<?> modelClass = EntityTransfererDef.MAP_RELATIONAL_ENTITIES.get(entiyClass);

    // 登録APIを実行する
    relationalEntityId = transfer(relationalEntityId, entiyClass, srcList, cap, modelClass);

    return relationalEntityId;

  }

  /**
   * クラスで指定された最大数にDBから取得したすべてのエンティティをモデルに変換する<br/>
   * 1回のAPI実行につきクラスで指定された最大数を超える場合は実行回数を分ける<br/>
   *
   * @param relationalEntityId 登録実行時に指定するRELATIONAL_ENTITY_ID
   * @param entiyClass テーブルに対応するEntityClass
   * @param cap 1回のAPI実行で送信する最大件数
   * @param modelClass APIに送信するモデルのクラス
   * @return API結果のRELATIONAL_ENTITY_ID。swtich、base2結果のRELATIONAL_ENTITY_ID取得が可能な場合。
   * @throws RipException
   */
  private <T extends DatabaseEntity, T2> Long transfer(
      Long relationalEntityId, Class<T> entiyClass, List<T> srcList, Integer cap, Class<T2> modelClass) throws RipException {

    // Restクライアントを使用して上位に送信する
    RelationalEntityInformation relationalEntityInformation  = null;

    // 登録APIに渡すモデルのリスト
    // 最大数を超えたら次の用のリストを作成する
    List<T2> modelList = new ArrayList<T2>();

    // This counts the models in the current batch. A batch is sent only when the next entity
    // arrives and the count already equals cap, and the last batch is always sent after the loop.
    // For example, cap 100 and 250 entities give batches of 100, 100 and 50. With 200 entities
    // there are exactly two calls, not an extra empty one.
    int entiryCount = 0;

    // 送信対象データからnullを除外する
    srcList.removeAll(Collections.singleton(null));
    if(srcList.isEmpty()){
      return null;
    }

    // removeAll changes the caller's list, so it must be mutable; if no entities remain after
    // removing nulls, no request is sent and null is returned.
    for(T entity : srcList) {

      // クラスで指定された最大数を超えた場合
      if(entiryCount == cap) {

        // 登録APIの送信データを作成
        relationalEntityInformation = createRequestBodyModel(modelClass, modelList);

        // 登録APIを実行する
        relationalEntityId = executeRegistration(relationalEntityId, relationalEntityInformation);

        // 次回実行用のリストを作成する
        modelList = new ArrayList<T2>();

        // The reset and the new list let the entity that triggered the send start the next batch.
        entiryCount = 0;
      }

      // エンティティ→各関連エンティティ毎のモデルクラスに変換
      T2 model = convertModel(entity, modelClass);

      // モデルを登録リストに追加
      modelList.add(model);

      // The count grows by one for each converted entity, so after the loop modelList always holds
      // between 1 and cap models.
      entiryCount = entiryCount + 1;
    }
    // 最終的な登録リストの登録APIを実行する
    // 登録APIの送信データを作成
    relationalEntityInformation = createRequestBodyModel(modelClass, modelList);

    // 登録APIを実行する
    relationalEntityId = executeRegistration(relationalEntityId, relationalEntityInformation);


    // This is the id from the last response that carried one, or the caller's id if no response
    // did.
    return relationalEntityId;
  }

  /**
   * Suffix added to the lower-camel model class name to form the setter key.
   */
  private final String ACCESSOR_SUFFIX = "List";


  /**
   * RelationalEntityInformationにモデルクラスに対応するsetterを実行し送信するモデルのリストを設定する<br/>
   * ex)
   * RelationalEntityInformation.setStorageList(List<Storage>)<br/>
   * RelationalEntityInformation.setStorageIorpList(List<StorageIorp>)<br/>
   *
   * @param modelClass
   * @param modelList
   * @return 送信データのRelationalEntityInformation
   */
  private <T> RelationalEntityInformation createRequestBodyModel(Class<T> modelClass, List<T> modelList) {


    // リクエスト送信用のBodyを作成

    // RelationalEntityInformationを設定する
    // 各関連エンティティ用のmodelを設定していく
    // relationalEntityInformationにアクセサがあるものを固定で入れること！
    RelationalEntityInformation relationalEntityInformation = new RelationalEntityInformation();

    // 自身のアクセサのMap<アクセサ名,Setter>を取得
    // ex)RelationalEntityInformationの場合:
    // storagePortList
    // path
    // alertListList
    Map<String, Method> mapSetter = BeanUtil.fetchSetters(relationalEntityInformation.getClass());

    // RelationalEntityInformationにModel.add
    String key = modelClass.getSimpleName().substring(0,1).toLowerCase(Locale.ENGLISH)
                  + modelClass.getSimpleName().substring(1) + ACCESSOR_SUFFIX;
    // The key is the model's simple name with its first letter lowercased plus "List". For
    // example, StoragePort becomes storagePortList, which must match a property of
    // RelationalEntityInformation.
    Method setter = mapSetter.get(key);

    // TODO Errorメッセージの定義
    // Assertでは不向きなのでキーが無い場合は例外を発生させること
    // 基本的にテストで検出できるClassで実行するので起きないはずだが、
    // CrossA→crossAにする変換をするのでモデルクラスに作成する名称は注意すること

    ReflectionUtil.invoke(setter, relationalEntityInformation, modelList);

    // Each call builds a new body with only this one list set.
    return relationalEntityInformation;
  }

  /**
   * @param clazz クラス
   * @return
   * @throws DbException
   */
  private <T> List<T> getDbEntity(Class<T> clazz) throws DbException {

    // リストはnullを許容しないため

    List<T> list = new ArrayList<>();

    // Try-with-resources closes the accessor, and the find result replaces the empty list.
    try (EntityAccessor<T> ea = rip.getDbCtrl().openAccessor(clazz)) {
      list = ea.find();
    }

    return list;
  }

  /**
   * 引数のdataから引数のclazzModelのインスタンスを作成しdataの値で更新する
   *
   * @param data
   * @param clazzModel
   * @return
   * @throws RipException
   */
  private <T, T2> T2 convertModel(T data, Class<T2> clazzModel) throws RipException {

    // The model class must be instantiable by reflection before any properties are copied.
    T2 model = ReflectionUtil.newInstance(clazzModel);

    try {
      // 値を更新
      PropertyUtils.copyProperties(model, data);
    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
      // All three reflection failures are wrapped in one unexpected-error RipException, with the
      // cause kept.
      LogMsg msg = null;
      msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
      throw new RipException(msg, e);
    }

    return model;
  }

  /**
   * (共通)登録API処理
   *
   * @param relationalEntityId
   * @param relationalEntityInformation
   * @return
   * @throws RipException
   */
  private Long executeRegistration(Long relationalEntityId, RelationalEntityInformation relationalEntityInformation) throws RipException {

    // 送信処理
    TransferRelationalEntityClient client = new TransferRelationalEntityClient();

    // A new client is created for each batch, sending the current id with the body.
    RelationalEntityInformation res = client.transfer(
        transferIpAddress, transferPort, storage, authorization, relationalEntityId, relationalEntityInformation);

    // A null response, or one without an id, keeps the previous id, so a batch that returns
    // nothing does not erase an id from an earlier batch.
    if (res != null && res.getRelationalEntityId() != null) {
      relationalEntityId = res.getRelationalEntityId();
    }

    return relationalEntityId;
  }



}
