/*
 * Runs as a thread that drains the pending alert requests held by AlertHolderManager, fetching
 * each holder's requested range over one non-authenticated Json client. For every holder it first
 * gets or reuses the total alert count. It then converts the holder's ascending positions into the
 * descending offsets GetAlert expects and pulls the range in batches of at most getMaxCount,
 * storing each batch with putAlert. A batch that stores fewer alerts than were fetched is retried
 * from the first unstored one. Each holder is handed back through clearHolder, and run finally
 * reports the end through endAlertController, with any JsonInvocationException that escaped
 * getAlerts.
 */
package com.elbelio.hscs.focus.rip.rest.handler.alert.logic;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClientWithoutAuthenticationForPfOnGum;
import com.elbelio.hscs.focus.rip.fw.base.TimeUtil;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.handler.alert.util.AlertUtils;
import com.elbelio.hscs.focus.rip.rest.query.v1.AlertQueryModel;

/**
 * Thread for acquiring alert information.
 */
public class AlertGetController extends Thread {

    /**
     * Main process.
     */
    @Override
    public void run() {
        JsonInvocationException occuredException = null;
        try {
            this.getAlerts();
        } catch (JsonInvocationException ex) {
            // Only JsonInvocationException is caught here; the end notification below is sent with
            // it, or with null.
            occuredException = ex;
        }
        //アラートホルダー処理終了通知
        AlertHolderManager.getInstance().endAlertController(occuredException);
    }

