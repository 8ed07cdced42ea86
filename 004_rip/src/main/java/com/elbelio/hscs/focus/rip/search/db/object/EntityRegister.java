/*
 * Base class that syncs one storage's search database with device data fetched over RMGW and RMI.
 * register() hands the three parts of an InformationOfDevice to subclass hooks that build maps,
 * then calls execute. Subclasses read existing rows through the getDbMap* helpers, each of which
 * looks up key and order columns in SearchEntityDef, and queue writes through a
 * SearchDatabaseRegister. addDatabaseRecordForUpdateOrInsert removes each matched key from
 * dbEntityMap, so the rows left there are the ones with no incoming counterpart and can be passed
 * to addDatabaseRecordForDelete. dbEntityMap starts null, so a subclass must assign it before that
 * method runs.
 */
package com.elbelio.hscs.focus.rip.search.db.object;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil.Accessor;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.util.EntityRegisterUtil;
import com.elbelio.hscs.focus.rip.search.enums.DatabaseOperationType;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 検索用のデータベースへの登録処理クラス。
 * @param <T> DBデータとしてのオブジェクトを定義。
 */
public abstract class EntityRegister<T extends DatabaseEntity> {

    /**
     *　SearchRipManager
     */
    protected SearchRipManagerContext srip;

    /**
     * ストレージ情報
     */
    protected StorageEntity storage;

    /**
     * RMGW, RMIから取得したデータオブジェクト
     */
    protected InformationOfDevice rmRmiObject;

    /**
     * データベースエンティティクラス
     */
    protected Class<T> entityClass;

    /**
     *　データ格納用MAP<キー情報, データオブジェクト>
     */
    protected Map<String, Object> dataObjectMap = new HashMap<>();

    /**
     *　データベースエンティティMAP<キー情報, データベースエンティティ>
     */
    protected Map<String, T> dbEntityMap;

    /**
     * 不正データ検知フラグ
     */
    protected boolean existIllegalData = false;

    /**
     * デバイスデータに変化があった際のDB更新を行う上で必要なデータを各変数にセットする。
     * 
     * @param srip SearchRipManager
     * @param storage ストレージデータ
     * @param rmRmiObject 対象ストレージの情報
     * @param entityClass データベースエンティティクラス
     */
    public EntityRegister(SearchRipManagerContext srip,
                                StorageEntity storage,
                                InformationOfDevice rmRmiObject,
                                Class<T> entityClass) {
        // References are stored as given. register() dereferences rmRmiObject and the DB helpers
        // dereference srip and storage, so none of them can be null by the time those methods run.
        this.srip = srip;
        this.storage = storage;
        this.rmRmiObject = rmRmiObject;
        this.entityClass = entityClass;
    }

    /**
     * データベースへの登録処理を実施する。
     */
    public void register() throws DbException, RestException {

        // Rmgw構成情報を取得
        generateRmLdevObjectMap(rmRmiObject.getGetRmLdevObject());
        // All three map-building hooks run before execute, so a subclass's execute can rely on
        // whatever they filled in; an exception in any hook skips the DB update entirely.
        generateRmObjectMap(rmRmiObject.getGetRmObject());
        generateRmiObjectMap(rmRmiObject.getGetRmiObject());

        //　DB更新処理を実施
        execute(srip);
    }

    /**
     * RMGW構成情報からデバイス情報MAPを生成する。（ボリューム情報）
     * 
     */
    protected abstract void generateRmLdevObjectMap(GetRmLdevObject rmLdevObject);

    /**
     * RMGW構成情報からデバイス情報MAPを生成する。（ポート情報）
     * 
     */
    protected abstract void generateRmObjectMap(GetRmObject rmObject);

    /**
     * RMI構成情報からデバイス情報MAPを生成する。（ホストグループ情報）
     * 
     */
    protected abstract void generateRmiObjectMap(GetRmiObject rmiObject);

    /**
     * DB更新処理を実施する。
     * @param srip 情報取得に使用clas.
     * 
     * @throws DbException
     */
    protected abstract void execute(SearchRipManagerContext srip) throws DbException, RestException;

