/*
 * Sends named or coded function requests to the storage controller (the DKC in the code's own
 * comments) through a JSON client, and turns each reply into an NCResponse that carries both the
 * JSON API return code and the controller's own return code. Each public request method builds an
 * NCNameForm or NCCodeForm from structures the caller passes in, sends it through jsonClient,
 * copies the matching lpParam entry of the reply body back into those structures, and then calls
 * generateResponse. A JsonInvocationException goes to checkAndHandleException, which either
 * returns a response, rethrows, or wraps the exception as retryable. Configuration tables are
 * found by runtime class in static maps that give a table ID and an index range, and
 * readConfigurationTable keeps reading until the configuration up-count stays the same or two
 * successive reads match. The instance owns jsonClient and releases it in close.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationRetryableException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClientWithoutAuthentication;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonErrorCode;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsHba;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsSwitch;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsSymbol;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.AbstractNCBinaryHandle;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_pulong;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_ulong;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_ushort;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCCodeForm;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCCollectionItem;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCForm;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCFormItem;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCNameForm;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCResponseBody;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.errx_cfmon_list_datt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.isdt_hostlogint;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.qcst_pairdispt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_cfrevt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_eqhdvt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_eqrest;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_fxhdv_dwnt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_hstgrsg_upt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_iscsi_initiator_upt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_iscsi_target_upt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_ldvrsg_upt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_lmcpt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_lunsect_dwnt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_phrest;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_prtrsg_upt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_rsginft;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_rsgrscrefdau;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_rsgrscrefhdt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_vdkcldevt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_vdvrsg_upt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcft_vid_vdkcboxmngt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.rcxt_cmd_tblt;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.tpct_hostlogint;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * NewCommunicationClient
 *
 */
public class NewCommunicationClient implements AutoCloseable {

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(NewCommunicationClient.class);

    /** リトライ可能な最大回数 */
    static final int MAX_RETRY_COUNT = 3;

    /** リトライ可能な例外コード */
    private static final Set<JsonErrorCode> retryableCodes = new HashSet<JsonErrorCode>();
    static {
        // Only these two JSON return codes lead checkAndHandleException to throw
        // JsonInvocationRetryableException; any other code without an extractable DKC result is
        // rethrown unchanged.
        retryableCodes.add(JsonErrorCode.CODE_30863_200008);
        retryableCodes.add(JsonErrorCode.CODE_30762_204030);
    }

    /** JSONクライアント */
    private final JsonClientWithoutAuthentication jsonClient;

    /**
     * コンストラクタ
     *
     * @param auth RIP認証情報
     * @throws JsonInvocationException JSON例外
     */
    public NewCommunicationClient(Authentication auth)
            throws JsonInvocationException {
        // Only the series of the storage model is taken from the authentication object; nothing
        // else in auth is passed to the JSON client.
        this.jsonClient = new JsonClientWithoutAuthentication(auth.getStorage().getModel().getSeries());
    }

    /**
     * コレクションの長さをチェックする.
     *
     * @param target コレクション 長さチェック対象
     * @param expectedLength 期待する長さ
     */
    private void checkLength(NCCollectionItem<? extends NCFormItem> target, int expectedLength){
        // チェック開始
        Assert.check(target.getMembers() != null, "Collection cannot be null.");

        // Both checks go through Assert, so a null member array or a wrong length stops the
        // request before any form is built or sent. For example, with expectedLength 8, a
        // collection of 7 port numbers fails here.
        Assert.check(target.getMembers().length == expectedLength, "Length of collection does not match specifications.");
    }

    /**
     * レスポンスから情報を取得してNCResponseインスタンス取得する.
     *
     * @param jsonBody リクエスト送信後のレスポンス
     * @return ret リクエスト送信後の処理結果
     * @throws JsonInvocationException JSON例外
     */
    private NCResponse generateResponse(JsonBody<?> jsonBody) throws JsonInvocationException{

        // NCResponseの生成
        NCResponse response = new NCResponse();
        // The JSON API return code is copied from the reply header as is, whatever the DKC result
        // turns out to be.
        response.setJsonApiReturnCode(jsonBody.getHeader().getReturnCode());

        // Yields 0 when the body has no ErrorMessage, the parsed hexadecimal ulDKCResult value
        // when it has one, and -1 when an ErrorMessage exists but holds no such value.
        int dkcReturnCode = this.extractMainFuncReturnCode(jsonBody.getBody());
        // A -1 means the controller result could not be read, so no NCResponse is built and an
        // exception from JsonUtils is thrown instead.
        if(dkcReturnCode == -1){
            throw JsonUtils.createException();
        }

        // A nonzero code is stored, not thrown; callers must inspect getDkcReturnCode themselves
        // or use checkDkcReturnCodeReadConfigurationTable.
        response.setDkcReturnCode(dkcReturnCode);

        // NCResponseを返却
        return response;
    }

    /**
     * リトライ可能なエラーコードかどうかを判断する.
     *
     * @param errorCode エラーコード
     * @return ret リトライ可否
     */
    private boolean shouldRetry(String errorCode){
        // getByFullCode throws IllegalArgumentException for a code string it does not know, so the
        // try block is what turns unknown codes into a "no retry" answer.
        try {
            // Membership is tested against the static two-entry set filled in the static block
            // above.
            return retryableCodes.contains(JsonErrorCode.getByFullCode(errorCode));
        } catch (IllegalArgumentException e) {
            // An unrecognised return code is treated as not retryable, so the original exception
            // is rethrown by the caller.
            return false;
        }
    }

