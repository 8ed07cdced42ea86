/*
 * Builds and writes search DB changes for host WWN rows (HostWwnEntity) on the storage in the
 * RestAuthentication. The two getHostWwnEntity overloads collect the currently stored rows and the
 * WWN models fetched from storage, for one WWN or for a whole host group. They first pass each
 * fetched WWN to the held WwnUpdaterLogic and call its updateEntity, then give both lists to the
 * inherited getPartialChangeData. The createUpdateEntity and createInsertEntity overrides turn a
 * stored row and/or a fetched model into the entity to write, returning null when there is nothing
 * to write. updateEntity writes a PartialChangeData for the HostWwnEntity class through
 * PartialEntityRegister.
 */
package com.elbelio.hscs.focus.rip.search.updater.hbaWwn.logic;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbawwnObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostWwnEntity;
import com.elbelio.hscs.focus.rip.search.db.object.PartialEntityRegister;
import com.elbelio.hscs.focus.rip.search.updater.AbstractUpdateLogic;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;

import java.util.ArrayList;
import java.util.List;

/**
 * HbaWwn更新ロジック.<br>
 * <br>
 */
public class HostWwnUpdaterLogic extends AbstractUpdateLogic {

    /**
     * Fetched WWNs are added to this object and then written by its updateEntity before the host
     * WWN change data is returned, so WWN rows are written before host WWN rows.
     */
    private WwnUpdaterLogic wwnUpdaterLogic;

    /**
     * コンストラクタ
     *
     * @param context
     *            検索機能コンテキスト
     * @param restAuth
     *            ユーザ認証情報
     */
    public HostWwnUpdaterLogic(SearchRipManagerContext context, RestAuthentication restAuth) {
        super(context, restAuth);
        // Built with the same context and auth as this object, so it targets the same search DB
        // and storage.
        this.wwnUpdaterLogic = new WwnUpdaterLogic(context, restAuth);
    }

    /**
     * 取得済みのHostWwnEntityを上書きするためのHostWwnEntity更新情報を返却する.<br>
     * <br>
     *
     * @param hbawwnObjectIdModel
     *            新規生成したいHostWwnEntityの情報を一意に示すことが可能なロジック上のオブジェクトID
     *
     * @return 最新化されたHostWwnEntity情報
     *
     * @throws RipException
     *             以下の場合に発生する.<br>
     *             1) 内部サブシステムへのリクエストでタイムアウトが発生した<br>
     *             2) 検索の内部処理において、ローカルDBへの登録/更新処理にてDB処理に失敗した<br>
     */
    public PartialChangeData getHostWwnEntity(HbawwnObjectIdModel hbawwnObjectIdModel) throws RipException {

        // Holds zero or one stored row. It is empty when this WWN is not yet in the search DB for
        // the current storage device id.
        List<HostWwnEntity> hostWwnEntityList = new ArrayList<HostWwnEntity>();

        HostWwnEntity hostWwnEntity = HostWwnUpdaterUtils.getHostWwnEntity(this.context.getSearchDbCtrl(),
                this.restAuth.getStorage().getDevId(), hbawwnObjectIdModel);
        if (hostWwnEntity != null) {

            hostWwnEntityList.add(hostWwnEntity);
        }

        // Likewise holds zero or one fetched model. It stays empty when storage returns nothing
        // for the id, so only the stored row reaches getPartialChangeData.
        List<HbaWwn> hbaWwnList = new ArrayList<HbaWwn>();

        HbaWwn hbaWwn = HostWwnUpdaterUtils.getHbaWwn(this.context.getRipManagerContext(), this.restAuth,
                hbawwnObjectIdModel);
        if (hbaWwn != null) {

            hbaWwnList.add(hbaWwn);
        }

        // 取得したWWN情報を更新する
        for (HbaWwn wwn : hbaWwnList) {
            this.wwnUpdaterLogic.addWwnEntity(wwn);
        }
        // Called even when nothing was added, for example when the fetch returned null.
        this.wwnUpdaterLogic.updateEntity();

        // 更新情報を設定
        return getPartialChangeData(hostWwnEntityList, hbaWwnList);
    }