    /**
     * 取得したデータをマップに生成する。
     * 
     * @param deviceInfoList 取得したデバイス情報のリスト
     * @return デバイス情報のｷｰ情報をkeyとしたMap型を返却する。
     */
    protected static <T> Map<String, T> generateDeviceInfoMap(List<T> deviceInfoList) {

        // Each entry's key is the string form of the item's identifying field. Items whose values
        // collide overwrite one another, so the last item with a given key wins.
        Map<String, T> generateMap = new HashMap<>();

        // Returning early avoids calling get(0) on an empty list; a null list is not handled here
        // and throws on isEmpty.
        if (deviceInfoList.isEmpty()) return generateMap;

        // Accessors are read once from the first item's class and reused for every item, so the
        // list is expected to hold items of a single class.
        Map<String, Accessor> deviceInfoAccessors = BeanUtil.fetchAccessors(deviceInfoList.get(0).getClass());

        for (T deviceInfo : deviceInfoList) {

            // RMGWデータへの対応
            for (RmDeviceInformationEnum key : RmDeviceInformationEnum.values()) {

                // Exact class comparison, so an instance of a subclass of a constant's clazz
                // matches no constant. Every matching constant is processed, not only the first.
                if (deviceInfo.getClass() == key.getClazz()) {
                    // 対象クラス(deviceInfo)のKeyInfoを取得
                    String fieldName = key.getKey();

                    for (Accessor accessor : deviceInfoAccessors.values()) {

                        // Picks the accessor whose backing field name equals the constant's key,
                        // skipping null accessors. The (Object) cast below makes String.valueOf
                        // use its Object overload, so a null field value becomes the key "null".
                        if (accessor != null && fieldName.equals(accessor.getField().getName())) {
                            // 取得したキー情報をkeyに設定 => {ストレージ一意のキー:Objectデータ}
                            generateMap.put(String.valueOf((Object) accessor.getValue(deviceInfo)), deviceInfo);
                        }
                    }
                }
            }

            // RMIデータへの対応
            for (RmiDeviceInformationEnum key : RmiDeviceInformationEnum.values()) {

                // Same matching as the RMGW loop, run against the RMI constants; a class listed in
                // both enums is keyed once per matching constant.
                if (deviceInfo.getClass() == key.getClazz()) {
                    // 対象クラス(deviceInfo)のKeyInfoを取得
                    String fieldName = key.getKey();

                    for (Accessor accessor : deviceInfoAccessors.values()) {

                        // Example: an RmiInterfaceHostGroup whose hostGroupId is 7 matches
                        // HOST_GROUP_LIST, its hostGroupId accessor is selected, and the item is
                        // stored under "7".
                        if (accessor != null && fieldName.equals(accessor.getField().getName())) {
                            // 取得したキー情報をkeyに設定 => {ストレージ一意のキー:Objectデータ}
                            generateMap.put(String.valueOf((Object) accessor.getValue(deviceInfo)), deviceInfo);
                        }
                    }
                }
            }
        }

        // Holds at most one entry per distinct key string; items of a class that no constant lists
        // are left out.
        return generateMap;
    }

    /**
     *　対象のデータベースエンティティの全てのデータを取得しMapにセットする。 
     * 
     */
    protected Map<String, T> getDbMapAllFromStorage() throws DbException {
        // Uses the entity class fixed at construction; the generic overload below lets a subclass
        // load other entity tables in the same way.
        return getDbMapAllFromStorage(entityClass);
    }

    /**
     *　対象のデータベースエンティティの全てのデータを取得しMapにセットする。 
     * 
     */
    protected <E extends DatabaseEntity> Map<String, E> getDbMapAllFromStorage(Class<E> entityClass) throws DbException {
        return generateDbMapAllFromStorage(entityClass);
    }

