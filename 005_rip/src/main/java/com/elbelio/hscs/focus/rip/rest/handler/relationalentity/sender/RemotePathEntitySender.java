/*
 * For GET requests, sends every storage entity whose device id differs from this sender's own
 * storage to the upstream system, and returns the resulting relational entity id. Other HTTP
 * methods send nothing and return null.
 */
package com.elbelio.hscs.focus.rip.rest.handler.relationalentity.sender;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.rest.handler.relationalentity.base.EntitySenderBase;
import com.elbelio.hscs.focus.rip.rest.temporaryinformation.TemporaryInformationSwitchAccessUtils;

import java.util.List;

/**
 * RemotePathのデータ送信
 *
 *
 */
public class RemotePathEntitySender extends EntitySenderBase {

  /**
   * {@inheritDoc}
   */
  @Override
  public Long transferCollection() throws RipException {

    Long relationalEntityId = null;

    // The method name is compared without regard to case against the GET constant.
    String method = requestData.getContext().getHttpMethod();

    // method毎に処理変更
    if (AllowMethod.GET.name().equalsIgnoreCase(method)) {

      // 自分の機種S/Nと異なるStorageを対象とする
      String srcDevId = this.storage.getDevId();

      // StorageEntityリスト取得
      List<StorageEntity> list =
          TemporaryInformationSwitchAccessUtils.findStorageExceptSelfDevId(
                  rip, srcDevId, null);

      // すべてのテーブルのデータを上位システムに登録する
      relationalEntityId = transferer.transferList(relationalEntityId, StorageEntity.class, list);
    }

    // The result is null for any non-GET method, when no other storage exists, or when no response
    // returned an id.
    return relationalEntityId;

  }

}