    /**
     * 取得済みのHostWwnEntityを上書きするためのHostWwnEntity更新情報を返却する.<br>
     * <br>
     *
     * @param hostGroupObjectIdModel
     *            新規生成したいHostWwnEntityの情報を一意に示すことが可能なロジック上のオブジェクトID
     *
     * @return 最新化されたHostWwnEntity情報
     *
     * @throws RipException
     *             以下の場合に発生する.<br>
     *             1) 内部サブシステムへのリクエストでタイムアウトが発生した<br>
     *             2) 検索の内部処理において、ローカルDBへの登録/更新処理にてDB処理に失敗した<br>
     */
    public PartialChangeData getHostWwnEntity(HostGroupObjectIdModel hostGroupObjectIdModel) throws RipException {

        // All rows stored for the host group on this storage device, paired with every WWN fetched
        // for that group. For example, with stored rows for WWNs A and B and fetched WWNs B and C,
        // both lists go to getPartialChangeData unchanged, after B and C have been written through
        // WwnUpdaterLogic.
        List<HostWwnEntity> hostWwnEntityList = HostWwnUpdaterUtils.getHostWwnEntityList(this.context.getSearchDbCtrl(),
                this.restAuth.getStorage().getDevId(), hostGroupObjectIdModel);

        List<HbaWwn> hbaWwnList = HostWwnUpdaterUtils.getHbaWwnList(this.context.getRipManagerContext(), this.restAuth,
                hostGroupObjectIdModel);

        // 取得したWWN情報を更新する
        for (HbaWwn wwn : hbaWwnList) {
            this.wwnUpdaterLogic.addWwnEntity(wwn);
        }
        this.wwnUpdaterLogic.updateEntity();

        // 更新情報を設定
        return getPartialChangeData(hostWwnEntityList, hbaWwnList);
    }