    /**
     * Passes this storage's device id, so the lookup is scoped to that storage, unlike
     * generateDbMapAllFromEntity, which passes no device id.
     */
    private <E extends DatabaseEntity> Map<String, E> generateDbMapAllFromStorage(Class<E> entityClass) throws DbException {

        LinkedHashSet<String> keyColumns = new LinkedHashSet<>();
        String orderColumn = null;
        // 指定したエンティティークラスの主キー、オーダーカラムを取得する。
        for (SearchEntityDef searchEntityDef : SearchEntityDef.values()) {
            // Class identity plus break means the first SearchEntityDef constant for the class
            // supplies both settings; with no match, an empty key set and a null order column are
            // passed on.
            if (entityClass == searchEntityDef.getEntityClass()) {
                keyColumns = searchEntityDef.getKeyColumns();
                orderColumn = searchEntityDef.getOrderColumn();
                break;
            }
        }

        return DatabaseFindUtils.findAllFromStorage(
                srip.getSearchDbCtrl(),
                storage.getDevId(),
                entityClass,
                keyColumns,
                orderColumn,
                false);
    }

    /**
     *　対象のデータベースエンティティのタイプが定義済みの全てのデータを取得しMapにセットする。
     * 
     */
    protected <E extends DatabaseEntity> Map<String, E> getDbMapDefinedFromStorage(Class<E> entityClass) throws DbException {
        // Same column lookup as the all-rows variant, but the query goes through
        // EntityRegisterUtil.findTypeIsDefinedFromStorage instead of DatabaseFindUtils.
        return generateDbMapDefinedFromStorage(entityClass);
    }

    /**
     *　対象のデータベースエンティティのタイプが定義済みの全てのデータを取得しMapにセットする。
     * 
     */
    private <E extends DatabaseEntity> Map<String, E> generateDbMapDefinedFromStorage(Class<E> entityClass) throws DbException {

        LinkedHashSet<String> keyColumns = new LinkedHashSet<>();
        String orderColumn = null;
        // 指定したエンティティークラスの主キー、オーダーカラムを取得する。
        for (SearchEntityDef searchEntityDef : SearchEntityDef.values()) {
            if (entityClass == searchEntityDef.getEntityClass()) {
                keyColumns = searchEntityDef.getKeyColumns();
                orderColumn = searchEntityDef.getOrderColumn();
                break;
            }
        }

        return EntityRegisterUtil.findTypeIsDefinedFromStorage(
                srip.getSearchDbCtrl(),
                storage.getDevId(),
                entityClass,
                keyColumns,
                orderColumn,
                false);
    }

    /**
     * 対象のエンティティの全てのデータを取得しMapにセットする。
     * 
     */
    protected Map<String, T> getDbMapAllFromEntity() throws DbException {
        // Shortcut for the constructor's entity class.
        return getDbMapAllFromEntity(entityClass);
    }

    /**
     * 対象のエンティティの全てのデータを取得しMapにセットする。
     * 
     * @param entityClass 対象とするエンティティのクラス
     */
    protected <E extends DatabaseEntity> Map<String, E> getDbMapAllFromEntity(Class<E> entityClass) throws DbException {
        return generateDbMapAllFromEntity(entityClass);
    }

    /**
     * 対象のエンティティの全てのデータを取得しMapにセットする。
     * 
     * @param entityClass 対象とするエンティティのクラス
     */
    private <E extends DatabaseEntity> Map<String, E> generateDbMapAllFromEntity(Class<E> entityClass) throws DbException {

        LinkedHashSet<String> keyColumns = new LinkedHashSet<>();
        String orderColumn = null;
        // 指定したエンティティークラスの主キー、オーダーカラムを取得する。
        for (SearchEntityDef searchEntityDef : SearchEntityDef.values()) {
            if (entityClass == searchEntityDef.getEntityClass()) {
                keyColumns = searchEntityDef.getKeyColumns();
                orderColumn = searchEntityDef.getOrderColumn();
                break;
            }
        }

        // No device id is passed, so unlike the FromStorage helpers the query is not narrowed to
        // the current storage.
        return DatabaseFindUtils.findAllFromEntity(
                srip.getSearchDbCtrl(),
                entityClass,
                keyColumns,
                orderColumn,
                false);
    }

    /**
     * 対象のカラムの値が一致しているエンティティデータを取得する。
     * 
     * @param targetColumn 指定カラム
     * @param value 値
     */
    protected Map<String, T> getDbMapIntegerColumnFromStorage(String targetColumn, List<Integer> value) throws DbException {
        // The value list is forwarded unchanged to the entity-class overload.
        return getDbMapIntegerColumnFromStorage(entityClass, targetColumn, value);
    }