    /**
     * Main process.
     * @throws JsonInvocationException
     */
    private void getAlerts() throws JsonInvocationException {
        final String METHOD_NAME = "getAlerts";
        // Json通信モード：非認証モード
        //引数はnullで指定
        try (JsonClientWithoutAuthenticationForPfOnGum client = new JsonClientWithoutAuthenticationForPfOnGum(null)) {
            AlertHolder holder = null;
            // Each pass ends with clearHolder for the holder taken here, and the loop stops when
            // getFirstHolder returns null.
            while ((holder = AlertHolderManager.getInstance().getFirstHolder()) != null) {
                JsonInvocationException occuredException = null;
                Integer totalCount = -1;    //GetAlertCountの結果格納用
                Integer getOffset;          //GetAlertに渡すOffset(降順)
                Integer getCount;           //GetAlertに渡す取得件数
                Integer reqOffset;          //内部で使うOffset(昇順）
                Integer restCount;          //これから取得を開始するにあたっていくつ足りないか
                Integer compCount = 0;      //これまで取得して格納しおわった件数
                Integer newCount;           //実際に格納できた件数の累計

                AlertHolder.AlertRange reqRange;
                final AlertQueryModel.AlertLocation loc = holder.getLocation();
                reqRange = holder.getAlertRequestRange();
                logger.put(METHOD_NAME,
                        RipMessage.get().TRACE_MAINTENANCE_INFO(loc.toString() + "(" + reqRange.getStart().toString() + "," + reqRange.getCount().toString())
                );
                final String category = AlertUtils.checkCategory(loc);
                AlertHolder.AlertRange curRange;
                // A non-negative total in the current range means an earlier pass already stored
                // part of this request. For example, requested start 1 count 50 and current start
                // 1 count 20 give reqOffset 21, restCount 30 and compCount 20.
                curRange = holder.getAlertCurrentRange();

                //このループのための情報を集めるところ
                if (curRange.getTotal() >= 0) {
                    //最大件数取得済で、途中を埋める必要がある
                    totalCount = curRange.getTotal();
                    //以後は未取得のところまでとりに行く
                    reqOffset = curRange.getStart() + curRange.getCount();
                    //不足件数算出
                    restCount = reqRange.getStart() + reqRange.getCount() - (curRange.getStart() + curRange.getCount());
                    //取得完了件数
                    compCount = curRange.getCount();
                } else {
                    //最大件数未取得なので取得
                    try {
                        // If this throws, totalCount stays -1 and -1 is stored as the total. The
                        // fetch below is then skipped for any non-negative start, and the
                        // exception goes to clearHolder.
                        totalCount = logic.getAlertTotalCount(client, category);
                        occuredException = null;
                    } catch (JsonInvocationException ex) {
                        occuredException = ex;
                    }
                    holder.putTotalCount(totalCount);
                    //まだ具体的なデータの取得はしてないので初期化
                    reqOffset = reqRange.getStart();
                    restCount = reqRange.getCount();
                }

                // Clamp example: totalCount 100, reqOffset 95 and restCount 10 give 95 + 10 - 1 =
                // 104, which is over 100, so restCount becomes 6.
                if (reqRange.getStart() <= totalCount) {
                    //開始指定位置が総件数以内であれば取得する

                    //必要なカウントがレンジに満たない場合はレンジまで切り下げ
                    restCount = (reqOffset + restCount - 1) > totalCount ? totalCount - reqOffset + 1 : restCount;

                    //一度に取得するのは「reqRange」にある件数かgetMaxCountが小さいほう
                    getCount = restCount > getMaxCount ? getMaxCount : restCount;

                    //GetAlertに渡すためのOffset (降順なので変換が必要)
                    getOffset = (totalCount - reqOffset + 1) - getCount + 1;

                    //アラート採取開始時刻を登録
                    long startTime = System.currentTimeMillis();
                    // Offsets are descending: ascending position p matches GetAlert offset
                    // totalCount - p + 1. With totalCount 100, reqOffset 1 and getCount 10, the
                    // first call asks for offset 91 and count 10, covering descending 91..100 for
                    // ascending 1..10.
                    while (getCount > 0) { //取得件数が0になったら取得終了

                        // The time limit is checked only after each batch, so one slow GetAlert
                        // call can run past nextSkipTime. Reaching the limit sets getCount to 0
                        // and moves on to clearHolder with no exception.
                        try {

                            //アラートを取得して格納し、格納できた件数を受け取る
                            final Integer addCount = holder.putAlert(logic.getAlert(client, category, getOffset, getCount), reqOffset);
                            // putAlert reports how many of the fetched alerts it stored; newCount
                            // is the stored total, while compCount below counts everything
                            // fetched.
                            newCount = compCount + addCount;

                            //取得件数分カウンタを進める
                            compCount = compCount + getCount;
                            restCount = restCount - getCount;
                            reqOffset = reqOffset + getCount;
                            // Rollback example: compCount 0, getCount 10 and addCount 7 give a
                            // shortfall of 3. restCount and reqOffset end up only 7 further on,
                            // getOffset moves back up by 3, and the next request asks for a full
                            // getMaxCount before the restCount clamp.
                            if (compCount > newCount) { //格納できなかった件数分を戻す
                                //格納できた件数が取得件数より少ない場合
                                restCount = restCount + (compCount - newCount);
                                reqOffset = reqOffset - (compCount - newCount);
                                getOffset = getOffset + (compCount - newCount);
                                compCount = newCount;
                                //今度はMax件全部引っ張る
                                getCount = getMaxCount;
                            }
                            //getCountの調整
                            if (restCount < getMaxCount) {
                                getCount = restCount;
                            }
                            //次に取得するOffsetへ移動
                            getOffset = getOffset - getCount;
                            // An offset below 1 means the batch would reach past the first alert.
                            // For example, getOffset -2 is three positions short, so totalCount
                            // and getCount both drop by 3, the request restarts at offset 1 and
                            // the corrected total is stored.
                            if (getOffset <= 0) {
                                //Offsetが先頭を越えた場合は件数を補正する
                                totalCount = totalCount + (getOffset - 1);
                                getCount = getCount + (getOffset - 1);
                                restCount = getCount;
                                getOffset = 1;
                                holder.putTotalCount(totalCount);
                            }
                        } catch (JsonInvocationException ex) {
                            // A failed batch ends this holder's loop; what was stored so far
                            // stays, and the exception goes to clearHolder.
                            occuredException = ex;
                            break;
                        }
                        //アラート取得は10秒間を限度としています
                        if (TimeUtil.checkTime(System.currentTimeMillis(),
                                startTime,
                                nextSkipTime)) {
                            //10秒を超えたら打ち切って次に行く
                            getCount = 0;
                        }
                    }
                }
                //ホルダーをクリアする
                AlertHolderManager.getInstance().clearHolder(holder, occuredException);
            }
        }
    }

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(AlertGetController.class);
    /**
     * One static AlertGetLogic serves every instance of this thread, for both the count calls and
     * the alert calls.
     */
    private static AlertGetLogic logic = new AlertGetLogic();
    private static final Integer getMaxCount = AlertHolder.getMaxCount;
    /**
     * Time budget in milliseconds for one holder's fetch loop, counted from just before its first
     * batch.
     */
    private static final long nextSkipTime = 10000L;
}
