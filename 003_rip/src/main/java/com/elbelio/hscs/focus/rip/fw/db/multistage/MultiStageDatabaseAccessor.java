/*
 * Abstract base accessor that reads, writes, deletes and drops entity tables through a
 * DatabaseController created in the constructor. The field connectionForTransaction chooses
 * between two paths for every operation. When it is null, each call opens its own EntityAccessor
 * and closes it, and writes and deletes are committed in batches. Between startTransaction and
 * endTransaction it holds a shared connection with auto-commit off, and operations run on it
 * uncommitted until commit or endTransaction. Non-transactional writes and deletes are
 * synchronized on the instance, and close releases the controller.
 */
package com.elbelio.hscs.focus.rip.fw.db.multistage;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseControllerCreator;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseEnv;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.MessageUtil;

import java.sql.Connection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Mainデータベースにアクセスする抽象クラスです。
 *
 */
public abstract class MultiStageDatabaseAccessor implements IMultiStageDatabaseReader, AutoCloseable {
  /**
   * Static, so one logger is shared by every instance and subclass.
   */
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(MultiStageDatabaseAccessor.class);

  protected final static LogMsg START_MSG = MessageUtil.START_TRACE_MSG;
  protected final static LogMsg END_MSG = MessageUtil.END_TRACE_MSG;

  protected DatabaseEnv dbEnv;
  protected DatabaseController dbController;
  /**
   * Set only by openDatabase, so it stays null until that method runs.
   */
  protected String dbName;

  /**
   * Null means no transaction is open; endTransaction resets it to null, sending later calls back
   * to the per-call path.
   */
  private Connection connectionForTransaction = null;

  /**
   * @param dbEnv
   *          データベースの環境情報
   * @param dbControllerCreator
   *          操作対象のデータベースのDatabaseControllerを生成するインターフェースオブジェクト
   */
  protected MultiStageDatabaseAccessor(DatabaseEnv dbEnv, DatabaseControllerCreator dbControllerCreator) {
    this.dbEnv = dbEnv;
    // The controller is created once here and kept for the accessor's whole life; close releases
    // it.
    this.dbController = dbControllerCreator.create();
  }

  public DatabaseEnv getDbEnv() {
    return this.dbEnv;
  }

  /**
   * 対象のエンティティのDDL定義にしたがって、オープンするデータベースの
   * テーブルを構築します。<br>
   * 
   * @param tables
   *          テーブルを構築する際のエンティティのリスト
   * @param dbName
   *          データベース名
   * @throws DbException
   *           openに失敗した場合
   */
  protected void openDatabase(String dbName, List<Class<?>> tables) throws DbException {
    final String METHOD_NAME = "openDatabase";

    logger.put(METHOD_NAME, START_MSG);
    this.dbName = dbName;
    dbController.init(tables, dbName);

    logger.put(METHOD_NAME, END_MSG);
  }

  /**
   * 対象のエンティティのDDL定義にしたがって、オープンするデータベースの
   * テーブルを最新版にマイグレーションします。<br>
   * 
   * @param tables
   *          テーブルを構築する際のエンティティのリスト
   * @throws DbException
   *           マイグレーションに失敗した場合
   */
  protected void migrate(List<Class<?>> tables) throws DbException {
    final String METHOD_NAME = "migrate";

    logger.put(METHOD_NAME, START_MSG);
    dbController.migrateDB(tables);
    logger.put(METHOD_NAME, END_MSG);
  }

  <E> EntityAccessor<E> openEntityAccessor(Class<E> table) throws DbException {
    // Passes the transaction connection, or null outside a transaction, so the controller binds
    // the accessor to the shared connection only while a transaction is open.
    return dbController.openAccessor(table, this.connectionForTransaction);
  }

  public EntitiesAccessor openEntitiesAccessor() throws DbException {
    return dbController.openEntitiesAccessor();
  }

  @Override
  public <E> List<E> read(Class<E> table) throws DbException {
    final String METHOD_NAME = "read";
    List<E> result;
    logger.put(METHOD_NAME, START_MSG);
    // Outside a transaction the accessor is closed by try-with-resources; inside, it is opened on
    // the shared connection and not closed here, and endTransaction later closes that connection.
    if (connectionForTransaction == null) {
      try (EntityAccessor<E> ea = openEntityAccessor(table)) {
        result = ea.find();
      }
    } else {
      EntityAccessor<E> ea = openEntityAccessor(table);
      result = ea.find();
    }
    logger.put(METHOD_NAME, END_MSG);
    return result;
  }