    /**
     * 例外に格納された情報からNCResponse取得する.
     *
     * @param e JSON例外
     * @return response レスポンス
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    private NCResponse checkAndHandleException(JsonInvocationException e) throws JsonInvocationException, JsonInvocationRetryableException{

        // メインメッセージの取得ができない場合
        if(e.getJsonBody() == null){
            // Without a JSON body there is neither a header code nor a DKC result to inspect, so
            // the exception propagates untouched.
            throw e;
        }
        // 返却コード取得
        String jsonCode = e.getJsonBody().getHeader().getReturnCode();

        // 主処理の返却コード取得
        int dkcCode = this.extractMainFuncReturnCode(e.getJsonBody().getBody());

        // 主処理の返却コードが取得できた場合
        if(dkcCode != -1){

            // NCResponse生成
            NCResponse response = new NCResponse();
            // A failed JSON call whose body still carries ErrorMessage with ulDKCResult, or
            // carries no ErrorMessage at all (giving 0), is turned into a normal return. The
            // caller then sees the JSON code and the DKC code instead of an exception.
            response.setJsonApiReturnCode(jsonCode);
            response.setDkcReturnCode(dkcCode);

            // NCResponseを返却
            return response;
        }
        // 例外リカバリによるリトライが可能なエラーの場合
        else if (this.shouldRetry(jsonCode)) {
            // Reached only when the DKC result could not be extracted and the header code is in
            // retryableCodes. The original exception is wrapped so callers can catch the retryable
            // type separately.
            throw new JsonInvocationRetryableException(e);
        }
        // 例外リカバリによるリトライが不可能なエラーの場合
        throw e;
    }

    /**
     * 主処理（ストレージに実行した処理）の返却コードを取得する.
     *
     * @param body NCResponseBody
     * @return 返却コード（ErrorMessageがない場合は0、コードが抽出できない場合は-1）
     */
    @SuppressWarnings("null")
    private int extractMainFuncReturnCode(JsonDataModel body){

        // bodyのインスタンスチェック
        Assert.check(body instanceof NCResponseBody);

        // NCResponseBodyに詰められたものを取得
        Map<String, String> ncResponse =
                ((NCResponseBody) body).getResponseBody();

        // NCResponseBodyにErrorMessageが含む場合
        if(ncResponse.containsKey("ErrorMessage")){
            // The error text is searched for a word-bounded "ulDKCResult=" followed immediately by
            // hexadecimal digits; text before and after the match is ignored.
            String mainErrorMess = ncResponse.get("ErrorMessage");

            // パターン定義
            Pattern errorKeyValPattern = Pattern.compile("\\bulDKCResult=\\b\\p{XDigit}+");
            // マッチャー取得
            Matcher matcher = errorKeyValPattern.matcher(mainErrorMess);

            // ulDKCResult=の次からのエラーコード文字列を抽出
            if (matcher.find()) {

                // For a message such as "... ulDKCResult=1F ...", the whole matched text is
                // "ulDKCResult=1F".
                String errorKeyVal = matcher.group();

                // Takes the characters after the first '='; for "ulDKCResult=1F" this gives "1F".
                String errorVal = errorKeyVal.substring(errorKeyVal.indexOf("=") + 1,
                        errorKeyVal.length());
                // The digits are read as base 16 into a long and then narrowed to int: "1F"
                // becomes 31, and "0" becomes 0.
                return (int) Long.parseLong(errorVal, 16);
            }
            else{
                // An ErrorMessage without a parsable ulDKCResult gives -1, which generateResponse
                // turns into an exception and checkAndHandleException treats as "no DKC code".
                return -1;
            }
        }

        // NCResponseBodyにErrorMessageがない場合
        return 0;

    }

    /**
     * NEW COMMUNICATION CLIENTから参照したいFCGS情報をDKCから収集するための要求を行う
     * 
     * @param portps ポート番号の配列（要素数8）
     * @param kindl  収集する情報の種別
     * @return ret 処理結果
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    public NCResponse requestCollectFcgsInfo(NCCollectionItem<EXC_ulong> portps, EXC_ulong kindl) throws JsonInvocationException, JsonInvocationRetryableException {
        // The function name travels in the request form, and the reply is only turned into an
        // NCResponse; no output structure is filled. portps must hold exactly 8 entries, and kindl
        // is passed through unchanged.
        final String FUNCTION_NAME = "tpcc_xlsirreq";
        // The logged method name is the string below, not the Java method name.
        final String METHOD_NAME = "requestCollectSwitchInfo";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);

        // 長さチェック
        checkLength(portps, 8);

        // リクエストボディ生成
        NCForm requestForm = new NCNameForm(FUNCTION_NAME, portps, kindl);

        // The length check and form construction above run outside this try, so an Assert failure
        // there is not routed through checkAndHandleException.
        try {
            // リクエストを送信してレスポンスを取得
            JsonBody<?> result = this.jsonClient.execute(
                    JsonInterface.NewCommunicationGet, requestForm);

            // レスポンスデータを包んだNCResponse生成して返却
            return this.generateResponse(result);
        } catch (JsonInvocationException jie) {
            // May return a normal NCResponse when the failed reply still carries a DKC return
            // code; otherwise it rethrows or throws the retryable wrapper.
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTから参照したいFCGS情報の収集状況をDKCに確認する
     * 
     * @param portps ポート番号の配列（要素数8）
     * @param kindl  収集する情報の種別
     * @return ret 処理結果
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    public NCResponse checkCollectFcgsInfoProgress(NCCollectionItem<EXC_ulong> portps, EXC_ulong kindl) throws JsonInvocationException, JsonInvocationRetryableException {
        // Same request shape as requestCollectFcgsInfo (8 port numbers plus kind), sent under a
        // different function name; the reply is reduced to return codes only.
        final String FUNCTION_NAME = "tpcc_xlsirchk";
        final String METHOD_NAME = "checkCollectSwitchInfoProgress";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);

        // 長さチェック
        checkLength(portps, 8);

        // リクエストボディ生成
        NCForm requestForm = new NCNameForm(FUNCTION_NAME, portps, kindl);

        // The endMethod log in finally runs on every path, including the exceptions thrown by
        // checkAndHandleException.
        try {
            // リクエストを送信してレスポンスを取得
            JsonBody<?> result = this.jsonClient.execute(
                    JsonInterface.NewCommunicationGet, requestForm);

            // レスポンスデータを包んだNCResponse生成して返却
            return this.generateResponse(result);
        } catch (JsonInvocationException jie) {
            // Same handling as in requestCollectFcgsInfo: a usable DKC code comes back as a
            // response rather than an exception.
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /** NEW COMMUNICATION CLIENTから参照したいFCGS情報とIDのマップ */
    private static final Map<Class<? extends NCStructItem>, Long> informationTableIdMap = new ConcurrentHashMap<Class<? extends NCStructItem>, Long>();
    static {
        // Each exact runtime class is mapped to the kind value that getCollectedFcgsInfo sends; a
        // subclass of these classes has no entry of its own.
        addInformationTableId(DkcFcgsSwitch.class, 1L);
        addInformationTableId(DkcFcgsHba.class, 2L);
        addInformationTableId(DkcFcgsSymbol.class, 4L);
    }

    /**
     * NEW COMMUNICATION CLIENTから参照したいFCGS情報を追加する
     * 
     * @param clazz 情報の構造体クラス
     * @param id    情報の種別ID
     */
    private static void addInformationTableId(Class<? extends NCStructItem> clazz, Long id) {
        // Called only from the static block, so the map is complete before any instance can run a
        // lookup.
        informationTableIdMap.put(clazz, id);
    }