    /**
     * 対象のカラムの値が一致しているエンティティデータを取得する。
     * 
     * @param targetColumn 指定カラム
     * @param value 値
     */
    protected <E extends DatabaseEntity> Map<String, E> getDbMapIntegerColumnFromStorage(Class<E> entityClass,
                                                                                                String targetColumn,
                                                                                                List<Integer> value) throws DbException {
        return generateDbMapIntegerColumnFromStorage(entityClass, targetColumn, value);
    }

    /**
     * 対象のカラムの値が一致しているエンティティデータを取得する。
     * 
     * @param targetColumn 指定カラム
     * @param value 値
     */
    private <E extends DatabaseEntity> Map<String, E> generateDbMapIntegerColumnFromStorage(Class<E> entityClass,
                                                                                            String targetColumn,
                                                                                            List<Integer> value) throws DbException {
        // Only the key columns are looked up; this query takes no order column. Without a
        // SearchEntityDef match the key set stays empty.
        LinkedHashSet<String> keyColumns = new LinkedHashSet<>();
        // 指定したエンティティークラスの主キーを取得する。
        for (SearchEntityDef searchEntityDef : SearchEntityDef.values()) {
            if (entityClass == searchEntityDef.getEntityClass()) {
                keyColumns = searchEntityDef.getKeyColumns();
                break;
            }
        }

        return DatabaseFindUtils.findIntegerColumnFromStorage(
                srip.getSearchDbCtrl(),
                storage.getDevId(),
                entityClass,
                keyColumns,
                targetColumn,
                value);
    }

    /**
     * データベースレコードの更新または追加を実施する。
     * 
     * @param entity リポジトリから抽出したuk以外の情報のあるデータベースEntity
     * @param entityMap データベース更新に必要な準備情報 <キー情報, データベースEntity>
     * @param databaseRegister データベース登録用インスタンス
     * @param keyInfo キー情報
     */
    protected void addDatabaseRecordForUpdateOrInsert(T entity,
                                                        Map<String, T> entityMap,
                                                        SearchDatabaseRegister<T> databaseRegister,
                                                        String[] keyInfo) throws DbException {

        // The lookup below only hits when this key is built the same way as entityMap's keys, so
        // keyInfo must list values in the order used when that map was built.
        String dbKey = DatabaseFindUtils.generateMapKey(keyInfo);

        // On a hit, the stored row's uk is copied onto the incoming entity, the entity is queued
        // as UPDATE, and the key is removed from dbEntityMap so that row is no longer among the
        // leftovers. On a miss, the entity is queued as INSERT without a uk.
        if (entityMap.containsKey(dbKey)) {
            // dbKeyをキーにしてデータを取り出し、ukを設定
            entity.setUk(entityMap.get(dbKey).getUk());

            // リポジトリ更新を実施
            databaseRegister.addDatabaseRecord(DatabaseOperationType.UPDATE, entity);

            // リポジトリdbMapから削除
            dbEntityMap.remove(dbKey);

        } else {
            // リポジトリ登録を実施
            databaseRegister.addDatabaseRecord(DatabaseOperationType.INSERT, entity);
        }
    }

    /**
     * データベースレコードの削除を実施する。
     * 
     * @param entityMap データベース更新に必要な準備情報 <キー情報, データベースEntity>
     * @param databaseRegister データベース登録用インスタンス
     */
    protected void addDatabaseRecordForDelete(Map<String, T> entityMap,
            SearchDatabaseRegister<T> databaseRegister) throws DbException {
        // Every entity still in the map is queued as DELETE, and an empty map queues nothing. Each
        // call can trigger a flush once the register's batch threshold is reached.
        for (T deleteEntity : entityMap.values()) {
            // リポジトリ削除を実施
            databaseRegister.addDatabaseRecord(DatabaseOperationType.DELETE, deleteEntity);
        }
    }

    /**
     * 不正データを検知したかを返却する。
     * 
     * @return 不正データあり=true, なし=false
     */
    public boolean existIllegalData() {
        // Nothing in this class sets the flag to true; it stays false unless a subclass sets the
        // protected field.
        return existIllegalData;
    }
}