  @Override
  public <E> List<E> read(Class<E> table, String where, Object... args) throws DbException {
    final String METHOD_NAME = "read";
    List<E> result;
    logger.put(METHOD_NAME, START_MSG);
    if (connectionForTransaction == null) {
      try (EntityAccessor<E> ea = openEntityAccessor(table)) {
        result = ea.find(where, args);
      }
    } else {
      EntityAccessor<E> ea = openEntityAccessor(table);
      result = ea.find(where, args);
    }
    logger.put(METHOD_NAME, END_MSG);
    return result;
  }

  @Override
  public <E> Map<String, E> read(Class<E> table, LinkedHashSet<String> keyColumns, String where, String orderColumn,
      boolean isdesc, Object... args) throws DbException {
    final String METHOD_NAME = "read";
    Map<String, E> result;
    logger.put(METHOD_NAME, START_MSG);
    if (connectionForTransaction == null) {
      try (EntityAccessor<E> ea = openEntityAccessor(table)) {
        // Same choice of path as the simpler reads; only the finder call differs.
        result = ea.findColumns(keyColumns, where, orderColumn, isdesc, args);
      }
    } else {
      EntityAccessor<E> ea = openEntityAccessor(table);
      result = ea.findColumns(keyColumns, where, orderColumn, isdesc, args);
    }
    logger.put(METHOD_NAME, END_MSG);
    return result;
  }

  @Override
  public <E> Map<String, E> read(Class<E> table, LinkedHashSet<String> keyColumns, List<?> inVal, String inColumn,
      String where, Object... args) throws DbException {
    final String METHOD_NAME = "read";
    Map<String, E> result;
    logger.put(METHOD_NAME, START_MSG);
    if (connectionForTransaction == null) {
      try (EntityAccessor<E> ea = openEntityAccessor(table)) {
        result = ea.findWithMap(keyColumns, inVal, inColumn, where, args);
      }
    } else {
      EntityAccessor<E> ea = openEntityAccessor(table);
      result = ea.findWithMap(keyColumns, inVal, inColumn, where, args);
    }
    logger.put(METHOD_NAME, END_MSG);
    return result;
  }

  public <E> void write(Class<E> table, List<E> entities) throws DbException {
    final String METHOD_NAME = "write";
    logger.put(METHOD_NAME, START_MSG);
    // Outside a transaction, entities are committed in batches; inside, each entity is updated or
    // inserted on the shared connection and nothing is committed until commit or endTransaction.
    if (connectionForTransaction == null) {
      writeWithCommitPeriodically(table, entities);
    } else {
      EntityAccessor<E> ea = openEntityAccessor(table);
      for (E entity : entities) {
        ea.updateOrInsertEntity(entity);
      }
    }
    logger.put(METHOD_NAME, END_MSG);
  }

  /**
   * Synchronized on this instance together with deleteWithCommitPeriodically, so two
   * non-transactional writes or deletes on one accessor never interleave their batches.
   */
  private synchronized <E> void writeWithCommitPeriodically(Class<E> table, List<E> entities) throws DbException {
    final String METHOD_NAME = "writeWithCommitPeriodically";
    logger.put(METHOD_NAME, START_MSG);
    // Read on every call; a value of zero would make the modulo below throw ArithmeticException.
    int commitEveryCount = this.getDbEnv().getMultiStageDbEnv().getCommitEveryCount();
    try (EntityAccessor<E> ea = openEntityAccessor(table)) {
      try {
        ea.setAutoCommit(false);
        int count = 0;
        for (E entity : entities) {
          ea.updateOrInsertEntity(entity);
          count++;
          // Example: with commitEveryCount 100 and 250 entities, commits happen after 100 and 200,
          // and the final commit stores the last 50; with exactly 200 entities the final commit
          // has nothing new to store.
          if (count % commitEveryCount == 0) {
            ea.commit();
          }
        }
        ea.commit();
      } catch (Exception e) {
        // Only work since the last batch commit is rolled back; earlier batches stay committed.
        // The exception is rethrown, and the outer try then closes the accessor.
        ea.rollBack();
        throw e;
      }
    }
    logger.put(METHOD_NAME, END_MSG);
  }

