/*
 * Sends one storage device, the remote device named in the request, to the upstream system. init
 * must run before transferCollection, because it reads the remote device id from the request
 * body's remote pair instance template parameters. transferCollection looks up the first storage
 * entity with that id and sends it as a one-element list, turning a null result into a
 * connection-failed error.
 */
package com.elbelio.hscs.focus.rip.rest.handler.relationalentity.sender;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.handler.relationalentity.base.EntitySenderBase;
import com.elbelio.hscs.focus.rip.rest.handler.rmcli.RemotePairInstanceTemplate;
import com.elbelio.hscs.focus.rip.rest.temporaryinformation.TemporaryInformationSwitchAccessUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RemotePairInstanceのデータ送信
 *
 *
 */
public class RemoteInstanceEntitySender extends EntitySenderBase {

  /**
   * Remote device id taken from the request in init; it is used both for the lookup and in the
   * error message.
   */
  private String remoteStorageDeviceId;

  @Override
  public void init(RipManagerContext rip, StorageEntity storage, RequestData requestData) {

    // The base init runs first, so rip, storage, requestData and transferer are set by the base
    // class before the template is read.
    super.init(rip, storage, requestData);

    // ActionTemplateBodyModel Type変換
    RemotePairInstanceTemplate template =
        (RemotePairInstanceTemplate) ((ActionTemplateBodyModel) requestData.getBodyRootModel())
            .getParameters();

    remoteStorageDeviceId = template.getRemoteStorageDevId();

  }

  @Override
  public Long transferCollection() throws RipException {

    Long relationalEntityId = null;

    // 送信対象のStorageEntityを取得する。送信対象は1件のみ
    StorageEntity storage =
            TemporaryInformationSwitchAccessUtils.findFirstFromStorageDevId(rip, remoteStorageDeviceId, null);

    // The list must be mutable, because the transfer removes null elements from it in place.
    List<StorageEntity> list = new ArrayList<StorageEntity>();
    // If no storage matched, null is added here; the transfer strips it, sends nothing and returns
    // null, which leads to the exception below.
    list.add(storage);

    // すべてのテーブルのデータを上位システムに登録する
    relationalEntityId = transferer.transferList(relationalEntityId, StorageEntity.class, list);

    // A null id means either nothing was sent or no response carried an id; both cases are
    // reported as a connection failure for the remote device.
    if (relationalEntityId == null) {
      // TODO 認証エラーのメッセージがあればそれを使う
      LogMsg errorMsg = RipMessage.get().REST_SVP_CONNECTION_FAILED(remoteStorageDeviceId);
      throw new RipException(errorMsg);
    }

    return relationalEntityId;
  }

}
