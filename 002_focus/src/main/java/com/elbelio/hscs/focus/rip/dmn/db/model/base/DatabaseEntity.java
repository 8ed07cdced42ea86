/*
 * Base class for database entities that adds a public clone(). clone() makes a field-by-field copy
 * through Object.clone and returns it as DatabaseEntity.
 */
package com.elbelio.hscs.focus.rip.dmn.db.model.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * データベースエンティティの基底クラスです。
 */
public class DatabaseEntity implements Cloneable {
  
  /**
   * 共通ライブラリのログサポートクラスです。
   */
  private static final ICommonLogger logger = CommonLoggerFactory.getLogger(DatabaseEntity.class);

  /**
   * {@inheritDoc}
   */
  @Override
  public DatabaseEntity clone() {
    try {
      return (DatabaseEntity) super.clone();
    } catch (CloneNotSupportedException e) {
      // Because this class implements Cloneable, Object.clone should not throw here. If it does,
      // the full stack trace is logged and an InternalError is thrown, so callers never see a
      // checked exception.
      String METHOD_NAME = "clone";
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
      logger.put(METHOD_NAME, traceMsg);
      throw new InternalError();
    }
  }
}