  public <E> void delete(Class<E> table, List<Long> uks) throws DbException {
    final String METHOD_NAME = "delete";
    logger.put(METHOD_NAME, START_MSG);
    if (connectionForTransaction == null) {
      deleteWithCommitPeriodically(table, uks);
    } else {
      EntityAccessor<E> ea = openEntityAccessor(table);
      // Each Long is unboxed, so a null element in uks throws NullPointerException at that point.
      for (long uk : uks) {
        ea.deleteEntity(uk);
      }
    }
    logger.put(METHOD_NAME, END_MSG);
  }

  private synchronized <E> void deleteWithCommitPeriodically(Class<E> table, List<Long> uks) throws DbException {
    final String METHOD_NAME = "deleteWithCommitPeriodically";
    logger.put(METHOD_NAME, START_MSG);
    int commitEveryCount = this.getDbEnv().getMultiStageDbEnv().getCommitEveryCount();
    try (EntityAccessor<E> ea = openEntityAccessor(table)) {
      try {
        ea.setAutoCommit(false);
        int count = 0;
        for (long uk : uks) {
          ea.deleteEntity(uk);
          count++;
          // Same batching as writeWithCommitPeriodically: a commit every commitEveryCount
          // deletions, plus one at the end.
          if (count % commitEveryCount == 0) {
            ea.commit();
          }
        }
        ea.commit();
      } catch (Exception e) {
        ea.rollBack();
        throw e;
      }
    }
    logger.put(METHOD_NAME, END_MSG);
  }

  public void commit() throws DbException {
    final String METHOD_NAME = "commit";
    logger.put(METHOD_NAME, START_MSG);
    // Outside a transaction this does nothing but log. Inside one, the transaction's connection
    // stays open, so later writes still run on it until endTransaction.
    if (this.connectionForTransaction != null) {
      dbController.commit(this.connectionForTransaction);
    }
    logger.put(METHOD_NAME, END_MSG);
  }

  public void vacuum() throws DbException {
    final String METHOD_NAME = "vacuum";
    logger.put(METHOD_NAME, START_MSG);
    dbController.vacuum();
    logger.put(METHOD_NAME, END_MSG);
  }

  public void startTransaction() throws DbException {
    final String METHOD_NAME = "startTransaction";
    logger.beginMethod(METHOD_NAME);
    this.connectionForTransaction = dbController.openConnection();
    // With auto-commit off, nothing done on this connection is stored until commit or
    // endTransaction commits it.
    dbController.setAutoCommit(this.connectionForTransaction, false);
    logger.put(METHOD_NAME, END_MSG);
  }

  public void endTransaction(Exception failure) throws DbException {
    final String METHOD_NAME = "endTransaction";
    logger.beginMethod(METHOD_NAME);
    // With no open transaction this only logs, so a second call in a row finds null and does
    // nothing.
    if (this.connectionForTransaction != null) {
      try {
        if (failure == null) {
          dbController.commit(this.connectionForTransaction);
        } else {
          // The failure's stack trace is logged before the rollback so the cause is kept even
          // though it is not rethrown here.
          String stackTrace = ExceptionUtils.getStackTrace(failure);
          LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
          logger.put(METHOD_NAME, traceMsg);
          dbController.rollback(this.connectionForTransaction);
        }
      } finally {
        dbController.closeConnection(this.connectionForTransaction);
        this.connectionForTransaction = null;
      }
    }
    logger.put(METHOD_NAME, END_MSG);
  }

  public <E> void dropTable(Class<E> table) throws DbException {
    final String METHOD_NAME = "dropTable";
    logger.put(METHOD_NAME, START_MSG);
    // Unlike the transactional reads, the accessor is always closed here by try-with-resources,
    // even while a transaction is open.
    try (EntityAccessor<?> ea = openEntityAccessor(table)) {
      ea.dropTable();
    }
    logger.put(METHOD_NAME, END_MSG);
  }

  @Override
  public void close() {
    final String METHOD_NAME = "close";
    logger.put(METHOD_NAME, START_MSG);
    // Errors from closing the controller are logged, not thrown, so close declares no checked
    // exception. It does not close an open transaction connection.
    if (dbController != null) {
      try {
        dbController.close();
      } catch (DbException e) {
        String stackTrace = ExceptionUtils.getStackTrace(e);
        logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
      }
    }
    logger.put(METHOD_NAME, END_MSG);
  }
}
