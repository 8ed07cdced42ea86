/*
 * Queues job requests and starts them on a fixed thread pool from a polling thread, letting a
 * queued job run only when its storage array's limits and exclusion rules allow. addJobQueue
 * appends under the object lock, and run wakes every 500 ms, reads the running jobs from the
 * database and asks getRunnableJob for one admissible entry at a time until none remains.
 * Admission counts running jobs and used copy instances per storage key, gives service-type
 * requests priority, and then applies the per-array job limit, the command-status and storage-unit
 * exclusions and the copy-instance limit in queue order. A chosen job is saved as Started before
 * JobExecutor runs it on the pool, and close stops both the pool and the polling loop.
 */
package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobEnv;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * マルチスレッド実行管理クラス <br>
 * JOB 実行のマルチスレッド管理を行う
 */
public class JobThreadExecutor extends Thread {

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobThreadExecutor.class);

    /**
     * These resource types are matched exactly and case-sensitively by getUseCopyInstanceCount:
     * the two local clone types count 2 copy instances, and the two remote mirror types and
     * private rmcli instances count 1.
     */
    private static final String LOCAL_COPY_GRUOPS = "local-clone-copygroups";
    private static final String LOCAL_COPY_PARIS = "local-clone-copypairs";
    private static final String REMOTE_COPY_GRUOPS = "remote-mirror-copygroups";
    private static final String REMOTE_COPY_PARIS = "remote-mirror-copypairs";
    private static final String PRIVATE_RMCLI_INSTANCE = "private-rmcli-instances";

    /** DBアクセス用 Controller */
    private DatabaseController db;

    /** スレッドプール */
    private ExecutorService service;

    /** Threads Per DKC (DKC単位で同時に動くスレッドの最大数) */
    private int threadPerDkc;

    /** DKC単位でコピーインスタンス(pair)の同時に動く最大数 */
    private int pairInstancePerDkc;

    /** 処理待ちのジョブリスト */
    private List<JobQueue> queueList = new ArrayList<>();

    /** 待ちキュー確認の間隔 (単位：ms) */
    private final int SLEEP_THREADEXECUTOR = 500;

    /**
     * コンストラクタ
     * 
     * @param env 運用環境パラメータ
     * @param db DB アクセス用コントローラ
     */
    public JobThreadExecutor(JobEnv env, DatabaseController db) {
        this.db = db;
        // The pool size caps how many jobs run at once across all arrays, while the two fields
        // below are per-storage caps checked before submission; a pairInstancePerDkc of 0 turns
        // the copy-instance check off.
        this.service = Executors.newFixedThreadPool(env.getMaxThread());
        this.threadPerDkc = env.getThreadPerDkc();
        this.pairInstancePerDkc = env.getPairInstancePerDkc();
    }

    /**
     * 待ちキューに要求を入れる
     *
     * @param job 実行するジョブ
     * @param jobEntity ジョブに対応する Job Entity
     * @param locale ユーザのロケール
     */
    void addJobQueue(IJob job, JobEntity jobEntity, Locale locale) {
        final String METHOD_NAME = "addJobQueue";
        JobQueue queue = new JobQueue(job, jobEntity, locale);
        LogMsg msg = RipMessage.get().
                        TRACE_DMN_JOB_CTRL_TASK_REGISTERED(jobEntity.toString());
        logger.put(METHOD_NAME, msg);
        // queueList is a plain ArrayList shared with the polling thread, which scans and removes
        // entries while holding this same lock.
        synchronized (this) {
            queueList.add(queue);
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        final String METHOD_NAME = "run";
        LogMsg msg = RipMessage.get().TRACE_DMN_JOB_STARTED_THREADEXECUTOR();
        logger.put(METHOD_NAME, msg);
        // ここからスレッド実行するのは以下のケースとした。
        // 
        // 1．対象アレイで実行中の Job が最大 JOB スレッド数(threadPerDkc)を超えていない場合
        // 2. 対象アレイで最大 RM コピー ID 数(pairInstancePerDkc)を超えないならば
        // 3. 対象アレイ・対象ユーザで排他対象のジョブが実行中でない場合
        while (true) {
            try {
                Thread.sleep(SLEEP_THREADEXECUTOR);
                // The sleep comes first, so the queue is checked every 500 ms, and an empty queue
                // skips the database query entirely.
                if (0 == queueList.size()) {
                    // 待ちキューが存在しない場合
                    continue;
                }
                JobQueue queueJob = null;
                // Several jobs can start in one pass; the running list is fetched again before
                // each pick, after the previous pick's state was saved as Started.
                do {
                    // DBから実行中のJOBリストを取得
                    List<JobEntity> runningJobList = null;
                    try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
                        runningJobList = JobCtrlUtil.getRunningJob(ea);
                    } catch (DbException e) {
                        // A database failure leaves this pass and goes to the Throwable handler
                        // below, so the remaining queue entries wait for the next wake-up.
                        throw e;
                    }
                    // 実行できるジョブをキューから取得
                    queueJob = getRunnableJob(runningJobList);
                    // ジョブをスレッドに渡して実行する
                    if (queueJob != null) {
                        executeQueue(queueJob.getJob(), queueJob.getEntity(), queueJob.getLocale());
                    }
                } while (queueJob != null);
            } catch (InterruptedException e) {
                msg = RipMessage.get().
                                TRACE_INTERRUPTED_THREAD(e.getMessage());
                logger.put(METHOD_NAME, msg);
                msg = RipMessage.get().TRACE_DMN_JOB_STOP_THREADEXECUTOR();
                logger.put(METHOD_NAME, msg);
                return;
            } catch (Throwable e) {
                String stackTrace = ExceptionUtils.getStackTrace(e);
                msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, msg);
            }
        }
    }

    /**
     * キュー内の Job が実行できるか判断して、実行可能な Job を返す。
     *
     * @param runningJobList 起動中の Job リスト
     * @return 実行できる Job のキュー <br>
     *         実行できるジョブがないときはnullを返す
     */
    private JobQueue getRunnableJob(List<JobEntity> runningJobList) {
        // The per-storage counts are built from the database snapshot without the lock; only the
        // queue scan and removal are locked.
        JobQueue queueJob = null; // 実行できるJob

        // 実行中のJOB数をDKCごとにカウント
        Map<Long, AtomicInteger> jobCountPerDkc = new HashMap<Long, AtomicInteger>();
        // Example: two running jobs on storage 7 and one on storage 9 give {7: 2, 9: 1}.
        for (JobEntity job : runningJobList) {
            long storageUk = job.getStorageUk();
            AtomicInteger count = jobCountPerDkc.get(storageUk);
            if (count == null) {
                jobCountPerDkc.put(storageUk, count = new AtomicInteger());
            }
            count.incrementAndGet();
        }

        // 実行中JOBが使用しているRMコピーID数(pair数)をDKCごとにカウント
        Map<Long, AtomicInteger> useInstanceCountPerDkc = new HashMap<Long, AtomicInteger>();
        // Example: on storage 7, a running local-clone-copypairs job plus a
        // remote-mirror-copygroups job give 2 + 1 = 3; a storage whose jobs use no instances still
        // gets an entry with 0.
        for (JobEntity job : runningJobList) {
            long storageUk = job.getStorageUk();
            AtomicInteger count = useInstanceCountPerDkc.get(storageUk);
            if (count == null) {
                useInstanceCountPerDkc.put(storageUk, count = new AtomicInteger());
            }
            // 使用RM Instance数に加算
            count.addAndGet(this.getUseCopyInstanceCount(job.getRequestResourceType()));
        }

        synchronized (this) {
            // サービス処理のジョブを優先して取り出す
            int index = 0;
            // Once a queued job with whole-use command status has been scanned, this stays true
            // for every later entry in this pass, so per-request jobs behind it lose their
            // exemption.
            boolean isQueuedUsedCommanStatusJob = false;
            // The first service-type request in queue order is returned at once, without the
            // per-array job, exclusion or copy-instance checks.
            for (index = 0; index < queueList.size(); index++) {
                queueJob = queueList.get(index);
                String resourceType = queueJob.getJob().getRequest().getResourceType();
                if (resourceType != null
                        && resourceType.equalsIgnoreCase(JobCtrlUtil.RESOURCE_SERVICE)) {
                    queueList.remove(index);
                    return queueJob;
                }
            }
            // キュー内のJOBを上から実行可能かチェックする
            for (index = 0; index < queueList.size(); index++) {
                queueJob = queueList.get(index);
                // DKCごとの同時起動JOB数のチェック
                long storageUk = queueJob.getEntity().getStorageUk();
                AtomicInteger count = jobCountPerDkc.get(storageUk);
                // A missing count means no job is running on that storage, so the entry passes;
                // with threadPerDkc 2 and a count of 2, the entry is skipped.
                if (null != count && this.threadPerDkc <= count.intValue()) {
                    // 同時起動JOB数の制限がある場合
                    queueJob = null;
                    continue;
                }
                // コマンドステータスを使用するジョブの場合は、同一ストレージ・同一ユーザで起動しているジョブを確認する。
                if (queueJob.getEntity().getIsUsedCommandStatus()
                        || queueJob.getEntity().getIsUsedCommandStatusPerRequest()) {
                    // コマンドステータスを使用するジョブがキューにあったことを記録する。
                    if (queueJob.getEntity().getIsUsedCommandStatus()) {
                        isQueuedUsedCommanStatusJob = true;
                    }
                    boolean findFlg = isUsingCommandStatusJobRunning(runningJobList, queueJob,
                            isQueuedUsedCommanStatusJob);
                    if (findFlg) {
                        queueJob = null;
                        continue;
                    }
                }
                // 対象アレイでストレージ単位で排他するジョブが実行中ではないかチェック
                if (queueJob.getEntity().getIsExcludedByStorageUnit()) {
                    boolean findFlg = isExcludedByStorageUnitJobRunning(runningJobList, queueJob);
                    if (findFlg) {
                        // 排他するジョブが実行中の場合は、処理をしない
                        queueJob = null;
                        continue;
                    }
                }

                // 実行中JOBが使用しているRMコピーID数(pair数)のチェック
                if (true == this.isExcludedCopyJob(useInstanceCountPerDkc, queueJob)) {
                    break; // 見つかったので終了
                }
                queueJob = null;
            }
            if (queueJob != null) {
                // JOBが取れた場合のみキューから削除する
                queueList.remove(index);
                return queueJob;
            }
        }
        // Reached only when no entry was chosen, so this returns null.
        return queueJob;
    }

    /**
     * 同一ストレージ・同一ユーザで起動しているジョブを確認する。
     * 
     * @param runningJobList ジョブリスト
     * @param jobQueue ジョブキュー
     * @param isQueuedUsedCommanStatusJob コマンドステータスを使用するジョブがキューにあった場合はtrue、その他はfalse
     * @return 起動時チェックNGの場合はtrue、その他はfalse
     */
    private boolean isUsingCommandStatusJobRunning(List<JobEntity> runningJobList, JobQueue jobQueue,
            boolean isQueuedUsedCommanStatusJob) {
        // Any running job that uses command status on the same storage for the same user blocks
        // the queued job, unless both only use it per request and no whole-use job was queued
        // earlier in this scan.
        boolean isRunning = false;
        // 同じストレージ・同じユーザでコマンドステータスを使用するジョブが起動されていたら、起動不可とする
        for (JobEntity entity : runningJobList) {
            // コマンドステータスを使用しないジョブは対象外
            if (!entity.getIsUsedCommandStatus() && !entity.getIsUsedCommandStatusPerRequest()) {
                continue;
            }
            if (jobQueue.getEntity().getStorageUk() == entity.getStorageUk()
                    && jobQueue.getEntity().getUserId().equals(entity.getUserId())) {
                // 双方がリクエスト単位の使用で、キューに全体使用のジョブがなければ対象外とする。
                if (jobQueue.getEntity().getIsUsedCommandStatusPerRequest()
                        && entity.getIsUsedCommandStatusPerRequest() && !isQueuedUsedCommanStatusJob) {
                    continue;
                }
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 対象アレイでストレージ単位で排他するジョブが実行中ではないかチェックする。
     * 
     * @param runningJobList ジョブリスト
     * @param jobQueue ジョブキュー
     * @return 起動時チェックNGの場合はtrue、その他はfalse
     */
    private boolean isExcludedByStorageUnitJobRunning(List<JobEntity> runningJobList, JobQueue jobQueue) {
        // Only the storage key is compared here, not the user, so any running
        // storage-unit-exclusive job on that array blocks the queued job.
        boolean isRunning = false;
        for (JobEntity entity : runningJobList) {
            if (entity.getIsExcludedByStorageUnit() && jobQueue.getEntity().getStorageUk() == entity.getStorageUk()) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 実行中JOBが使用しているRMコピーID数(pair数)のチェックを行う
     * 
     * @param useInstanceCountPerDkc 対象アレイで同時起動中のRM Instance数
     * @param queueJob 起動を判断するQueue Job
     * @return コピーインスタンス(pair)が最大数以内なら true、最大数を超える場合は false
     */
    private boolean isExcludedCopyJob(Map<Long, AtomicInteger> useInstanceCountPerDkc, JobQueue queueJob) {
        if (0 == this.pairInstancePerDkc) {
            // PAIR INSTANCE上限値が設定されていなければチェックしない。
            return true;
        }
        long storageUk = queueJob.getEntity().getStorageUk();
        // With no count for the storage, nothing is running there and the job passes even if its
        // own usage exceeds the limit.
        AtomicInteger count = useInstanceCountPerDkc.get(storageUk);
        // 実行中コピーインスタンス数の制限がある場合
        if (null != count
                && this.pairInstancePerDkc < count.intValue() + this.getUseCopyInstanceCount(queueJob.getEntity()
                        .getRequestResourceType())) {
            return false;
        }
        return true;
    }

    /**
     * Job で使用する Copy Instance 数(Pair ID 数) を取得する。
     * @param resourceType Resource Type
     * @return 使用する Copy Instance 数
     */
    private int getUseCopyInstanceCount(String resourceType) {
        // ローカルコピーの場合は2つ使用
        if (LOCAL_COPY_GRUOPS.equals(resourceType)
                || LOCAL_COPY_PARIS.equals(resourceType)) {
            return 2;
        }
        // リモートコピーまたはRMCLIインスタンスの場合は1つ使用
        if (REMOTE_COPY_GRUOPS.equals(resourceType)
                || REMOTE_COPY_PARIS.equals(resourceType)
                || PRIVATE_RMCLI_INSTANCE.equals(resourceType)) {
            return 1;
        }
        
        // Any other type, including null, counts as 0, since equals is called on the constants.
        return 0;
    }

    /**
     * 待ちキューの Job を実行しに行く
     *
     * @param job 実行する Job
     * @param jobEntity Job に対応する Job Entity
     * @param locale ユーザのロケール
     */
    private void executeQueue(IJob job, JobEntity jobEntity, Locale locale) {
        final String METHOD_NAME = "executeQueue";
        // The job is already off the queue at this point, so if saving the Started state fails, it
        // is logged and never executed.
        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
            // Job を起動中に更新
            JobCtrlUtil.saveJobEntity(ea, jobEntity,
                    JobState.Started);
        } catch (DbException e) {
            logger.put(METHOD_NAME, e.getMsg());
            return;
        }
        // Job Context を作成
        final JobContext ctx = new JobContext(jobEntity, locale);
        // スレッドプールにタスクを実行させる(Thread pool に Thread が余っていれば、新たにThreadは生成されない)
        this.service.execute(new JobExecutor(this.db, job, ctx));
    }

    /**
     * スレッドプールを終了させる
     * @throws RipException 例外
     */
    public void close() throws RipException {
        if (null != this.service) {
            // shutdown lets submitted jobs finish but accepts no new ones; the interrupt then ends
            // the polling loop at its sleep.
            this.service.shutdown();
        }
        this.interrupt();
    }
}
