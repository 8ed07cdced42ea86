/*
 * Fetch-and-update handler for host WWN entries in the search DB, called through
 * AbstractFetchUpdater with an object id and the inherited context and auth. fetchPartialModelBase
 * accepts either a single HBA WWN id or a host group id. It has HostWwnUpdaterLogic build change
 * data from the stored rows and the freshly fetched WWNs, then writes that change data; any other
 * id type is ignored. fetchPartialRelatedModelBase never fetches from storage. For an HBA WWN id
 * it finds the row already stored for this storage device and writes a delete-only change set for
 * it.
 */
package com.elbelio.hscs.focus.rip.search.updater.hbaWwn;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbawwnObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostWwnEntity;
import com.elbelio.hscs.focus.rip.search.updater.AbstractFetchUpdater;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;
import com.elbelio.hscs.focus.rip.search.updater.hbaWwn.logic.HostWwnUpdaterLogic;
import com.elbelio.hscs.focus.rip.search.updater.hbaWwn.logic.HostWwnUpdaterUtils;

import java.util.Arrays;

/**
 * HostWwn取得/更新処理 .<br>
 * <br>
 */
public class HostWwnUpdater extends AbstractFetchUpdater {

    /**
     * コンストラクタ
     *
     * @param task
     *            部分変更タスク
     * @param context
     *            検索機能コンテキスト
     */
    public HostWwnUpdater(FetchUpdateTask task, SearchRipManagerContext context) {
        // The task and context are kept by the base class, which also supplies the auth used below
        // to identify the storage device.
        super(task, context);
    }

    /**
     * 部分取得する.<br>
     * 取得処理を実行し、その取得結果よりSearchDBの設定を実施する.<br>
     * <br>
     *
     * @param objectId
     *            部分取得対象のオブジェクトID
     * @throws RipException
     *             以下の場合に発生する.<br>
     *             1) 内部サブシステムへのリクエストでタイムアウトが発生した<br>
     *             2) 検索情報の更新処理に失敗した<br>
     */
    @Override
    protected void fetchPartialModelBase(ObjectIdModelBase objectId) throws RipException {

        // A new logic object is created per call, so its inner WwnUpdaterLogic starts fresh for
        // each fetch.
        HostWwnUpdaterLogic hostWwnUpdaterLogic = new HostWwnUpdaterLogic(this.context, this.auth);

        // This empty instance is replaced in both matching branches, and the else branch returns
        // before it is used.
        PartialChangeData partialChangeData = new PartialChangeData();

        if (objectId instanceof HbawwnObjectIdModel) {

            HbawwnObjectIdModel hbawwnObjectIdModel = (HbawwnObjectIdModel) objectId;

            partialChangeData = hostWwnUpdaterLogic.getHostWwnEntity(hbawwnObjectIdModel);
        }
        else if (objectId instanceof HostGroupObjectIdModel) {

            HostGroupObjectIdModel hostGroupObjectIdModel = (HostGroupObjectIdModel) objectId;

            partialChangeData = hostWwnUpdaterLogic.getHostWwnEntity(hostGroupObjectIdModel);
        }
        else {
            // Unsupported id types cause no fetch and no database change.
            return;
        }

        // Inserts, updates and deletes derived from the comparison are written together in one
        // register call.
        hostWwnUpdaterLogic.updateEntity(partialChangeData);
    }

    /**
     * 関連オブジェクトの部分取得をする.<br>
     * 取得処理を実行し、その取得結果よりSearchDBの設定を実施する.<br>
     * <br>
     *
     * @param objectId
     *            部分取得対象のオブジェクトID
     * @throws RipException
     *             以下の場合に発生する.<br>
     *             1) 内部サブシステムへのリクエストでタイムアウトが発生した<br>
     *             2) 検索情報の更新処理に失敗した<br>
     */
    @Override
    protected void fetchPartialRelatedModelBase(ObjectIdModelBase objectId) throws RipException {

        HbawwnObjectIdModel hbawwnObjectIdModel = null;

        // 関連オブジェクトがHBA-WWN以外の場合はスルー
        if (objectId instanceof HbawwnObjectIdModel) {

            hbawwnObjectIdModel = (HbawwnObjectIdModel) objectId;
        }
        else {
            return;
        }

        // 既にSearchDBに登録されているHostWwnEntityを検索
        HostWwnEntity hostWwnEntity = HostWwnUpdaterUtils.getHostWwnEntity(this.context.getSearchDbCtrl(),
                this.auth.getStorage().getDevId(), hbawwnObjectIdModel);

        // データがない場合は何もしない
        if (hostWwnEntity == null) {
            return;
        }

        // 削除情報だけ設定
        PartialChangeData partialChangeData = new PartialChangeData();
        // The change set holds only the single stored row in its delete list, so a related-object
        // event removes the entry rather than refreshing it from storage.
        partialChangeData.setDeleteList(Arrays.asList(hostWwnEntity));

        HostWwnUpdaterLogic hostWwnUpdaterLogic = new HostWwnUpdaterLogic(this.context, this.auth);

        // 差分情報から更新する
        hostWwnUpdaterLogic.updateEntity(partialChangeData);
    }
}
