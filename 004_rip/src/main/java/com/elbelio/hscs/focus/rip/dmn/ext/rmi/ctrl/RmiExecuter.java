/*
 * Runs remote RMI calls in two styles and writes start and end trace entries around each. The
 * key-value style funnels every public overload into one private execute that builds a request and
 * general parameter from the negotiator, logs them with password values masked, invokes the
 * framework adapter and parses the response. The interface style builds a parser from the API
 * metadata, then dispatches on sequence type. The factory route builds an input object and either
 * reads data or applies a setting and polls for its status. The particular route hands converted
 * data to a caller chosen by function type.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCallerFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.IRmiKeyValueParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.RmiKeyValueParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiErrorInfo;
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
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanList;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class RmiExecuter {
	private static final ICommonLogger logger = CommonLoggerFactory
			.getLogger(RmiExecuter.class);

	/**
	 * Member keys whose scalar values are replaced by MASK in the start-of-call trace; matching is
	 * exact and case-sensitive and applies at any nesting depth.
	 */
	private static final String PASSWORD = "Password";
	private static final String NEWPASSWORD = "NewPassword";
	private static final String MASK = "****";

	/**
	 * Key-value entry that takes both the negotiator and the lock information from the connection;
	 * it is the only key-value overload that passes lock information on, as the others reach the
	 * core with null.
	 */
	public static <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> execute(
			IRmiKeyValueConnection rmiConnection, IRmiKeyValueFunction function,
			Class<T> modelType, T inputData) throws RmiInvocationException {
		IRmiKeyValueNegotiator rmiKvNegotiator = rmiConnection
				.getKeyValueNegotiator();
		return execute(rmiKvNegotiator, function, modelType, inputData,
				rmiConnection.getLockInfo());
	}

	/**
	 * Call with no input model; modelType must be given explicitly because there is no array to
	 * read it from.
	 */
	public static <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> execute(
			IRmiKeyValueNegotiator rmiKvNegotiator,
			IRmiKeyValueFunction function, Class<T> modelType)
			throws RmiInvocationException {
		return execute(rmiKvNegotiator, function, modelType, null);
	}

	/**
	 * Derives the model type from the runtime component type of the varargs array, so typed
	 * arguments need no Class argument; only the first element is sent and any further elements
	 * are ignored, while a null or empty array goes to Assert.fail().
	 */
	@SafeVarargs
	public static <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> execute(
			IRmiKeyValueNegotiator rmiKvNegotiator,
			IRmiKeyValueFunction function, T... inputData)
			throws RmiInvocationException {
		if (ArrayUtils.isEmpty(inputData)) {
			Assert.fail();
		}
		Class<T> modelType = (Class<T>) inputData.getClass()
				.getComponentType();
		return execute(rmiKvNegotiator, function, modelType, inputData[0]);
	}

	private static <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> execute(
			IRmiKeyValueNegotiator rmiKvNegotiator,
			IRmiKeyValueFunction function, Class<T> modelType, T inputData)
			throws RmiInvocationException {
		return execute(rmiKvNegotiator, function, modelType, inputData, null);
	}

	/**
	 * Core of the key-value path. One parser built for modelType both shapes the request and
	 * parses the response, so the same type must describe input and output. The watch starts after
	 * the start log, so the reported time covers invocation and parsing only.
	 */
	private static <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> execute(
			IRmiKeyValueNegotiator rmiKvNegotiator,
			IRmiKeyValueFunction function, Class<T> modelType, T inputData,
			RmiLockInfo lockInfo) throws RmiInvocationException {
		String METHOD_NAME = "execute";
		logger.beginMethod(METHOD_NAME);
		RmiKeyValueResponse<T> response = null;
		try {
			IRmiKeyValueParser<T> parser = new RmiKeyValueParser<T>(modelType);
			SanRequest sanRequest = RmiKeyValueUtils.createSanRequest(
					rmiKvNegotiator, function, inputData, parser);
			SanData generalParameter = RmiKeyValueUtils.createGeneralParameter(
					rmiKvNegotiator, function, lockInfo);
			putRmiStartLog(sanRequest, generalParameter);
			TimeWatch watch = new TimeWatch();
			try {
				IRmiKeyValueFrameworkAdapter frameworkAdapter = rmiKvNegotiator
						.getFrameworkAdapter();
				SanResponse sanResponse = frameworkAdapter.invoke(
						generalParameter, sanRequest);
				response = parser.parse(sanResponse);
			} catch (RmiInvocationException e) {
				logger.put(
						METHOD_NAME,
						RipMessage
								.get()
								.TRACE_END_DEVICE_ACCESS(
										"RMI",
										"Failed : [Method="
												+ sanRequest.id()
												+ ", "
												+ MemoryUtil.getMemoryInfo()
												+ "]"));
				throw e;
			}
			putRmiEndLog(response, sanRequest, watch);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
		return response;
	}

	/**
	 * 引数無し(取得系のモデルに対して)
	 * 
	 * @param <T>
	 *            RMI用データモデルを継承する型
	 * @param rmiConnection
	 * @param rmiMeta
	 * @param modelType
	 * @return
	 * @throws RmiInvocationException
	 */
	public static <T extends RmiDataModel> List<T> execute(
			IRmiInterfaceConnection rmiConnection, IRmiInterfaceMeta rmiMeta,
			Class<T> modelType) throws RmiInvocationException {
		return execute(rmiConnection, rmiMeta, modelType, null);
	}

	/**
	 * 引数有り
	 * 
	 * @param <T>
	 *            RMI用データモデルを継承する型
	 * @param rmiConnection
	 * @param rmiMeta
	 * @param inputData
	 * @return
	 * @throws RmiInvocationException
	 */
	public static <T extends RmiDataModel> List<T> execute(
			IRmiInterfaceConnection rmiConnection, IRmiInterfaceMeta rmiMeta,
			T[] inputData) throws RmiInvocationException {
		if (ArrayUtils.isEmpty(inputData)) {
			Assert.fail();
		}
		Class<T> modelType = (Class<T>) inputData.getClass()
				.getComponentType();
		return execute(rmiConnection, rmiMeta, modelType,
				Arrays.asList(inputData));
	}

	/**
	 * Core of the interface path, reached with null input from the no-argument overload or with
	 * the wrapped array from the array overload. The success trace is written as soon as the
	 * remote call returns, before the result is converted and its error code passed to
	 * RmiUtils.checkResponse, so a success entry records only that the call returned.
	 */
	static <T extends RmiDataModel> List<T> execute(
			IRmiInterfaceConnection rmiConnection, IRmiInterfaceMeta rmiMeta,
			Class<T> modelType, List<T> inputData)
			throws RmiInvocationException {
		String METHOD_NAME = "execute";
		logger.beginMethod(METHOD_NAME);
		try {
			IRmiInterfaceParser<T> parser = RmiInterfaceParserFactory
					.createInstance(rmiMeta, modelType);

			// 送信メッセージ生成
			StringBuilder builder = new StringBuilder();
			builder.append("API=").append(rmiMeta.name()).append(" ");
			if (inputData != null) {
				builder.append("Input Data : ");
				// Each input model is logged through its own toString, without the password
				// masking used on the key-value path.
				for (T data : inputData) {
					builder.append("[" + data.toString() + "] ");
				}

			}
			logger.put(METHOD_NAME, RipMessage.get()
					.TRACE_START_DEVICE_ACCESS(
							"RMI",
							builder.toString()));

			Object rmiResult = null;

			IRmiInterfaceNegotiator interfaceNegotiator = rmiConnection
					.getInterfaceNegotiator();
			TimeWatch watch = new TimeWatch();
			// Only factory sequences receive the connection's lock information; particular
			// sequences do not use it.
			switch (rmiMeta.getSequenceType()) {
			case Factory:
				rmiResult = executeByFactoryMethod(interfaceNegotiator,
						rmiMeta, inputData, parser,
						rmiConnection.getLockInfo());
				break;
			case Particular:
				rmiResult = executeByParticularMethod(interfaceNegotiator,
						rmiMeta, inputData, parser);
				break;
			default:
				throw Assert.unsupported();
			}
			logger.put(
					METHOD_NAME,
					RipMessage
							.get()
							.TRACE_END_DEVICE_ACCESS(
									"RMI",
									"Success [API="
											+ rmiMeta.name()
											+ ", Time="
											+ watch.stopAsText()
											+ ", "
											+ MemoryUtil.getMemoryInfo()
											+ "]"));

			List<T> result = parser.convertToModel(rmiResult);
			RmiUtils.checkResponse(parser.getErrorCode(result), rmiMeta,
					rmiConnection.getInterfaceNegotiator());
			return result;
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	// ////////////////////////////// ファクトリーメソッド方式で使用されるメソッド
	// //////////////////////////////
	// ファクトリーメソッド方式だった場合の処理
	private static <E extends RmiDataModel> Object executeByFactoryMethod(
			IRmiInterfaceNegotiator interfaceNegotiator,
			IRmiInterfaceMeta rmiMeta, List<E> inputData,
			IRmiInterfaceParser<E> parser, RmiLockInfo lockInfo)
			throws RmiInvocationException {

		String METHOD_NAME = "executeByFactoryMethod";
		logger.beginMethod(METHOD_NAME);

		Object inputIF = parser.setupInputIF(rmiMeta.getClassId(), inputData,
				interfaceNegotiator.getControlAdapter());
		Object outputIF = null;
		// Get calls read data directly; Set calls go through apply2, and a null result from it,
		// which comes from a polling timeout or interruption, becomes an internal-error
		// RmiInvocationException.
		switch (rmiMeta.getCategory()) {
		case Get:
			outputIF = executeGetApiByFactory(interfaceNegotiator, inputIF);
			break;
		case Set:
			outputIF = executeSetApiByFactory(interfaceNegotiator, inputIF,
					lockInfo);
			if (outputIF == null) {
				LogMsg msg = RipMessage.get()
						.DMN_EXT_STORAGE_INTERNAL_ERROR();
				throw new RmiInvocationException(msg);
			}
			break;
		default:
			Assert.unsupported();
			break;
		}
		// Both categories hand their output object to the parser, and the extracted data is what
		// execute later passes to convertToModel.
		Object outputData = parser.getOutputData(outputIF);
		logger.endMethod(METHOD_NAME);
		return outputData;
	}

	// 取得・表示系API(ファクトリーメソッド版)
	private static Object executeGetApiByFactory(
			IRmiInterfaceNegotiator interfaceNegotiator, Object inputIF)
			throws RmiInvocationException {
		return interfaceNegotiator.getControlAdapter().getCmnData(inputIF);
	}

	// 設定・削除系API(ファクトリーメソッド版)
	private static Object executeSetApiByFactory(
			IRmiInterfaceNegotiator interfaceNegotiator, Object inputIF,
			RmiLockInfo lockInfo) throws RmiInvocationException {
		return apply2(interfaceNegotiator, inputIF, lockInfo);

	}

	/**
	 * ファクトリメソッド型のAPIを実行する
	 * <ul>
	 * <li>実行後、getStatusInfoExをコールし、結果を取得する</li>
	 * <li>getStatusInfoExのコール間隔は1秒とする</li>
	 * </ul>
	 * 
	 * @param lockInfo
	 *            排他情報
	 * @return getStatusInfoExの出力データ(取得できなかった場合はnull)
	 * @throws RmiInvocationException
	 */
	private static Object apply2(
			IRmiInterfaceNegotiator interfaceNegotiator,
			Object inputIF, RmiLockInfo lockInfo) throws RmiInvocationException {
		String METHOD_NAME = "apply2";
		logger.beginMethod(METHOD_NAME);
		try {

			IRmiInterfaceControlAdapter controlAdapter = interfaceNegotiator
					.getControlAdapter();
			// Declares the start of the apply under the given lock information before anything is
			// sent.
			RmiUtils.declareApplyStart(interfaceNegotiator, lockInfo);

			// 設定
			ArrayList<Object> method = new ArrayList<Object>();
			method.add(inputIF);
			// A non-success status is only logged; the commit and the status polling still follow.
			int setMethodResult = controlAdapter.setMethods(method);
			if (setMethodResult != interfaceNegotiator.getRmiConstants()
					.getRmiApiSuccess()) {
				LogMsg msg = RipMessage.get()
						.TRACE_DMN_EXT_RMI_OP_SET_FAILED(inputIF.toString(),
								setMethodResult);
				logger.put(METHOD_NAME, msg);
			}
			// コミット
			controlAdapter.setCommit();

			// 設定系API + GetStatusInfoExの一括処理
			Object outputIF = null;
			// 状態のGet
			boolean setEnd = false;
			// 1080000 × 100 = 108,000,000 ms, so polling gives up after about 30 hours of null
			// status results.
			long timeLimit = 1080000L * 100;
			long exptime = System.currentTimeMillis() + timeLimit;

			// Polls once per second until getStatusInfoEx returns a non-null object; the deadline
			// is checked only after a null result, so a status obtained past the deadline is still
			// returned.
			while (!setEnd) {
				outputIF = controlAdapter.getStatusInfoEx();

				if (outputIF != null) {
					setEnd = true;
					continue;
				}
				long now = System.currentTimeMillis();
				if (now > exptime) {
					break;
				}

				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ie) {
					String stackTrace = ExceptionUtils.getFullStackTrace(ie);
					LogMsg traceMsg = RipMessage.get()
							.TRACE_EXCEPTION(stackTrace);
					logger.put(METHOD_NAME, traceMsg);
					return outputIF;
				}
			}

			// Reached only through the deadline break; the null outputIF returned here is turned
			// into an error by executeByFactoryMethod.
			if (!setEnd) {
				LogMsg msg = RipMessage.get().TRACE_DMN_EXT_RMI_OP_TIMED_OUT(
						inputIF.toString());
				logger.put(METHOD_NAME, msg);
			}
			return outputIF;
		} finally {
			logger.endMethod(METHOD_NAME);
		}

	}

	/**
	 * Particular sequence: the parser converts the models to the RMI form, and the caller chosen
	 * by the metadata's function type performs the call and returns its raw result.
	 */
	private static <E extends RmiDataModel> Object executeByParticularMethod(
			IRmiInterfaceNegotiator interfaceNegotiator,
			IRmiInterfaceMeta rmiMeta, List<E> inputData,
			IRmiInterfaceParser<E> parser) throws RmiInvocationException {
		String METHOD_NAME = "executeByParticularMethod";
		logger.beginMethod(METHOD_NAME);

		Object rmiData = parser.convertFromModel(rmiMeta.getClassId(),
				inputData, interfaceNegotiator.getControlAdapter());
		IRmiInterfaceCaller rmiCaller = RmiInterfaceCallerFactory
				.createInstance(interfaceNegotiator, rmiMeta.getFunctionType());
		try {
			return rmiCaller.call(rmiMeta, rmiData);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Builds the start trace from the request id plus the members of both request and general
	 * parameter; a SanDataException raised while reading members surfaces as
	 * RmiInvocationException.
	 */
	private static void putRmiStartLog(SanRequest sanRequest,
			SanData generalParameter) throws RmiInvocationException {
		String METHOD_NAME = "putRmiStartLog";
		try {
			StringBuilder builder = new StringBuilder();
			builder.append("Method=").append(sanRequest.id()).append(" ");
			buildMemberString(sanRequest, builder);
			buildMemberString(generalParameter, builder);
			logger.put(
					METHOD_NAME,
					RipMessage
							.get()
							.TRACE_START_DEVICE_ACCESS(
									"RMI",
									builder.toString()));
		} catch (SanDataException e) {
			throw RmiUtils.translateToRmiInvocationException(e);
		}
	}

	/**
	 * Chooses the trace by error code: zero logs success, anything else logs the code and the
	 * first two message ids from the error info, which must therefore hold at least two entries.
	 * Both branches stop the watch started in execute.
	 */
	private static <T extends RmiKeyValueCommon> void putRmiEndLog(
			RmiKeyValueResponse<T> response, SanRequest sanRequest,
			TimeWatch watch) throws RmiInvocationException {
		String METHOD_NAME = "putRmiEndLog";
		if (response.getErrorCode() == 0) {
			logger.put(
					METHOD_NAME,
					RipMessage
							.get()
							.TRACE_END_DEVICE_ACCESS(
									"RMI",
									"Success [Method="
											+ sanRequest.id()
											+ ", Time="
											+ watch.stopAsText()
											+ ", "
											+ MemoryUtil.getMemoryInfo()
											+ "]"));
		} else {
			RmiErrorInfo errorInfo = response.getErrorInfo();
			int[] messageId = errorInfo.getMessageId();
			logger.put(
					METHOD_NAME,
					RipMessage
							.get()
							.TRACE_END_DEVICE_ACCESS(
									"RMI",
									"Failed : ErrorCode=" + response.getErrorCode()
											+ ", MessageId=" + messageId[0]
											+ "-" + messageId[1] + " [Method="
											+ sanRequest.id() + ", Time="
											+ watch.stopAsText() + ", "
											+ MemoryUtil.getMemoryInfo() + "]"));
		}
	}

	/**
	 * Appends members recursively, skipping null members, wrapping lists in braces and objects in
	 * square brackets, and masking password keys. For example Name "a", Password "x" and a list
	 * Items holding one object with Id 1 give "Name:a Password:**** Items{[Id:1 ], } ". A null
	 * object appends nothing.
	 */
	private static void buildMemberString(SanObject sanObject,
			StringBuilder builder) throws SanDataException {
		if (sanObject == null) {
			return;
		}

		for (String memberKey : sanObject.memberKeyList()) {
			Object member = sanObject.getMember(memberKey);
			if (member == null) {
				continue;
			}
			builder.append(memberKey);

			if (member instanceof SanList) {
				builder.append("{");
				buildMemberString((SanList) member, builder);
				builder.append("} ");
			} else if (member instanceof SanObject) {
				builder.append("[");
				buildMemberString((SanObject) member, builder);
				builder.append("] ");
			} else {
				builder.append(":");
				if (PASSWORD.equals(memberKey)
						|| NEWPASSWORD.equals(memberKey)) {
					builder.append(MASK);
				} else {
					builder.append(member);
				}
				builder.append(" ");
			}
		}
	}

	/**
	 * Writes each list element in square brackets followed by a comma; an empty list leaves only
	 * the surrounding braces.
	 */
	private static void buildMemberString(SanList sanList, StringBuilder builder)
			throws SanDataException {
		for (SanObject sanObject : sanList) {
			builder.append("[");
			buildMemberString(sanObject, builder);
			builder.append("], ");
		}
	}
}