    /**
     * NEW COMMUNICATION CLIENTから収集済みのFCGS情報をDKCから取得する
     * 
     * @param <T> 取得する情報の構造体の型
     * @param addp 取得結果を格納する構造体
     *             (DkcFcgsSwitch, DkcFcgsHba, DkcFcgsSymbol)<br>
     * @param portps ポート番号の配列（要素数8）
     * @return ret 処理結果
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    public <T extends AbstractNCBinaryHandle> NCResponse getCollectedFcgsInfo(T addp, NCCollectionItem<EXC_ulong> portps) throws JsonInvocationException, JsonInvocationRetryableException {
        // The kind sent to the controller is not a parameter but is chosen from addp's runtime
        // class. For example, a DkcFcgsHba instance sends kind 2.
        final String FUNCTION_NAME = "tpcc_xlsirget";
        final String METHOD_NAME = "getCollectedSwitchInfo";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);

        // 長さチェック
        checkLength(portps, 8);

        // IDを取得
        Long kind = null;
        // Any exception from the lookup is swallowed, leaving kind null so that the following
        // check reports the type.
        try {
            // The lookup uses the exact class of addp, so only the three registered classes pass.
            kind = informationTableIdMap.get(addp.getClass());
        } catch (Exception e) {

        }
        if (kind == null) {
            // Fails before anything is sent when addp is not one of the registered structure
            // classes.
            Assert.fail("Invalid instance type:" + addp.getClass().getName());
        }

        // リクエストボディ生成
        NCForm requestForm = new NCNameForm(FUNCTION_NAME, addp, portps, new EXC_ulong(kind));

        // The form's order (addp, portps, kind) decides which lpParam entry holds which argument
        // in the reply; addp is the first, hence lpParam1 below.
        try {
            // リクエストを送信してレスポンスを取得
            JsonBody<?> result = this.jsonClient.execute(
                    JsonInterface.NewCommunicationGet, requestForm);

            // レスポンスデータを取得
            NCResponseBody rawResponse = result.getBody(NCResponseBody.class);
            // addp is filled from the reply before generateResponse runs, so it already holds
            // reply data even if the DKC result later turns out to be nonzero or unreadable.
            addp.populateResponse(rawResponse.getResponseBody().get("lpParam1"));

            // レスポンスデータを包んだNCResponse生成して返却
            return this.generateResponse(result);
        } catch (JsonInvocationException jie) {
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTからパフォーマンス情報をDKCから取得する
     * 
     * @param trs_buffp trs_buff {@link errx_cfmon_list_datt}
     * @return ret 処理結果
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    public NCResponse getPerformanceMonitorData(errx_cfmon_list_datt trs_buffp)
            throws JsonInvocationException, JsonInvocationRetryableException {
        // A numeric function code with NCCodeForm and the FuncCodeGet interface is used here
        // instead of a function name; the value is sent as is.
        Long FUNCTION_CODE = 0x80000185L;
        final String METHOD_NAME = "getPerformanceMonitorData";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);

        // リクエストボディ生成
        NCForm requestForm = new NCCodeForm(FUNCTION_CODE, trs_buffp);

        // Unlike the named requests, the reply for this code-based request carries its data under
        // "lpParam" without a number.
        try {
            // リクエストを送信してレスポンスを取得
            JsonBody<?> result = this.jsonClient.execute(
                    JsonInterface.NewCommunicationFuncCodeGet, requestForm);

            // レスポンスデータを取得
            NCResponseBody rawResponse = result.getBody(NCResponseBody.class);
            // trs_buffp is both request content and output: it is sent in the form and then
            // overwritten with the returned data.
            trs_buffp.populateResponse(rawResponse.getResponseBody().get("lpParam"));

            // レスポンスデータを包んだNCResponse生成して返却
            return this.generateResponse(result);
        } catch (JsonInvocationException jie) {
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTからペア一覧情報をDKCから取得する
     * 
     * @param pairdispp pairdisp {@link qcst_pairdispt}
     * @return ret 処理結果
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    public NCResponse getGadPairList(qcst_pairdispt pairdispp)
            throws JsonInvocationException, JsonInvocationRetryableException {
        // Sends pairdispp as the only form argument and fills it back from lpParam1; the
        // controller's result is returned in the NCResponse, not thrown.
        final String METHOD_NAME = "getGadPairList";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);

        // リクエストボディ生成
        final String FUNCTION_NAME = "qcsc_pdsp_sn";
        // The structure is placed in the form as built by the caller; nothing is initialized here
        // first.
        NCForm requestForm = new NCNameForm(FUNCTION_NAME, pairdispp);

        try {
            // リクエストを送信してレスポンスを取得
            JsonBody<?> result = this.jsonClient.execute(
                    JsonInterface.NewCommunicationGet, requestForm);

            // レスポンスデータを取得
            NCResponseBody rawResponse = result.getBody(NCResponseBody.class);
            // Population happens before generateResponse, so a nonzero or unreadable DKC result
            // still leaves the returned data in pairdispp.
            pairdispp.populateResponse(rawResponse.getResponseBody().get("lpParam1"));

            // レスポンスデータを包んだNCResponse生成して返却
            return this.generateResponse(result);
        } catch (JsonInvocationException jie) {
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTから差分カウント情報をDKCから取得する
     *
     * @param diffcntl diffcnt {@link EXC_pulong}
     * @param ppdiffcntl ppdiffcnt {@link EXC_pulong}
     * @param vdevdiffcntl vdevdiffcnt {@link EXC_pulong}
     * @return ret 処理結果
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    public NCResponse getDiffCount(EXC_pulong diffcntl, EXC_pulong ppdiffcntl, EXC_pulong vdevdiffcntl)
            throws JsonInvocationException, JsonInvocationRetryableException {
        // Three output counters are sent in order and read back from lpParam1, lpParam2 and
        // lpParam3, matching the argument order of the form.
        final String METHOD_NAME = "getDiffCount";
        final String FUNCTION_NAME = "rcfr_gtdifcnt";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);

        // リクエストボディ生成
        NCForm requestForm = new NCNameForm(FUNCTION_NAME, diffcntl, ppdiffcntl, vdevdiffcntl);

        // A failure during send or population leaves any counters filled so far in their new state
        // when the exception goes to checkAndHandleException.
        try {
            // リクエストを送信してレスポンスを取得
            JsonBody<?> result = this.jsonClient.execute(JsonInterface.NewCommunicationGet, requestForm);

            // レスポンスデータを取得
            NCResponseBody rawResponse = result.getBody(NCResponseBody.class);
            // The numbering of lpParam follows the argument position in NCNameForm: diffcntl is
            // the first argument, ppdiffcntl the second and vdevdiffcntl the third.
            diffcntl.populateResponse(rawResponse.getResponseBody().get("lpParam1"));
            ppdiffcntl.populateResponse(rawResponse.getResponseBody().get("lpParam2"));
            vdevdiffcntl.populateResponse(rawResponse.getResponseBody().get("lpParam3"));

            // レスポンスデータを包んだNCResponse生成して返却
            return this.generateResponse(result);
        } catch (JsonInvocationException jie) {
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTから仮想DKCのLDEV情報をDKCから取得する
     * 
     * @param vdkcLdev vdkcLdev {@link rcft_vdkcldevt}
     * @return ret 処理結果
     * @throws JsonInvocationException JSON例外
     */
    public NCResponse getVdkcLdev(rcft_vdkcldevt vdkcLdev)
            throws JsonInvocationException {
        // Same single-structure request and response pattern as getGadPairList, but the throws
        // clause names only JsonInvocationException.
        final String METHOD_NAME = "getVdkcLdev";
        final String FUNCTION_NAME = "rcfr_vdkcldv";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);
        // リクエストボディ生成
        NCForm requestForm = new NCNameForm(FUNCTION_NAME, vdkcLdev);

