package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.rip.dmn.base.ArchitectureAnalyzer;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.RequestMode;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * [共通] job/xxxx の uk(Unique Key) を計算するクラス
 */
public class JobUkCalculator {

    // 64 bits integer の 最大値
    private static final long MAX_UK = Long.MAX_VALUE;

    // uk (unique key) の範囲
    private static final long START_UK_OF_FIRST_BLOCK = 1;
    /**
     * This works out to 1 + Long.MAX_VALUE/2 = 4611686018427387904, which is where the high/third
     * block begins. The low block is [1, this value).
     */
    private static final long START_UK_OF_THIRD_BLOCK = START_UK_OF_FIRST_BLOCK + MAX_UK / 2;
    private static final long START_UK_OF_FOURTH_BLOCK = 6917529027641081854L;

    private DatabaseController db;

    // 最後に付番した uk (unique key) を個別に保持するための変数

    // DIRECT モードでリバースプロキシモードでない場合
    private AtomicLong lastUkOfLowNumberBlock;
    
    // リバースプロキシモードで SVP レスでない DIRECT モードの場合、または PROXY モードの場合
    private AtomicLong lastUkOfHighNumberBlock;
    
    // DIRECT モードでリバースプロキシモードかつ SVP レスを許可する場合
    private AtomicLong lastUkOfThirdBlock;
    
    // PROXY モードでリバースプロキシモードでなく、SVP レス向けの構成の場合
    private AtomicLong lastUkOfFourthBlock;

    /**
     * コンストラクタ
     *
     * @param db Controller
     * @throws DbException 例外
     */
    public JobUkCalculator(DatabaseController db) throws DbException {

        // All four counters are seeded from the DB maximum of their range, so numbering carries on
        // after a restart. The counters are only kept in memory, so if another instance writes to
        // the same table they can collide.
        this.db = db;

        // それぞれの帯域の前回生成されたUKを取得
        this.lastUkOfLowNumberBlock = new AtomicLong(this.findLastUkOfLowNumberBlock());
        this.lastUkOfHighNumberBlock = new AtomicLong(this.findLastUkOfHighNUmberBlock());
        this.lastUkOfThirdBlock = new AtomicLong(this.findLastUkOfThirdBlock());
        this.lastUkOfFourthBlock = new AtomicLong(this.findLastUkOfFourthBlock());

    }

    /**
     * 指定されたストレージ種別に応じた次のUKを取得する
     *
     * @param storage Storage Entity
     * @param mode モード
     * @return 次のUK
     */
    public long queryNextUk(StorageEntity storage, RequestMode mode) {

        boolean allowsSvpLess = ArchitectureAnalyzer.getInstance().allowsSvpLess(storage);
        boolean isPfOnMAppForSvpLess = ArchitectureAnalyzer.getInstance().isPfOnMAppForSvpLess(storage);
        boolean isReverseProxyMode = DmnUtil.isReverseProxyMode(storage);
        // A null mode is treated as DIRECT.
        RequestMode requestMode = (mode == null ? RequestMode.DIRECT : mode);

        switch (requestMode) {
            case DIRECT:
                if (isReverseProxyMode) {
                    if (allowsSvpLess) {
                        return this.getNextUkFromThirdBlock();
                    }
                    return this.getNextUkFromHighNumberBlock();
                }
                return this.getNextUkFromLowNumberBlock();
            case PROXY:
                if (isReverseProxyMode) {
                    return this.getNextUkFromHighNumberBlock();
                }
                if (isPfOnMAppForSvpLess) {
                    return this.getNextUkFromFourthBlock();
                }
                return this.getNextUkFromHighNumberBlock();
            default:
                throw Assert.unsupported();
        }
    }

    /**
     * UK (Unique Key) を1増やして次の利用可能値を返す。
     * @return next available UK (Unique Key)
     */
    private long getNextUkFromLowNumberBlock() {

        // 既存のuk値をもとにUKカウントを進めるため、コンストラクタでDBから最後のUKを取得している。
        long uk = this.lastUkOfLowNumberBlock.addAndGet(1);

        // On wrap, set() is not atomic with addAndGet, so concurrent callers near the limit may
        // both get START_UK_OF_FIRST_BLOCK. Reused keys are not checked against existing rows.
        if (START_UK_OF_THIRD_BLOCK <= uk) {
            // 第3ブロックの開始値に達したら 1 に戻す
            this.lastUkOfLowNumberBlock.set(START_UK_OF_FIRST_BLOCK);
            uk = START_UK_OF_FIRST_BLOCK;
        }

        return uk;
    }

