/*
 * Buffers inserts, updates and deletes for one entity table and writes them through a single
 * EntityAccessor with auto-commit off, holding a process-wide lock for the object's lifetime. The
 * constructor takes the lock and, when given a class, opens the accessor. addDatabaseRecord queues
 * records and flushes full batches, commitDatabaseRecord or removeDatabase commits, and close
 * rolls back anything uncommitted, closes the accessor and releases the lock. After a commit, no
 * more records can be added. Being AutoCloseable it fits try-with-resources, but close has to run
 * on the thread that took the lock for the lock to be released.
 */
package com.elbelio.hscs.focus.rip.search.db.object;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.enums.DatabaseOperationType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.exception.ExceptionUtils;

public class SearchDatabaseRegister<T> implements AutoCloseable {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SearchDatabaseRegister.class);

    private SearchRipManagerContext srip;

    /**
     * ロックキーとReentrantLockの紐づけを管理するマップ。
     */
    private static ConcurrentMap<String, ReentrantLock> lockMap = new ConcurrentHashMap<>();

    /**
     * ロックのキー
     */
    private String lockKey;

    /**
     * ロックを取得したかどうか
     */
    private boolean isLock = false;


    /**
     * EntityAccessor
     */
    private EntityAccessor<T> ea = null;

    /**
     * 最後までコミットされたかどうか
     */
    private boolean isCommit = false;

    /**
     * 挿入リスト
     */
    private List<T> insertList = new ArrayList<>();

    /**
     * 更新リスト
     */
    private List<T> updateList = new ArrayList<>();

    /**
     * 削除リスト
     */
    private List<T> deleteList = new ArrayList<>();

    /**
     * Takes the lock but opens no accessor, so ea stays null. removeDatabase and the commit paths
     * need the two-argument constructor, whereas close and vacuum still work.
     */
    public SearchDatabaseRegister(SearchRipManagerContext srip) throws DbException, SearchException {

        this.srip = srip;
        // The key is the runtime class name, so every instance of the same class, on any thread,
        // shares one lock and registrations run one at a time.
        lock(this.getClass().getName());

    }

    public SearchDatabaseRegister(SearchRipManagerContext srip, Class<T> clazz) throws DbException, SearchException {

        this.srip = srip;
        lock(this.getClass().getName());
        try {
            ea = srip.getSearchDbCtrl().openAccessor(clazz);
            // With auto-commit off, all flushed batches are committed or rolled back together.
            ea.setAutoCommit(false);
        } catch (DbException | RuntimeException e) {
            // If opening fails after the lock was taken, close releases it; dbClose tolerates a
            // null ea. A failure during that cleanup is attached to the original exception, which
            // is then rethrown.
            try {
                close();
            } catch (DbException | RuntimeException suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
    }

    public void addDatabaseRecord(DatabaseOperationType operationType, T entity) throws DbException {
        String METHOD_NAME = "addDatabaseRecod";
        // Once committed the transaction is finished, so adding after that reaches Assert.fail.
        if (isCommit) {
            Assert.fail();
        }

        // データベース登録実行ログ出力
        logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_TRACE(entity.toString()));

        switch(operationType) {
        case INSERT:
            insertList.add(entity);
            break;
        case UPDATE:
            updateList.add(entity);
            break;
        case DELETE:
            deleteList.add(entity);
            break;
        default:
            Assert.unsupported();
        }
        // Flushes without committing once the buffered total reaches the configured registration
        // count. Example: with a count of 100 and 99 records queued, the 100th call writes all 100
        // and empties the lists. A count of 1 or less flushes on every call.
        if (srip.getSearchEnv().getDatabaseRegistrationCount() <= (insertList.size() + updateList.size() + deleteList.size())) {
             register();
        }
    }

    public void removeDatabase(String storageDeviceId) throws DbException {
        String METHOD_NAME = "removeDatabase";
        if (isCommit) {
            Assert.fail();
        }

        // Deletes every row of the accessor's table for this storage in one statement, then
        // commits at once. Records still buffered are not written, and later adds reach
        // Assert.fail.
        int cnt = ea.delete("where storage_device_id = ?", storageDeviceId);

        StringBuilder sb = new StringBuilder();
        sb.append("storageDeviceId:").append(storageDeviceId);
        sb.append(" delete Count:").append(cnt);

        logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_TRACE(sb.toString()));
        commit();
    }

    public void commitDatabaseRecord() throws DbException {

        // A second call, or a call after removeDatabase, does nothing.
        if (isCommit) {
            return;
        }
        // Remaining buffered records are written before the single commit.
        register();
        commit();
    }

    /**
     * 破棄されたデータベースの領域をOS等に返す。
     * 
     * @throws DbException 処理に失敗した場合にスローされる。
     */
    public void vacuum() throws DbException {
        // Uses the shared search DB control directly, with neither the accessor nor any buffered
        // records involved.
        srip.getSearchDbCtrl().vacuum();
    }

    private void commit() throws DbException {
        ea.commit();
        // Set only after ea.commit returns, so a failed commit leaves isCommit false and close
        // will roll back.
        this.isCommit = true;
    }

    private void lock(String lockKey) throws SearchException {

        this.lockKey = lockKey;
        // Get-or-create: putIfAbsent returns the lock another thread stored first, or null when
        // ours was stored, in which case the stored one is read back. Either way, every caller
        // with the same key gets the same instance.
        ReentrantLock reentrantLock = lockMap.get(lockKey);
        if (reentrantLock == null) {
            reentrantLock = lockMap.putIfAbsent(lockKey, new ReentrantLock());
            if (reentrantLock == null) {
                reentrantLock = lockMap.get(lockKey);
            }
        }
        try {
            // Waits up to the configured timeout in milliseconds; both an interrupt and a timeout
            // end as a 503 SearchException.
            isLock = reentrantLock.tryLock(srip.getSearchEnv().getDatabaseRegistrationTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new SearchException(503, msg);
        }
        if (!isLock) {
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new SearchException(503, msg);
        }
        // isLock is true here, so close will release the lock.
        checkSameThread(reentrantLock);
    }

    /**
     * Writes in a fixed order of inserts, then updates, then deletes, clearing each list after its
     * loop. If a write throws, that list and the ones after it keep their records.
     */
    private void register() throws DbException {
        for (T insert : insertList) {
            ea.insertEntity(insert);
        }
        insertList.clear();
        for (T update : updateList) {
            ea.updateEntity(update);
        }
        updateList.clear();
        for (T delete : deleteList) {
            ea.deleteEntity(delete);
        }
        deleteList.clear();
    }

    @Override
    public void close() throws DbException {
        try {
            // unlock sits in finally, so the lock is released even when rollback or closing the
            // accessor throws.
            dbClose();
        } finally {
            unlock();
        }
    }

    private void dbClose() throws DbException {
        if (ea == null) {
            return;
        }
        try {
            // コミットされていない場合はロールバックする。
            if (!isCommit) {
                // Discards flushed but uncommitted batches.
                ea.rollBack();
            }
        } finally {
            try {
                // Auto-commit is restored before the accessor is closed; the nested finally still
                // closes it if restoring throws.
                ea.setAutoCommit(true);
            } finally {
                ea.close();
            }
        }
    }

    private void unlock() {
        final String METHOD_NAME = "unlock";
        try {
            // Releases only when this instance acquired the lock, so closing after a failed
            // tryLock leaves another holder's lock untouched.
            if (isLock) {
                ReentrantLock reentrantLockObject = lockMap.get(lockKey);
                // throws IllegalMonitorStateException if the current thread does not hold this lock
                reentrantLockObject.unlock();
                isLock = false;
            }
        } catch (IllegalMonitorStateException ex) {
            // Reached when close runs on a thread that does not hold the lock; the exception is
            // logged, and isLock stays true.
            String stackTrace = ExceptionUtils.getFullStackTrace(ex);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
        }
    }

    private void checkSameThread(ReentrantLock reentrantLockObject) {
        // Only in debug mode: checks that the current thread actually holds the lock after
        // tryLock.
        if (srip.getRipManagerContext().getEnv().getRestEnv().isDebugMode()) {
            if (1 > reentrantLockObject.getHoldCount()) {
                Assert.fail();
            }
        }
    }
}