        try {
            // リクエストを送信してレスポンスを取得
            JsonBody<?> result = this.jsonClient.execute(
                    JsonInterface.NewCommunicationGet, requestForm);

            // レスポンスデータを取得
            NCResponseBody rawResponse = result.getBody(NCResponseBody.class);
            // The structure is filled from lpParam1 because it is the only argument of the form.
            vdkcLdev.populateResponse(rawResponse.getResponseBody()
                    .get("lpParam1"));

            // レスポンスデータを包んだNCResponse生成して返却
            return this.generateResponse(result);
        } catch (JsonInvocationException jie) {
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTからログインWWN一覧をDKCから取得する
     * 
     * @param hostloginp hostloginp {@link tpct_hostlogint}
     * @return ret 処理結果
     * @throws JsonInvocationException JSON例外
     */
    public NCResponse getLoginWwnList(tpct_hostlogint hostloginp)
            throws JsonInvocationException {
        // Sends hostloginp and reads the login list back into the same object from lpParam1.
        final String METHOD_NAME = "getLoginWwnList";
        final String FUNCTION_NAME = "tpcc_hostlogin";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);
        // リクエストボディ生成
        NCForm requestForm = new NCNameForm(FUNCTION_NAME, hostloginp);

        try {
            // リクエストを送信してレスポンスを取得
            JsonBody<?> result = this.jsonClient
                    .execute(JsonInterface.NewCommunicationGet, requestForm);

            // レスポンスデータを取得
            NCResponseBody rawResponse = result.getBody(NCResponseBody.class);
            // The object is filled before the DKC return code is checked, so callers should look
            // at the returned NCResponse before trusting the list.
            hostloginp.populateResponse(rawResponse.getResponseBody()
                    .get("lpParam1"));

            // レスポンスデータを包んだNCResponse生成して返却
            return this.generateResponse(result);
        } catch (JsonInvocationException jie) {
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTからログインISCSI_NAME一覧をDKCから取得する
     * 
     * @param hostloginp hostloginp {@link isdt_hostlogint}
     * @return ret 処理結果
     * @throws JsonInvocationException JSON例外
     */
    public NCResponse getLoginIscsiNameList(isdt_hostlogint hostloginp)
            throws JsonInvocationException {
        // Same pattern as getLoginWwnList, with a different structure type and function name.
        final String METHOD_NAME = "getLoginIscsiNameList";
        final String FUNCTION_NAME = "isdc_mt_hstlgin";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);

        // リクエストボディ生成
        NCForm requestForm = new NCNameForm(FUNCTION_NAME, hostloginp);

        try {
            // リクエストを送信してレスポンスを取得
            JsonBody<?> result = this.jsonClient.execute(
                    JsonInterface.NewCommunicationGet, requestForm);

            // レスポンスデータを取得
            NCResponseBody rawResponse = result.getBody(NCResponseBody.class);
            // Filled from lpParam1 before generateResponse may throw for an unreadable DKC result.
            hostloginp.populateResponse(rawResponse.getResponseBody()
                    .get("lpParam1"));

            // レスポンスデータを包んだNCResponse生成して返却
            return this.generateResponse(result);
        } catch (JsonInvocationException jie) {
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     *
     * NEW COMMUNICATION CLIENT リソースグループ参照情報テーブル
     *
     *
     */
    private enum ResourceGroupInfoTable {
        /** 仮想ボリュームと仮想DKCボリュームのリソースグループリファレンス */
        RCF_RSGRSCRF_LDVVDV("0060"),
        /** ポートとホストグループのリソースグループリファレンス */
        RCF_RSGRSCRF_PRTHG("0018"),
        /** 仮想DKCボリュームとFreeBoxのリソースグループリファレンス */
        RCF_RSGRSCRF_FBGR("0004");

        /** テーブルID */
        private String tableId;

        /**
         * コンストラクタ
         *
         * @param tableId テーブルID
         */
        private ResourceGroupInfoTable(String tableId) {
            // Each constant keeps its table ID as a string; getResourceGroupInfo converts it with
            // EXC_ushort.createInstance for every request.
            this.tableId = tableId;
        }

        /**
         * テーブルIDを取得する.
         *
         * @return テーブルID
         */
        String getTableId() {
            // Read once per loop pass in getResourceGroupInfo to set the reftbls field of the
            // header.
            return this.tableId;
        }
    }

    /**
     * NEW COMMUNICATION CLIENTからリソースグループ情報をDKCから取得する
     * リソースグループリファレンス情報テーブルごとにリクエストを送信する
     *
     * @param dau リソースグループリファレンス情報構造体（Data Area Union構造体）
     * {@link rcft_rsgrscrefdau}
     * @return ret 処理結果
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     * @throws InvocationTargetException 呼び出し対象の例外
     */
    public NCResponse getResourceGroupInfo(
            rcft_rsgrscrefdau dau)
            throws JsonInvocationException, JsonInvocationRetryableException,
            InvocationTargetException {

        // Sends one request per ResourceGroupInfoTable constant, in declaration order, sharing one
        // header structure across all of them. Each pass fills the matching member of dau.
        final String FUNCTION_NAME = "rcfr_rsgrscref";
        final String METHOD_NAME = "getResourceGroupInfo";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);

        // The whole loop is inside this try, so a JSON failure on a later table still leaves the
        // earlier tables' members of dau populated.
        try {

            // リソースグループリファレンス情報構造体（Header構造体）生成
            rcft_rsgrscrefhdt rsgrscrefhd = new rcft_rsgrscrefhdt();
            // The header is initialized once; later passes reuse it after it has been overwritten
            // with the previous reply's lpParam1.
            rsgrscrefhd.initialize();

            // Holds the response of the last table read; when all three succeed it is the response
            // for the third table.
            NCResponse ret = null;

            // リクエストを複数回に分けて送信する
            for (ResourceGroupInfoTable table : ResourceGroupInfoTable.values()) {
                // requestForm and targetStruct are reset each pass so that every table gets its
                // own form.
                NCForm requestForm = null;
                NCStructItem targetStruct = null;

                // リソースグループリファレンス情報テーブルごとに対象構造体の設定を行う
                switch (table) {
                // All enum constants are covered, so targetStruct is non-null when it is populated
                // below.
                case RCF_RSGRSCRF_LDVVDV:
                    targetStruct = dau.ldevvdevr;
                    break;
                case RCF_RSGRSCRF_PRTHG:
                    targetStruct = dau.ptrhsgr;
                    break;
                case RCF_RSGRSCRF_FBGR:
                    targetStruct = dau.vdvfbgrr;
                    break;
                default:
                    break;
                }

                // リソースグループのテーブルIDを設定
                rsgrscrefhd.reftbls = EXC_ushort.createInstance(table.getTableId());

                // リクエストボディ生成
                requestForm = new NCNameForm(FUNCTION_NAME, rsgrscrefhd, targetStruct);

                // リクエストを送信してレスポンスを取得
                JsonBody<?> result = this.jsonClient.execute(
                        JsonInterface.NewCommunicationGet, requestForm);

                // レスポンスを取得
                NCResponseBody rawResponse = result.getBody(NCResponseBody.class);
                // Each table's reply is checked on its own; a -1 DKC result makes generateResponse
                // throw.
                ret = this.generateResponse(result);

                // 返却コードが正常終了でなければ、この時点でret返却
                if(ret.getDkcReturnCode() != 0){
                    // Stops at the first table with a nonzero DKC code, so neither the header nor
                    // that table's structure is populated from the failing reply, and later tables
                    // are not requested.
                    return ret;
                }

                // Header情報と対象構造体へのBody情報のマッピング
                rsgrscrefhd.populateResponse(rawResponse.getResponseBody()
                        .get("lpParam1"));
                // The target structure is the form's second argument, so its data comes back as
                // lpParam2.
                targetStruct.populateResponse(rawResponse.getResponseBody()
                        .get("lpParam2"));
            }
            // レスポンスデータを包んだNCResponse生成して返却
            return ret;
        } catch (JsonInvocationException jie) {
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTから指定テーブル情報をDKCから取得する。<br>
     * 読み込みの前後で構成情報のバージョン（アップカウント値）が変化しないか確認を行う。<br>
     *
     * 返却コードはResponseBodyとNCResponseに格納<br>
     * リトライ上限までに一致する結果が得られなかった場合は例外を投げる<br>
     *
     * @param <T> Jsonのテーブル情報の型のスーパータイプ
     * @param targetTable Jsonから取得したい情報のテーブル情報構造体
     * @return ret ResponseBody
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    public <T extends AbstractNCBinaryHandle> NCResponse readConfigurationTable(T targetTable)
            throws JsonInvocationException, JsonInvocationRetryableException {
        // Uses index 0, which getTableId ignores for tables registered with an index count of 0.
        return this.readConfigurationTable(targetTable, 0L);
    }
    /**
     * NEW COMMUNICATION CLIENTから指定テーブル情報をDKCから取得する。<br>
     * 読み込みの前後で構成情報のバージョン（アップカウント値）が変化しないか確認を行う。<br>
     *
     * 返却コードはResponseBodyとNCResponseに格納<br>
     * リトライ上限までに一致する結果が得られなかった場合は例外を投げる<br>
     *
     * @param <T> Jsonのテーブル情報の型のスーパータイプ
     * @param targetTable Jsonから取得したい情報のテーブル情報構造体
     * @param index データデバイス情報マスタ構造体配列のインデックス
     * @return ret ResponseBody
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    public <T extends AbstractNCBinaryHandle> NCResponse readConfigurationTable(T targetTable, Long index)
            throws JsonInvocationException, JsonInvocationRetryableException {
        // Reads the table and checks that the configuration up-count did not change during the
        // read; if it did, it reads again into the other of two buffers, alternating, for at most
        // MAX_RETRY_COUNT table reads.
        final String METHOD_NAME = "readConfigurationTable";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME, targetTable.getClass(), index);

        // Any non-JSON exception inside this try, including reflection failures when creating
        // targetTmp, is wrapped as an unexpected error by the last catch.
        try {
            // テーブルIDを取得
            Long tableId = this.getTableId(targetTable.getClass(), index);
            // A second instance of the same runtime class, made through the public no-argument
            // constructor, serves as the alternate read buffer.
            @SuppressWarnings("unchecked")
            T targetTmp = (T)targetTable.getClass().getConstructor().newInstance();

            // リトライ処理で使う配列
            AbstractNCBinaryHandle[] tableArray = { targetTable, targetTmp };
            // tableIndex 0 selects targetTable and 1 selects targetTmp; it flips after each
            // unstable read.
            int tableIndex = 0;

            // 戻り値準備
            NCResponse result = null;

            // リトライ失敗
            boolean fRetryOver = true;

            // リトライ処理開始
            long beforeVersion = this.readConfTableVersion();
            // With MAX_RETRY_COUNT 3 there are at most 3 table reads and 4 version reads, counting
            // the one before the loop.
            for (int cnt = 0; cnt < NewCommunicationClient.MAX_RETRY_COUNT; cnt++) {
                // 読み込み実行
                result = this.readConfTable(tableArray[tableIndex], tableId);

                // 変化チェック
                long afterVersion = this.readConfTableVersion();
                // An unchanged up-count around one read means the buffer just read is taken as
                // consistent.
                if (beforeVersion == afterVersion) {
                    // リトライ不要
                    fRetryOver = false;

                    // targetTmp に読み込んだ場合、targetTable の内容を上書きで合わせて戻す
                    if (tableIndex == 1) {
                        // When the stable read landed in targetTmp, its binary content is copied
                        // into targetTable so the caller always gets the data in the object it
                        // passed.
                        targetTable.fromBinaryString(targetTmp.toBinaryString());
                    }

                    // result holds the NCResponse of the read that ended the loop; its DKC code
                    // has not been checked here.
                    break;
                } else {
                    // 変化があっても、比較して Table の内容が一致すればリトライ不要
                    if (targetTable.toBinaryString().equals(targetTmp.toBinaryString())) {
                        // Two successive reads with identical binary content are accepted even
                        // though the up-count moved. The buffers are equal, so targetTable already
                        // holds the data and no copy is needed.
                        fRetryOver = false;
                        break;
                    }
                }

                // 次の準備
                beforeVersion = afterVersion;
                // Trace: pass 0 reads into targetTable; if unstable and different, pass 1
                // initializes and reads into targetTmp; if still unstable, pass 2 initializes and
                // reads into targetTable again.
                tableIndex = 1 - tableIndex;
                // The buffer about to be read is reset first, so no data from an earlier read is
                // carried into the comparison.
                tableArray[tableIndex].initialize();
            }
            // Still true only if all three passes ended with a changed up-count and no matching
            // pair.
            if (fRetryOver) {
                // The conflict is reported as retryable so callers can repeat the whole read
                // later.
                throw new JsonInvocationRetryableException(new JsonInvocationException(
                        RipMessage.get().DMN_EXT_RMI_CONFLICT_OF_PROCESS_IS_OCCURRED()));
            }

            // The NCResponse of the last read; callers such as executeReadConfigurationTable check
            // its DKC code.
            return result;
        }
        catch (JsonInvocationException e) {
            // JSON exceptions, including the retryable conflict above, are rethrown unchanged so
            // the catch below does not wrap them.
            throw e;
        }
        // RuntimeException等の例外処理はエラーとする
        catch (Exception e) {
            // Runtime failures such as Assert failures from getTableId, or reflection errors,
            // become a JsonInvocationException carrying the unexpected-error message and the
            // cause.
            throw new JsonInvocationException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);

        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTから指定テーブルの一部情報をDKCから取得する。<br>
     * 読み込みの前後で構成情報のバージョン（アップカウント値）が変化しないか確認を行う。<br>
     *
     * 返却コードはResponseBodyとNCResponseに格納<br>
     * リトライ上限までに一致する結果が得られなかった場合は例外を投げる<br>
     *
     * @param <T> Jsonのテーブル情報の型のスーパータイプ
     * @param targetTable Jsonから取得したい情報のテーブル情報構造体
     * @param index データデバイス情報マスタ構造体配列のインデックス
     * @param fieldName Jsonから取得したい部分情報のテーブル情報のフィールド名
     * @return ret ResponseBody
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    public <T extends AbstractNCBinaryHandle> NCResponse readPartialConfigurationTable(T targetTable, Long index, String fieldName)
            throws JsonInvocationException, JsonInvocationRetryableException {
        // Same double-buffer retry as readConfigurationTable, but when the up-count changes only
        // the named public field of the two buffers is compared, not the whole table.
        final String METHOD_NAME = "readPartialConfigurationTable";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME, targetTable.getClass(), index, fieldName);

        // getTableId and getTableField both run before any request, so an unknown class, an index
        // out of range, or an unknown field name fails without contacting the controller.
        try {
            // テーブルIDを取得
            Long tableId = this.getTableId(targetTable.getClass(), index);
            // フィールド（＝部分テーブル）を取得
            Field field = this.getTableField(targetTable.getClass(), fieldName);
            // The alternate buffer is created reflectively, as in readConfigurationTable.
            @SuppressWarnings("unchecked")
            T targetTmp = (T)targetTable.getClass().getConstructor().newInstance();

            // リトライ処理で使う配列
            AbstractNCBinaryHandle[] tableArray = { targetTable, targetTmp };
            int tableIndex = 0;

            // 戻り値準備
            NCResponse result = null;

            // リトライ失敗
            boolean fRetryOver = true;

            // リトライ処理開始
            long beforeVersion = this.readConfTableVersion();
            // The loop bound and the per-pass reads match readConfigurationTable: up to three
            // table reads and four version reads.
            for (int cnt = 0; cnt < NewCommunicationClient.MAX_RETRY_COUNT; cnt++) {
                // 読み込み実行
                result = this.readConfTable(tableArray[tableIndex], tableId);

                // 変化チェック
                long afterVersion = this.readConfTableVersion();
                // A stable up-count ends the loop regardless of the field's contents.
                if (beforeVersion == afterVersion) {
                    // リトライ不要
                    fRetryOver = false;

                    // targetTmp に読み込んだ場合、targetTable の内容を上書きで合わせて戻す
                    if (tableIndex == 1) {
                        // Copies the full table, not just the field, so targetTable ends up
                        // identical to the stable read.
                        targetTable.fromBinaryString(targetTmp.toBinaryString());
                    }
                    break;
                } else {
                    // 変化があっても、比較して部分テーブルの内容が一致すればリトライ不要
                    AbstractNCBinaryHandle src = (AbstractNCBinaryHandle)field.get(targetTable);
                    // The field value is read reflectively from both buffers; a value that is not
                    // an AbstractNCBinaryHandle fails the cast and is wrapped by the last catch.
                    AbstractNCBinaryHandle dst = (AbstractNCBinaryHandle)field.get(targetTmp);
                    // targetTmp の部分テーブルがない(null)場合も考慮
                    if ((dst != null) && src.toBinaryString().equals(dst.toBinaryString())) {
                        // Only the named part has to match between the two latest reads;
                        // differences elsewhere in the table are accepted.
                        fRetryOver = false;
                        break;
                    }
                }

                // 次の準備
                beforeVersion = afterVersion;
                // Alternates buffers as in readConfigurationTable.
                tableIndex = 1 - tableIndex;
                // The next target is reset so that its field reflects only the coming read.
                tableArray[tableIndex].initialize();
            }

            // リトライを試みたが上限回数を超えた場合
            if (fRetryOver) {
                // Raised when three reads gave neither a stable up-count nor a matching partial
                // table.
                throw new JsonInvocationRetryableException(new JsonInvocationException(
                        RipMessage.get().DMN_EXT_RMI_CONFLICT_OF_PROCESS_IS_OCCURRED()));
            }

            // Returns the last read's NCResponse without checking its DKC code.
            return result;
        }
        catch (JsonInvocationException e) {
            throw e;
        }
        // RuntimeException等の例外処理はエラーとする
        catch (Exception e) {
            throw new JsonInvocationException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);

        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTから指定テーブル情報をDKCから取得するために、
     * リクエストを送信する。<br>
     * バージョンのチェックは行わない。<br>
     *
     * 返却コードはResponseBodyとNCResponseに格納<br>
     *
     * @param <T> Jsonのテーブル情報の型のスーパータイプ
     * @param targetTable Jsonから取得したい情報のテーブル情報構造体
     * @param index データデバイス情報マスタ構造体配列のインデックス
     * @return ret ResponseBody
     * @throws JsonInvocationException JSON例外
     */
    public <T extends AbstractNCBinaryHandle> NCResponse readConfigurationTableNoCheck(T targetTable, Long index)
            throws JsonInvocationException {
        // A single read with no up-count comparison, so a concurrent configuration change is not
        // detected.
        final String METHOD_NAME = "readConfigurationTableNoCheck";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME, targetTable.getClass(), index);

        // Only the table ID lookup can fail before the request is sent.
        try {
            // テーブルIDを取得
            Long tableId = this.getTableId(targetTable.getClass(), index);

            // The read fills targetTable in place and returns its NCResponse.
            return readConfTable(targetTable, tableId);
        }
        catch (JsonInvocationException e) {
            throw e;
        }
        // RuntimeException等の例外処理はエラーとする
        catch (Exception e) {
            throw new JsonInvocationException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);

        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTから構成情報のバージョンテーブルをDKCから取得する。<br>
     *
     * 返却コードはResponseBodyとNCResponseに格納<br>
     *
     * @param versionInfo Jsonから取得したい情報のテーブル情報構造体
     * @return ret ResponseBody
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    public NCResponse readConfigurationTableVersion(rcft_cfrevt versionInfo) throws JsonInvocationException, JsonInvocationRetryableException {
        // Reads the version table itself, whose map entry has index count 0, so the index 0 passed
        // below is not added to the ID.
        final String METHOD_NAME = "readConfigurationTableVersion";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);

        // Wrapping follows the same rule as the other read methods: JSON exceptions pass through
        // and others become unexpected errors.
        try {
            // テーブルIDを取得
            Long tableId = this.getTableId(rcft_cfrevt.class, 0L);

            // versionInfo is filled in place from lpParam5 by readConfTable.
            return readConfTable(versionInfo, tableId);
        }
        catch (JsonInvocationException e) {
            throw e;
        }
        // RuntimeException等の例外処理はエラーとする
        catch (Exception e) {
            throw new JsonInvocationException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);

        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTから構成情報のアップカウント値をDKCから取得するためのメソッド。<br>
     *
     * @return ret upcntlの値
     * @throws JsonInvocationException JSON例外
     */
    private long readConfTableVersion() throws JsonInvocationException {
        // Returns the up-count used by the retry loops; any nonzero DKC code makes it throw rather
        // than return a value.
        final String METHOD_NAME = "readConfTableVersion";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);

        // 戻り値準備
        long result = 0;

        // A fresh structure is made and initialized on every call, so no earlier version read can
        // leak in.
        try {
            // アップカウント値取得のためのテーブルを取得
            rcft_cfrevt versionInfo = new rcft_cfrevt();
            // Initialized before sending because the structure is also part of the request form.
            versionInfo.initialize();

            // Turns a nonzero DKC code into an exception, so the retry loops never compare a
            // version from a failed read.
            checkDkcReturnCodeReadConfigurationTable(this.readConfigurationTableVersion(versionInfo));

            // アップカウント値取得
            result = versionInfo.upcntl.getValue();

            // result is also passed to endMethod in finally; it stays 0 when the read fails.
            return result;
        }
        catch (JsonInvocationException e) {
            throw e;
        }
        // RuntimeException等の例外処理はエラーとする
        catch (Exception e) {
            throw new JsonInvocationException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);

        } finally {

            // 終了ログ記録
            logger.endMethod(METHOD_NAME, result);
        }
    }

    /**
     * NEW COMMUNICATION CLIENTから指定テーブル情報をDKCから取得するために、
     * リクエストを送信する。<br>
     * バージョンのチェックは行わない。<br>
     *
     * 返却コードはResponseBodyとNCResponseに格納<br>
     *
     * @param <T> Jsonのテーブル情報の型のスーパータイプ
     * @param targetTable Jsonから取得したい情報のテーブル情報構造体
     * @param tableId 取得するテーブルのID
     * @return ret ResponseBody
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    private <T extends AbstractNCBinaryHandle> NCResponse readConfTable(T targetTable, Long tableId)
            throws JsonInvocationException, JsonInvocationRetryableException {
        // Every configuration read, checked or not, goes through this method with the same fixed
        // flags and a single table.
        final String METHOD_NAME = "readConfTable";
        // The same function name is used for every table; the table is selected only by tableId.
        final String FUNCTION_NAME = "rcfm_cnfrw";

        // 読み書きフラグ、ロックフラグ、テーブル数
        final long rwFlag = 0x80000000L;
        // The flag values are sent as given, each wrapped in EXC_ulong below.
        final long lockFlag = 0x00000000L;
        // Exactly one table ID is sent per request, matching the single structure in the form.
        final long tableCount = 0x00000001L;

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME, targetTable.getClass(), tableId);

        // リクエストボディ生成
        NCForm requestForm = new NCNameForm(FUNCTION_NAME, new EXC_ulong(rwFlag),
                new EXC_ulong(lockFlag),
                new EXC_ulong(tableCount), new EXC_pulong(tableId), targetTable);

        // The form's argument order is rwFlag, lockFlag, tableCount, tableId, targetTable, so the
        // table data comes back as the fifth entry, lpParam5.
        try {

            // リクエストを送信してレスポンスを取得
            JsonBody<?> result = this.jsonClient
                    .execute(JsonInterface.NewCommunicationGet, requestForm);

            // レスポンスデータを取得
            NCResponseBody rawResponse = result.getBody(NCResponseBody.class);
            // lpParam5 =NCFormのindex
            targetTable.populateResponse(rawResponse.getResponseBody()
                    .get("lpParam5"));

            // レスポンスデータを包んだNCResponse生成して返却
            return this.generateResponse(result);
        } catch (JsonInvocationException jie) {
            // A failed call with a readable DKC result still returns an NCResponse, which is why
            // the callers check getDkcReturnCode afterwards.
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }

    /** NEW COMMUNICATION CLIENTから参照したい情報のテーブルIDのマップ */
    private static final Map<Class<? extends NCStructItem>, Long> configurationTableIdMap = new ConcurrentHashMap<Class<? extends NCStructItem>, Long>();
    /** NEW COMMUNICATION CLIENTから参照したい情報のテーブルのインデックス数 */
    private static final Map<Class<? extends NCStructItem>, Long> configurationTableCountMap = new ConcurrentHashMap<Class<? extends NCStructItem>, Long>();
    static {
        // Each entry gives the base table ID and the index count. A count of 0 means the ID is
        // used as is, and a count of n allows indexes 0 to n-1 to be ORed into the ID.
        addConfigurationTableId(rcft_cfrevt.class, 0x0011FC00L, 0L);
        addConfigurationTableId(rcft_fxhdv_dwnt.class, 0x00138000L, 32L);
        addConfigurationTableId(rcft_eqhdvt.class, 0x00490000L, 0L);
        addConfigurationTableId(rcft_eqrest.class, 0x0001FC00L, 0L);
        addConfigurationTableId(rcft_phrest.class, 0x00007C00L, 0L);
        addConfigurationTableId(rcft_lmcpt.class, 0x00127C00L, 0L);
        addConfigurationTableId(rcft_rsginft.class, 0x00D0FFFFL, 0L);
        addConfigurationTableId(rcft_ldvrsg_upt.class, 0x00D37C00L, 4L);
        addConfigurationTableId(rcft_vdvrsg_upt.class, 0x00D3FC00L, 4L);
        addConfigurationTableId(rcft_prtrsg_upt.class, 0x00D47FFFL, 0L);
        addConfigurationTableId(rcft_hstgrsg_upt.class, 0x00D4FC00L, 4L);
        addConfigurationTableId(rcft_vid_vdkcboxmngt.class, 0x00F9FFFFL, 0L);
        addConfigurationTableId(rcft_lunsect_dwnt.class, 0x00307C00L, 64L);
        addConfigurationTableId(rcft_iscsi_initiator_upt.class, 0x00797C00L, 128L);
        addConfigurationTableId(rcft_iscsi_target_upt.class, 0x0078FC00L, 128L);
    }

    /**
     * NEW COMMUNICATION CLIENTから参照したい情報のテーブルIDを追加する
     * 
     * @param clazz テーブル情報の構造体クラス
     * @param id    テーブルID
     * @param cnt   インデックス数（0はインデックス指定なし）
     */
    private static void addConfigurationTableId(Class<? extends NCStructItem> clazz, Long id, Long cnt) {
        // Both maps are always filled together, so a class found in one is found in the other.
        configurationTableIdMap.put(clazz, id);
        // Keyed by the exact class, so getTableId rejects subclasses of the registered structures.
        configurationTableCountMap.put(clazz, cnt);
    }

    /**
     * クラスに合う情報のテーブルIDを取得する
     *
     * @param clazz テーブル情報の構造体クラス
     * @param index インデックス
     * @return ret インデックスを反映したテーブルID
     */
    private Long getTableId(Class<?> clazz, Long index) {
        // 存在時の取得
        Long tableId = null;
        // Starts at 0 but is overwritten by the map lookup below, which may yield null.
        Long tableCnt = 0L;

        // マップからの取得
        try {
            // The empty catch means a lookup failure leaves tableId null, which the check below
            // reports as an invalid type.
            tableId = configurationTableIdMap.get(clazz);
            // Looked up separately; the check below needs both values to be present.
            tableCnt = configurationTableCountMap.get(clazz);
        } catch (NullPointerException e) {

        }

        // マップに存在した場合に、最大値をチェックする
        if (tableId != null && tableCnt != null) {
            // A count of 0 means the table takes no index, and index is not used at all.
            if (tableCnt != 0) {
                // インデックスが範囲内の場合の処理
                if (index >= 0 && index < tableCnt) {
                    // tableIdの中のインデックスを指定
                    tableId |= index;
                } else {
                    // Example: rcft_fxhdv_dwnt has count 32, so index 32 fails with "(0..31)",
                    // while index 5 turns 0x00138000 into 0x00138005 by the OR above.
                    Assert.fail("Invalid index:" + index.toString() + " (0.." + (tableCnt - 1) + ")");
                }
            }
        } else {
            // マップに存在しない場合はエラー
            Assert.fail("Invalid instance type:" + clazz.getName());
        }

        // Non-null whenever the checks above passed.
        return tableId;
    }

    /**
     * クラスに合う情報のテーブルのフィールドを取得する
     *
     * @param clazz テーブル情報の構造体クラス
     * @param fieldName フィールド名
     * @return ret フィールド
     */
    private Field getTableField(Class<?> clazz, String fieldName) {
        try {
            // getField finds only public fields, including inherited ones, so a non-public field
            // name fails here.
            return clazz.getField(fieldName);
        } catch (NoSuchFieldException | SecurityException e) {
            // Turns a missing or inaccessible field into an Assert failure, which the calling read
            // method wraps as an unexpected error.
            throw Assert.fail("Invalid field name:" + fieldName + " in " + clazz.getName());
        }
    }

    /**
     * クローズ処理
     *
     * @throws JsonInvocationException JSON例外
     */
    @Override
    public void close() throws JsonInvocationException {
        // jsonClient is final and set in the constructor; the check only avoids a call on null.
        if (this.jsonClient != null) {
            // Close exceptions from the JSON client propagate to the caller or to
            // try-with-resources.
            this.jsonClient.close();
        }
    }

    /**
     * DKC返値確認
     * 
     * @param ncResponse 確認するレスポンス
     * @throws JsonInvocationException DKC返値が正常でない場合
     */
    private static void checkDkcReturnCodeReadConfigurationTable(NCResponse ncResponse) throws JsonInvocationException {
        // A null response is an Assert failure rather than a JSON exception.
        if (ncResponse == null) {
            // Only a DKC code of 0 passes; every other value throws one of the two exceptions
            // below.
            Assert.fail();
        } else if (0 != ncResponse.getDkcReturnCode()) {
            // This one DKC code is reported with the unexpected-error message, while all other
            // nonzero codes use the DKC process error message.
            if (14654 == ncResponse.getDkcReturnCode()) {
                throw new JsonInvocationException(
                        RipMessage.get().COMMON_UNEXPECTED_ERROR());
            } else {
                // Carries only the message, not the DKC code or the response.
                throw new JsonInvocationException(
                        RipMessage.get().REST_NC_DKC_PROCESS_ERROR());
            }
        }
    }

    /**
     * テーブルを初期化して構成情報テーブルを読み込み、DKC返値を確認する
     * 
     * @param <T>         テーブル情報の型
     * @param client      クライアント
     * @param targetTable 読み込み先のテーブル情報構造体
     */
    public static <T extends AbstractNCBinaryHandle> void executeReadConfigurationTable(
            NewCommunicationClient client, T targetTable)
            throws JsonInvocationException, InvocationTargetException, JsonInvocationRetryableException {
        // Resetting first means the structure sent in the request and the first read buffer start
        // from their initialized state.
        targetTable.initialize();

        // Goes through the retrying overload with index 0 and throws on a nonzero DKC code of the
        // final read.
        checkDkcReturnCodeReadConfigurationTable(client.readConfigurationTable(targetTable));
    }

    /**
     * テーブルを初期化して構成情報テーブルの一部を読み込み、DKC返値を確認する
     * 
     * @param <T>         テーブル情報の型
     * @param client      クライアント
     * @param targetTable 読み込み先のテーブル情報構造体
     * @param fieldName   比較対象の部分テーブルのフィールド名
     */
    public static <T extends AbstractNCBinaryHandle> void executeReadPartialConfigurationTable(
            NewCommunicationClient client, T targetTable, String fieldName)
            throws JsonInvocationException, InvocationTargetException, JsonInvocationRetryableException {
        // Same reset-then-read sequence as executeReadConfigurationTable, but with partial-field
        // comparison.
        targetTable.initialize();

        // The index is fixed at 0, so this helper can reach only the first entry of an indexed
        // table.
        checkDkcReturnCodeReadConfigurationTable(client.readPartialConfigurationTable(targetTable, 0L, fieldName));
    }

    /**
     * NEW COMMUNICATION CLIENTから、総容量をDKCから取得する
     * 
     * @param chnparmp cmdtp{@link rcxt_cmd_tblt}
     * @return ret 処理結果
     * @throws JsonInvocationException JSON例外
     * @throws JsonInvocationRetryableException JSONリトライ可能例外
     */
    public NCResponse getTotalCapacity(rcxt_cmd_tblt chnparmp)
            throws JsonInvocationException, JsonInvocationRetryableException {
        // Code-based request like getPerformanceMonitorData; the numeric code is sent as is
        // through NCCodeForm.
        Long FUNCTION_CODE = 0x800000A3L;
        final String METHOD_NAME = "getTotalCapacity";

        // 開始ログ記録
        logger.beginMethod(METHOD_NAME);

        // リクエストボディ生成
        NCForm requestForm = new NCCodeForm(FUNCTION_CODE, chnparmp);

        // Uses the FuncCodeGet interface, matching the NCCodeForm built above.
        try {
            // リクエストを送信してレスポンスを取得
            JsonBody<?> result = this.jsonClient.execute(
                    JsonInterface.NewCommunicationFuncCodeGet, requestForm);

            // レスポンスデータを取得
            NCResponseBody rawResponse = result.getBody(NCResponseBody.class);
            // As with the other code-based request, the data comes back under "lpParam" and
            // overwrites chnparmp.
            chnparmp.populateResponse(rawResponse.getResponseBody()
                    .get("lpParam"));

            // レスポンスデータを包んだNCResponse生成して返却
            return this.generateResponse(result);
        } catch (JsonInvocationException jie) {
            // Returns a response instead of throwing when the failed reply still carries a DKC
            // result.
            return this.checkAndHandleException(jie);
        } finally {
            // 終了ログ記録
            logger.endMethod(METHOD_NAME);
        }
    }
}
