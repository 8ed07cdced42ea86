package com.elbelio.hscs.focus.rip.fw.db.multistage;

import com.elbelio.hscs.focus.rip.fw.db.base.DbException;

import java.util.List;

/**
 * 多段Mainデータベースに対しMainデータベースの書き込み系操作を行うインターフェースです。<br>
 *
 */
public interface IMultiStageMainDatabaseAccessor extends IMultiStageMainDatabaseReader, Cloneable {

  /**
   * Mainデータベースのレコードを更新します。 <br>
   * 
   * @param <E>
   *          エンティティ型
   * @param table
   *          エンティティのクラスタイプ
   * @param entities
   *          更新対象のレコード
   * @throws DbException
   *           Mainデータベースに対するアクセスで障害が発生した場合
   */
  public <E> void write(Class<E> table, List<E> entities) throws DbException;
  
  /**
   * Mainデータベースのレコードを削除します。 <br>
   * 
   * @param <E>
   *          エンティティ型
   * @param table
   *          エンティティのクラスタイプ
   * @param uks
   *          削除対象のキー
   * @throws DbException
   *           Mainデータベースに対するアクセスで障害が発生した場合
   */
  public <E> void delete(Class<E> table, List<Long> uks) throws DbException;

  /**
   * トランザクション中の場合、明示的にCommitします。<br>
   * 
   * @throws DbException
   *           Mainデータベースに対するアクセスで障害が発生した場合
   */
  public void commit() throws DbException;

  /**
   * データベースの未使用領域を解放します<br>
   *
   * @throws DbException
   *           Mainデータベースに対するアクセスで障害が発生した場合
   */
  public void vacuum() throws DbException;

  /**
   * データベースのオートコミットをOffに変更し、データベースに対し複数の操作を含むトランザクションを開始します。<br>
   * トランザクション中の{@link #write(Class, List)} 、{@link #delete(Class, List)} による更新は、
   * {@link #endTransaction(Exception)} が呼び出されるまで専用コネクション上で行われます。<br>
   * 
   * @throws DbException
   *           コネクションの生成に失敗した場合
   */
  public void startTransaction() throws DbException;

  /**
   * トランザクションを終了します。<br>
   * <p>
   * ■ errorCasuse == null の場合<br>
   * Mainデータベースに対しTransactionのCommitを行います。<br>
   * <p>
   * ■ errorCasuse != null の場合<br>
   * Mainデータベースに対しTransactionのRollBackを行います。<br>
   * <p>
   * いずれの場合も専用コネクションを解放します。
   * 
   * @param errorCasuse
   *          障害要因 / null（障害なし）
   * @throws DbException
   *           データベースへのアクセスに失敗した場合
   */
  public void endTransaction(Exception errorCasuse) throws DbException;

  /**
   * このアクセサの複製を返却します。<br>
   */
  public IMultiStageMainDatabaseAccessor clone();
}