    /**
     * UK (Unique Key) コードを1増やして次の利用可能値を返す。
     * @return next available uk (Unique Key)
     */
    private long getNextUkFromHighNumberBlock() {
        long uk = this.lastUkOfHighNumberBlock.addAndGet(1);
        // The high block overlaps the third and fourth blocks, since it has no upper bound. The
        // only limit is overflow: past Long.MAX_VALUE, addAndGet goes negative, and this check
        // resets the counter to the block start.
        if (uk < START_UK_OF_THIRD_BLOCK) {
            // 開始値を下回ったら(オーバーフロー時)開始値へ巻き戻し
            this.lastUkOfHighNumberBlock.set(START_UK_OF_THIRD_BLOCK);
            uk = START_UK_OF_THIRD_BLOCK;
        }
        return uk;
    }

    /**
     * UK (Unique Key) コードを1増やして次の利用可能値を返す。
     * @return next available uk (Unique Key)
     */
    private long getNextUkFromThirdBlock() {
        long uk = this.lastUkOfThirdBlock.addAndGet(1);
        // The third block is [4611686018427387904, 6917529027641081854). Reaching the fourth start
        // wraps the counter back to the third start.
        if (START_UK_OF_FOURTH_BLOCK <= uk) {
            // 第4ブロックまでいったら、第3ブロックへ戻す
            this.lastUkOfThirdBlock.set(START_UK_OF_THIRD_BLOCK);
            uk = START_UK_OF_THIRD_BLOCK;
        }
        return uk;
    }

    /**
     * UK (Unique Key) コードを1増やして次の利用可能値を返す。
     * @return next available uk (Unique Key)
     */
    private long getNextUkFromFourthBlock() {
        long uk = this.lastUkOfFourthBlock.addAndGet(1);
        if (uk < START_UK_OF_FOURTH_BLOCK) {
            // 開始値を下回ったら(オーバーフロー時)開始値へ巻き戻し
            this.lastUkOfFourthBlock.set(START_UK_OF_FOURTH_BLOCK);
            uk = START_UK_OF_FOURTH_BLOCK;
        }
        return uk;
    }

    /**
     * [共通] Job/xxxx で最大値の uk(Unique Key) を取得する (第1ブロック)
     * @return uk の最大値
     * @throws DbException DB 例外
     */
    private long findLastUkOfLowNumberBlock() throws DbException {
        return this.findMaxUk("where uk < ?", START_UK_OF_THIRD_BLOCK);
    }

    /**
     * [共通] Job/xxxx で 最大値の uk(Unique Key) を取得する (第3ブロック以降)
     * @return uk の最大値
     * @throws DbException DB例外
     */
    private long findLastUkOfHighNUmberBlock() throws DbException {
        // Fourth block keys have their own counter, so the high counter continues from the last key
        // below them, which is the third block's last key.
        return this.findLastUkOfThirdBlock();
    }

    /**
     * [共通] Job/xxxx で 最大値の uk(Unique Key) を取得する (第3ブロック)
     * 
     * @return uk の最大値
     * @throws DbException DB例外
     */
    private long findLastUkOfThirdBlock() throws DbException {
        long uk = this.findMaxUk("where uk >= ? and uk < ?", START_UK_OF_THIRD_BLOCK, START_UK_OF_FOURTH_BLOCK);
        if (0 != uk) {
            // first, return uk if exists
            return uk;
        }
        // otherwise, return the value just before the block start
        return START_UK_OF_THIRD_BLOCK - 1;
    }

    /**
     * [共通] Job/xxxx で 最大値の uk(Unique Key) を取得する (第4ブロック)
     * 
     * @return uk の最大値
     * @throws DbException DB例外
     */
    private long findLastUkOfFourthBlock() throws DbException {
        long uk = this.findMaxUk("where uk >= ?", START_UK_OF_FOURTH_BLOCK);
        if (0 != uk) {
            // first, return uk if exists
            return uk;
        }

        // otherwise, return the value just before the block start
        return START_UK_OF_FOURTH_BLOCK - 1;
    }

    /**
     * [共通] Job/xxxx で 最大値の uk(Unique Key) を取得する
     *
     * @param where where 句
     * @param args where 句のパラメータ
     * @return uk の最大値
     * @throws DbException DB例外
     */
    private long findMaxUk(String where, Object... args) throws DbException {
        try (EntityAccessor<JobEntity> ea = this.db.openAccessor(JobEntity.class)) {
            List<Object[]> ret = ea.findTuples("max(uk)", where, args);
            // No rows, or a null max() over an empty range, are both reported as 0. Callers treat
            // 0 as "no key yet", which is safe because uk 0 is never issued.
            if (ret == null || ret.isEmpty()) {
                return 0;
            }

            Object[] elem = ret.get(0);
            Assert.check(elem != null && elem.length == 1);

            Number number = (Number) elem[0];
            if (number == null) {
                return 0;
            }

            return number.longValue();
        }

    }

}