    /**
     * 更新ロジック（イベント情報ありのケース）.<br>
     * <br>
     *
     * @param databaseEntity
     *            対象のDBEntity
     * @param model
     *            取得したオブジェクト
     *
     * @return RESTで取得してマージした更新後のHostWwnEntity
     *
     * @throws RipException
     *             以下の場合に発生する.<br>
     *             1) 内部サブシステムへのリクエストでタイムアウトが発生した<br>
     *             2) 検索の内部処理において、ローカルDBへの登録/更新処理にてDB処理に失敗した<br>
     */
    @Override
    protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity, BodyRootModelBase model)
            throws RipException {

        WwnUpdaterLogic wwnUpdaterLogic = new WwnUpdaterLogic(this.context, this.restAuth);
        wwnUpdaterLogic.updateEntity();

        HostWwnEntity hostWwnEntity = (HostWwnEntity) databaseEntity;
        HbaWwn hbaWwn = (HbaWwn) model;

        // hostWwnIdが一致しない場合には何もしない
        if (hostWwnEntity.getHostWwnId().equals(hbaWwn.getHostWwnId())) {

            // Builds the new entity from the fetched model together with the stored row. This
            // happens only when both carry the same hostWwnId, and null is returned otherwise.
            return HostWwnUpdaterUtils.createHostWwnEntity(this.context.getSearchDbCtrl(), this.restAuth.getStorage(),
                    hbaWwn, hostWwnEntity);
        }

        return null;
    }

    /**
     * 更新ロジック（イベント情報ありのケース）.<br>
     * <br>
     *
     * @param databaseEntity
     *            対象のDBEntity
     *
     * @return RESTで取得してマージした更新後のHostWwnEntity
     *
     * @throws RipException
     *             以下の場合に発生する.<br>
     *             1) 内部サブシステムへのリクエストでタイムアウトが発生した<br>
     *             2) 検索の内部処理において、ローカルDBへの登録/更新処理にてDB処理に失敗した<br>
     */
    @Override
    protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity) throws RipException {

        HostWwnEntity hostWwnEntity = (HostWwnEntity) databaseEntity;

        // Rebuilds the object id from the stored row's hostWwnId so that this single WWN can be
        // fetched again from storage.
        HbawwnObjectIdModel hbawwnObjectIdModel = ResourceUtil.createObjectIdModel(HbawwnObjectIdModel.class,
                hostWwnEntity.getHostWwnId());

        HbaWwn hbaWwn = HostWwnUpdaterUtils.getHbaWwn(this.context.getRipManagerContext(), this.restAuth,
                hbawwnObjectIdModel);
        // A null fetch means storage returned nothing for this WWN. In that case no update entity
        // is produced and no WWN row is written.
        if (hbaWwn != null) {

            this.wwnUpdaterLogic.addWwnEntity(hbaWwn);
            // The WWN row is written before the host WWN entity is built from the same fetched
            // model.
            this.wwnUpdaterLogic.updateEntity();

            return HostWwnUpdaterUtils.createHostWwnEntity(this.context.getSearchDbCtrl(), this.restAuth.getStorage(),
                    hbaWwn, hostWwnEntity);
        }

        return null;
    }

    /**
     * 更新ロジック（イベント情報なしのケース）.<br>
     * <br>
     *
     * @param model
     *            取得したオブジェクト
     *
     * @return 登録済みのHostWwnEntityに取得結果を反映したDBEntity、登録済みでない場合はnull
     *
     * @throws RipException
     *             以下の場合に発生する.<br>
     *             1) 内部サブシステムへのリクエストでタイムアウトが発生した<br>
     *             2) 検索の内部処理において、ローカルDBへの登録/更新処理にてDB処理に失敗した<br>
     */
    @Override
    protected DatabaseEntity createUpdateEntity(BodyRootModelBase model) throws RipException {

        HbaWwn hbaWwn = (HbaWwn) model;

        // Port id, host group number and WWN from the fetched model form the object id used to
        // find the matching stored row.
        HbawwnObjectIdModel hbawwnObjectIdModel = HostWwnUpdaterUtils.createHbawwnObjectIdModel(hbaWwn.getPortId(),
                hbaWwn.getHostGroupNumber(), hbaWwn.getHostWwn());

        HostWwnEntity hostWwnEntity = HostWwnUpdaterUtils.getHostWwnEntity(this.context.getSearchDbCtrl(),
                this.restAuth.getStorage().getDevId(), hbawwnObjectIdModel);

        // Only rows already stored are updated here. When none is found, null is returned, and new
        // rows are built by createInsertEntity.
        if (hostWwnEntity != null) {
            return HostWwnUpdaterUtils.createHostWwnEntity(this.context.getSearchDbCtrl(), this.restAuth.getStorage(),
                    hbaWwn, hostWwnEntity);
        }

        return null;
    }

    /**
     * 登録ロジック（イベント情報なしのケース）.<br>
     * <br>
     *
     * @param model
     *            取得したオブジェクト
     *
     * @return RESTで取得してコピーした登録すべきDBEntity
     *
     * @throws RipException
     *             以下の場合に発生する.<br>
     *             1) 内部サブシステムへのリクエストでタイムアウトが発生した<br>
     *             2) 検索の内部処理において、ローカルDBへの登録/更新処理にてDB処理に失敗した<br>
     */
    @Override
    protected DatabaseEntity createInsertEntity(BodyRootModelBase model) throws RipException {

        HbaWwn hbaWwn = (HbaWwn) model;
        // This overload takes no stored row, so the entity comes from the fetched model and
        // storage alone.
        return HostWwnUpdaterUtils.createHostWwnEntity(this.context.getSearchDbCtrl(), this.restAuth.getStorage(),
                hbaWwn);
    }

    /**
     *
     * ＜概要＞データベースに更新をかける。
     *
     * @param partialChangeData
     *            変更情報
     * @throws RipException
     *             処理中に例外が発生した場合
     */
    @Override
    public void updateEntity(PartialChangeData partialChangeData) throws RipException {

        // 登録、差分更新、削除をまとめて実行する
        PartialEntityRegister partialEntityRegister = new PartialEntityRegister();
        // Handles both the fetch-based change sets and the delete-only set that HostWwnUpdater
        // builds for related-object events.
        partialEntityRegister.register(this.context, HostWwnEntity.class, partialChangeData);
    }
}
