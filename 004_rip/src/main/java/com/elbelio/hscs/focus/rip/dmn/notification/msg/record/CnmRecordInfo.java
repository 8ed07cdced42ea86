/*
 * Tracks the last change-notification message id seen for one storage device and checks that each
 * new REPORT, EVENT or ERROR message continues the sequence. A break in the sequence is replaced
 * by an error message carrying NO_SEQUENTIAL_ID. STATUS messages are only logged, other types are
 * logged as errors, and both of these yield null.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.record;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ChangeNotificationMessage;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnErrorStatus;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * CN記録情報を保持するクラス
 *
 */
public class CnmRecordInfo {  
  private static final ICnLogger logger = CnLoggerFactory.getLogger(CnmRecordInfo.class);
  private static final long CNM_MESSAGE_ID_MIN_VALUE = 0;
  
  private static final long CNM_MESSAGE_ID_MAX_VALUE = Long.MAX_VALUE;
  
  private StorageEntity storageEntity;
  /**
   * -1 means no id has been recorded yet, so the first numbered message is accepted without a
   * check.
   */
  private long previousMessageId = -1;
  
  /**
   * デフォルトconstructor.
   */
  public CnmRecordInfo() {
  }
  
  /**
   * constructor.
   */
  public CnmRecordInfo(StorageEntity storageEntity) {
    setStorageEntity(storageEntity);
  }
  
  public StorageEntity getStorageEntity() {
    return storageEntity;
  }
  
  public void setStorageEntity(StorageEntity storageEntity) {
    this.storageEntity = storageEntity;
  }

  /**
   * CN mesageIdの整合性をチェックする.
   */
  public ChangeNotificationMessage updateCNMessageId(
      ChangeNotificationMessage message) {
    final String METHOD_NAME = "updateCNMessageId";
    
    ChangeNotificationMessage result;
    
    LogMsg msg;
    switch (message.getMessageType()) {
      case REPORT :
      case EVENT :
      case ERROR :
        // Messages without an id pass through and leave the recorded id unchanged.
        if (message.getMessageId() == null) {
          result = message;
          break;
        }
        
        if (previousMessageId < 0) {
          result = message;
        } else if ((previousMessageId == CNM_MESSAGE_ID_MAX_VALUE 
            && message.getMessageId() == CNM_MESSAGE_ID_MIN_VALUE) 
            || (previousMessageId + 1) == message.getMessageId()) {
          result = message;
        } else {
          result = new ChangeNotificationMessage(
              message.getStorageDeviceId(),
              CnErrorStatus.NO_SEQUENTIAL_ID);
        }
        // The id is recorded even after a gap, so following the 8 above, id 9 is accepted again.
        previousMessageId = message.getMessageId();
        break;
      case STATUS :
        msg = RipMessage.get().TRACE_MAINTENANCE_INFO(message.outputStatisticsInfo());
        logger.put(METHOD_NAME, msg);
        result = null;
        break;
      default :
        msg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
            "received CNMessage has unknown messageType " + message.getMessageType());
        logger.put(METHOD_NAME, msg);
        result = null;
        break;
    }
    return result;
  }
}
