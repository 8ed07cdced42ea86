/*
 * Runs RMI calls and turns their results into models, in two styles. Key-value calls build a
 * SanRequest and a general parameter through the negotiator, send both through its framework
 * adapter and parse the SanResponse into a response object. Interface calls pick a parser from the
 * API metadata, log the start, dispatch on the sequence type and then convert the raw result into
 * a model list. Factory calls read common data for Get, or for Set run a transaction and poll for
 * status. Particular calls go through a caller chosen by function type. The class keeps no state
 * beyond its logger.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCallerFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.IRmiKeyValueParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.RmiKeyValueParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueFrameworkAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.RmiKeyValueUtils;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.MemoryUtil;
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * RMI実行クラス
 */
public class RmiExecuter {

    /** LOGGER */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RmiExecuter.class);

    /* =========================================================
    *    publicメソッド <br>
    *   ========================================================= */

    /**
     * RMI機能を実行します。<br>
     *
     * @param rmiConnection RMIコネクション
     * @param function RMI機能
     * @param modelType データモデルの型
     * @param inputData データモデル
     *
     * @return データモデル
     *
     * @throws RmiInvocationException
     */
    public static <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> execute(
        IRmiKeyValueConnection rmiConnection, IRmiKeyValueFunction function, Class<T> modelType, T inputData)
        throws RmiInvocationException {

        // Only the connection's key-value negotiator is needed from here on; the rest of the call
        // works on the negotiator alone.
        IRmiKeyValueNegotiator rmiKvNegotiator = rmiConnection.getKeyValueNegotiator();
        return execute(rmiKvNegotiator, function, modelType, inputData);
    }

    /**
     * RMI機能を実行します。<br>
     *
     * @param rmiKvNegotiator RMI差異吸収クラス
     * @param function RMI機能
     * @param modelType データモデルの型
     *
     * @return データモデル
     *
     * @throws RmiInvocationException
     */
    public static <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> execute(
        IRmiKeyValueNegotiator rmiKvNegotiator, IRmiKeyValueFunction function, Class<T> modelType)
        throws RmiInvocationException {

        // A null input lets callers holding only a negotiator run functions that take no model
        // data.
        return execute(rmiKvNegotiator, function, modelType, null);
    }

    /**
     * RMI機能を実行します。<br>
     *
     * @param rmiKvNegotiator RMI差異吸収クラス
     * @param function RMI機能
     * @param inputData 可変長引数(データモデル)
     *
     * @return データモデル
     *
     * @throws RmiInvocationException
     */
    @SafeVarargs
    public static <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> execute(
        IRmiKeyValueNegotiator rmiKvNegotiator, IRmiKeyValueFunction function, T... inputData)
        throws RmiInvocationException {

        // A null or empty array fails the assertion before the element type is read.
        if (ArrayUtils.isEmpty(inputData)) Assert.fail();

        // The element type comes from the array created at the call site, and only inputData[0] is
        // sent.
        Class<T> modelType = (Class<T>) inputData.getClass().getComponentType();
        return execute(rmiKvNegotiator, function, modelType, inputData[0]);
    }

    /**
     * RMI機能を実行します。<br>
     *
     * @param rmiKvNegotiator RMI差異吸収クラス
     * @param function RMI機能
     * @param modelType データモデルの型
     * @param inputData データモデル
     *
     * @return データモデル
     *
     * @throws RmiInvocationException
     */
    private static <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> execute(
        IRmiKeyValueNegotiator rmiKvNegotiator, IRmiKeyValueFunction function, Class<T> modelType, T inputData)
        throws RmiInvocationException {

        // The parser built from modelType serves twice: it writes the input into the request and
        // later reads the response back into that model type.
        try {

            // パーサ作成
            IRmiKeyValueParser<T> parser = new RmiKeyValueParser<T>(modelType);

            // 入力情報生成
            SanRequest sanRequest = RmiKeyValueUtils.createSanRequest(rmiKvNegotiator, function, inputData, parser);

            // 一般パラメーターIF準備
            SanData generalParameter = RmiKeyValueUtils.createGeneralParameter(rmiKvNegotiator, function);

            // RMI呼び出し
            IRmiKeyValueFrameworkAdapter frameworkAdapter = rmiKvNegotiator.getFrameworkAdapter();
            // The general parameter and the request are built before this call and sent together
            // in one invocation.
            SanResponse sanResponse = frameworkAdapter.invoke(generalParameter, sanRequest);

            // レスポンス解析
            RmiKeyValueResponse<T> response = parser.parse(sanResponse);

            // The parsed response is returned whatever its error code; RmiApiController.invoke is
            // where a nonzero code becomes an exception.
            return response;

        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * RMI機能を実行します。<br>
     *
     * @param rmiConnection RMIコネクション
     * @param rmiMeta APIのメタデータ
     * @param modelType データモデルの型
     *
     * @return データモデル
     *
     * @throws RmiInvocationException
     */
    public static <T extends RmiDataModel> List<T> execute(IRmiInterfaceConnection rmiConnection, IRmiInterfaceMeta rmiMeta, Class<T> modelType)
        throws RmiInvocationException {
        // A null input list means no input data is converted and none is logged.
        return execute(rmiConnection, rmiMeta, modelType, null);
    }

    /**
     * RMI機能を実行します。<br>
     *
     * @param rmiConnection RMIコネクション
     * @param rmiMeta APIのメタデータ
     * @param inputData データモデル
     *
     * @return データモデル
     *
     * @throws RmiInvocationException
     */
    public static <T extends RmiDataModel> List<T> execute(IRmiInterfaceConnection rmiConnection, IRmiInterfaceMeta rmiMeta, T[] inputData)
        throws RmiInvocationException {

        // A null or empty array fails the assertion, since the model type is read from the array's
        // element type.
        if (ArrayUtils.isEmpty(inputData)) Assert.fail();

        @SuppressWarnings("unchecked")
        Class<T> modelType = (Class<T>) inputData.getClass().getComponentType();
        // Unlike the key-value path, every element is passed on, wrapped as a list backed by the
        // array.
        return execute(rmiConnection, rmiMeta, modelType, Arrays.asList(inputData));
    }

    /**
     * RMI機能を実行します。<br>
     *
     * @param rmiConnection RMIコネクション
     * @param rmiMeta APIのメタデータ
     * @param modelType データモデルの型
     * @param inputData データモデルリスト
     *
     * @return データモデルリスト
     *
     * @throws RmiInvocationException
     */
    private static <T extends RmiDataModel> List<T> execute(IRmiInterfaceConnection rmiConnection, IRmiInterfaceMeta rmiMeta, Class<T> modelType, List<T> inputData)
        throws RmiInvocationException {

        // A parser is chosen from the API metadata and model type, and it handles both input
        // conversion and output conversion for this call.
        final String METHOD_NAME = "execute";

        // Parser作成
        IRmiInterfaceParser<T> parser = RmiInterfaceParserFactory.createInstance(rmiMeta, modelType);

        // Builds the start-trace text, for example "API=X Input Data : [a] [b] " for two inputs.
        StringBuilder builder = new StringBuilder();
        builder.append("API=").append(rmiMeta.name()).append(" ");
        // Null when the no-input overload is used; the input section is then left out.
        if (inputData != null) {
            builder.append("Input Data : ");
            for (T data : inputData) {
                // Each element's toString goes into the trace, so elements must be non-null here.
                builder.append("[" + data.toString() + "] ");
            }
        }
        logger.put(METHOD_NAME, RipMessage.get().TRACE_START_DEVICE_ACCESS("RMI", builder.toString()));

        Object rmiResult = null;
        // The interface negotiator supplies the control adapter and constants used by both
        // dispatch routes.
        IRmiInterfaceNegotiator interfaceNegotiator = rmiConnection.getInterfaceNegotiator();
        // Timing starts just before dispatch, so the logged time covers the device call and any
        // Set polling, not parser creation or output conversion.
        TimeWatch watch = new TimeWatch();

        // The sequence type decides the route: Factory uses the generic control-adapter calls,
        // Particular uses a caller for the specific function.
        switch (rmiMeta.getSequenceType()) {
            case Factory:
                rmiResult = executeByFactoryMethod(interfaceNegotiator, rmiMeta, inputData, parser);
                break;

            case Particular:
                rmiResult = executeByParticularMethod(interfaceNegotiator, rmiMeta, inputData, parser);
                break;

            default:
                // Any other sequence type ends the call here, before the success trace.
                throw Assert.unsupported();
        }

        // The end trace records the API name, elapsed time and memory state, and is written only
        // after dispatch returns normally.
        logger.put(METHOD_NAME, 
                RipMessage.get().TRACE_END_DEVICE_ACCESS("RMI", "Success [API=" + rmiMeta.name() + ", Time=" + watch.stopAsText() + ", " + MemoryUtil.getMemoryInfo() + "]"));

        // 出力データを変換
        List<T> outputData = parser.convertToModel(rmiResult);
        // The raw result from either route is converted into a list of modelType by the same
        // parser.
        return outputData;
    }

    /**
     * RMI機能を実行します。<br>
     *
     * @param interfaceNegotiator RMI差異吸収クラス
     * @param rmiMeta APIのメタデータ
     * @param inputData データモデルリスト
     * @param parser Parser
     *
     * @return ファクトリーAPIの結果
     *
     * @throws RmiInvocationException
     */
    private static <E extends RmiDataModel> Object executeByFactoryMethod(
        IRmiInterfaceNegotiator interfaceNegotiator, IRmiInterfaceMeta rmiMeta, List<E> inputData, IRmiInterfaceParser<E> parser)
        throws RmiInvocationException {

        // 入力データを変換
        Object inputIF = parser.setupInputIF(rmiMeta.getClassId(), inputData, interfaceNegotiator.getControlAdapter());

        // Category decides between a read of common data and a committed Set that waits for
        // status.
        Object outputIF = null;
        switch (rmiMeta.getCategory()) {
            case Get:
                outputIF = executeGetApiByFactory(interfaceNegotiator, inputIF);
                break;

            case Set:
                outputIF = executeSetApiByFactory(interfaceNegotiator, inputIF);
                break;

            default:
                Assert.unsupported();
                break;
        }

        // 処理結果からRMIデータ取得
        Object outputData = parser.getOutputData(outputIF);
        // The parser pulls the RMI data out of the returned interface object, so a Set timeout
        // hands it a null outputIF.
        return outputData;
    }

    /**
     * RMI機能を実行します。<br>
     *
     * @param interfaceNegotiator RMI差異吸収クラス
     * @param inputIF RMIデータ
     *
     * @return ファクトリーAPIの結果
     *
     * @throws RmiInvocationException
     */
    private static Object executeGetApiByFactory(IRmiInterfaceNegotiator interfaceNegotiator, Object inputIF) throws RmiInvocationException {
        // A Get is a single read through the control adapter with the prepared input.
        return interfaceNegotiator.getControlAdapter().getCmnData(inputIF);
    }

    /**
     * RMI機能を実行します。<br>
     *
     * @param interfaceNegotiator 差異吸収クラス
     * @param inputIF RMIデータ
     *
     * @return ファクトリーAPIの結果
     *
     * @throws RmiInvocationException
     */
    private static Object executeSetApiByFactory(IRmiInterfaceNegotiator interfaceNegotiator, Object inputIF) throws RmiInvocationException {

        // Set on the factory route always waits for completion rather than returning right after
        // commit.
        return executeSetApiAndWait(interfaceNegotiator, inputIF);
    }

    /**
     * RMI機能を実行します。<br>
     *
     * @param interfaceNegotiator RMI差異吸収クラス
     * @param inputIF RMIデータ
     *
     * @return ファクトリーAPIの結果
     *
     * @throws RmiInvocationException
     */
    private static Object executeSetApiAndWait(IRmiInterfaceNegotiator interfaceNegotiator, Object inputIF) throws RmiInvocationException {

        // The order is required: start a transaction, register the input as the only method,
        // commit, then poll for status.
        final String METHOD_NAME = "executeSetApi";

        IRmiInterfaceControlAdapter controlAdapter = interfaceNegotiator.getControlAdapter();
        try {
            controlAdapter.setTransactionStart();

            ArrayList<Object> method = new ArrayList<Object>();
            method.add(inputIF);

            // The adapter takes a list of methods; here it always holds exactly one entry, the
            // prepared input.
            int setMethodResult = controlAdapter.setMethods(method);
            // A result that differs from the negotiator's success constant is only logged, and the
            // commit still follows.
            if (setMethodResult != interfaceNegotiator.getRmiConstants().getRmiApiSuccess()) {
                LogMsg msg = RipMessage.get().TRACE_DMN_EXT_RMI_OP_SET_FAILED(inputIF.toString(), setMethodResult);
                logger.put(METHOD_NAME, msg);

            }

            controlAdapter.setCommit();

            // 完了待ち
            Object outputIF = null;
            boolean setEnd = false;

            // 30 × 60 × 60 × 1000 = 108,000,000 ms, which is 30 hours and still fits in an int
            // before widening.
            long timeLimit = 30 * 60 * 60 * 1000; // 30時間
            long exptime = System.currentTimeMillis() + timeLimit;

            while (!setEnd) {
                // A null status means the Set has not finished yet; the first non-null value ends
                // the wait and becomes the result.
                outputIF = controlAdapter.getStatusInfoEx();
                if (outputIF != null) {
                    setEnd = true;
                    break;
                }

                long now = System.currentTimeMillis();
                // Past the deadline the loop stops and outputIF stays null, which is then
                // returned.
                if (now > exptime) {
                    LogMsg msg = RipMessage.get().TRACE_DMN_EXT_RMI_OP_TIMED_OUT(inputIF.toString());
                    logger.put(METHOD_NAME, msg);
                    break;
                }

                try {
                    // Polls about once a second, so the limit allows up to roughly 108,000 status
                    // checks.
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                }
            }

            return outputIF;

        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * RMI機能を実行します。<br>
     *
     * @param interfaceNegotiator RMI差異吸収クラス
     * @param rmiMeta APIのメタデータ
     * @param inputData データモデルリスト
     * @param parser Parser
     *
     * @return 個別APIの結果
     * @throws RmiInvocationException
     */
    private static <E extends RmiDataModel> Object executeByParticularMethod(
        IRmiInterfaceNegotiator interfaceNegotiator, IRmiInterfaceMeta rmiMeta, List<E> inputData, IRmiInterfaceParser<E> parser)
        throws RmiInvocationException {

        // 入力データを変換
        Object rmiData = parser.convertFromModel(rmiMeta.getClassId(), inputData, interfaceNegotiator.getControlAdapter());

        // The caller is picked by function type and takes the converted data, so Particular calls
        // skip the transaction and polling used by Set.
        IRmiInterfaceCaller rmiCaller = RmiInterfaceCallerFactory.createInstance(interfaceNegotiator, rmiMeta.getFunctionType());
        return rmiCaller.call(rmiMeta, rmiData);
    }
}
