/*
 * Wraps a JSON client that sends named or numbered function requests to a storage controller and
 * turns each reply into an NCResponse carrying the JSON API return code and a controller result
 * parsed from the reply's error text. Each public call builds an NCNameForm or NCCodeForm from
 * caller structures, executes it through the shared jsonClient, copies the reply's lpParam fields
 * back into those same structures, and routes failures through checkAndHandleException. That
 * handler returns a response, raises a retryable exception, or rethrows. Configuration-table reads
 * look up a table code from a static class map, then read the table between two version reads,
 * switching between two buffers for up to MAX_RETRY_COUNT attempts. The client owns its
 * jsonClient, so it must be closed after use.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationRetryableException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClientBase;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClientFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonErrorCode;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsHba;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsSwitch;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.DkcFcgsSymbol;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.NCCommonModelConstants;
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
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.r900.rcft_eqrestR900;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.r900.rcft_lmcptR900;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.r900.rcft_phrestR900;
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
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NewCommunicationClient
 * 新通信系APIを呼び出すクライアント
 */
public class NewCommunicationClient implements AutoCloseable{
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(NewCommunicationClient.class);
	
	/** リトライ回数 */
	static final int MAX_RETRY_COUNT = 3;

	/** リトライ対象コード Set */
	private static final Set<JsonErrorCode> retryableCodes = new HashSet<JsonErrorCode>();

	/**
	 * Created once in the constructor, shared by every request method, and released only by
	 * close().
	 */
	private final JsonClientBase jsonClient;
	
	/** 情報収集テーブル種別 */
	private static final Map<Class<? extends NCStructItem>, Long> informationTableIdMap;
	
	/** 構成情報テーブルコード */
	private static final Map<Class<? extends NCStructItem>, long[]> CONFIGURATION_TABLE_MAP;
	
	static {
		// リトライ対象エラーコード
		retryableCodes.add(JsonErrorCode.CODE_30863_200008);
		// shouldRetry consults this set only when a failed reply carries no parsable ulDKCResult;
		// such failures with a listed code become JsonInvocationRetryableException, and failures
		// with any other code are rethrown unchanged.
		retryableCodes.add(JsonErrorCode.CODE_30762_204030);
		
		// 情報収集/取得
		informationTableIdMap = new ConcurrentHashMap<>();
		// Keyed by exact runtime class, because getCollectedFcgsInfo looks up addp.getClass(); a
		// subclass of one of these types finds no entry. The value is sent as the third request
		// argument.
		addInformationTableId(DkcFcgsSwitch.class, 0x0001L);
		addInformationTableId(DkcFcgsHba.class, 0x0002L);
		addInformationTableId(DkcFcgsSymbol.class, 0x0004L);
		
		// 構成情報
		Map<Class<? extends NCStructItem>, long[]> map = new HashMap<>();
		// Each value is {table code, row count}. A count of 0 means the table takes no index and
		// getTableId returns the code unchanged. A nonzero count makes getTableId accept an index
		// from 0 to count-1 and OR it into the code.
		addConfigurationTableId(map, rcft_cfrevt.class, 0x11FC00L, 0);
		// With count 0x20, index 5 passes the range check and gives 0x138000 | 5 = 0x138005, and
		// index 32 is rejected.
		addConfigurationTableId(map, rcft_fxhdv_dwnt.class, 0x138000L, 0x20);
		addConfigurationTableId(map, rcft_eqhdvt.class, 0x490000L, 0);
		addConfigurationTableId(map, rcft_eqrest.class, 0x1FC00L, 0);
		// The R900 classes share their codes with the base classes, so either class form reads the
		// same table.
		addConfigurationTableId(map, rcft_eqrestR900.class, 0x1FC00L, 0);
		addConfigurationTableId(map, rcft_phrest.class, 0x7C00L, 0);
		addConfigurationTableId(map, rcft_phrestR900.class, 0x7C00L, 0);
		addConfigurationTableId(map, rcft_lmcpt.class, 0x127C00L, 0);
		addConfigurationTableId(map, rcft_lmcptR900.class, 0x127C00L, 0);
		addConfigurationTableId(map, rcft_rsginft.class, 0xD0FFFFL, 0);
		addConfigurationTableId(map, rcft_ldvrsg_upt.class, 0xD37C00L, 4);
		addConfigurationTableId(map, rcft_vdvrsg_upt.class, 0xD3FC00L, 4);
		addConfigurationTableId(map, rcft_prtrsg_upt.class, 0xD47FFFL, 0);
		addConfigurationTableId(map, rcft_hstgrsg_upt.class, 0xD4FC00L, 4);
		addConfigurationTableId(map, rcft_vid_vdkcboxmngt.class, 0xF9FFFF, 0);
		// With count 64, the last valid index is 63, which gives 0x307C00 | 0x3F = 0x307C3F.
		addConfigurationTableId(map, rcft_lunsect_dwnt.class, 0x307C00, 64);
		// With count 128, index 127 gives 0x797C00 | 0x7F = 0x797C7F.
		addConfigurationTableId(map, rcft_iscsi_initiator_upt.class, 0x797C00, 128);
		addConfigurationTableId(map, rcft_iscsi_target_upt.class, 0x78FC00, 128);

		// Published only after every entry is added, so getTableId sees a complete map and no code
		// can add entries later.
		CONFIGURATION_TABLE_MAP = Collections.unmodifiableMap(map);
	}

	/**
	 * Only the storage of the authentication is used; the factory may fail with
	 * JsonInvocationException or RestException, and then no client exists to close.
	 */
	public NewCommunicationClient(Authentication auth) throws JsonInvocationException, RestException {
		jsonClient = JsonClientFactory.createClientForNewCommunication(auth.getStorage());
	}
	
	// 情報収集/取得 -----------------------------------------------------------------------
	
	/**
	 * checkLength Collectionの要素数チェック 新通信系Communication API共通
	 * @param target The target collection item.
	 * @param expectedLength The length number expected.
	 */
	private void checkLength(NCCollectionItem<? extends NCFormItem> target, int expectedLength) {
		// A null member array and a wrong length are both sent to Assert.check before any request
		// is built. Callers here pass 8 for port lists.
		Assert.check(target.getMembers() != null, "Collection cannot be null.");
		Assert.check(target.getMembers().length == expectedLength, "Length of collection does not match specifications.");
	}

	/**
	 * generateResponse
	 * @param jsonBody The JSON body.
	 * @return NCResponse
	 */
	private NCResponse generateResponse(JsonBody<?> jsonBody) throws JsonInvocationException {
		// Turns a successful reply into a response. A missing ErrorMessage gives DKC code 0, and
		// an ErrorMessage with a ulDKCResult gives that value.
		NCResponse response = new NCResponse();
		// JSON API戻りコード設定
		response.setJsonApiReturnCode(jsonBody.getHeader().getReturnCode());
		int dkcReturnCode = extractMainFuncReturnCode(jsonBody.getBody());
		// -1 means an ErrorMessage was present but had no parsable ulDKCResult, so no controller
		// result exists and an exception from JsonUtils is thrown.
		if (dkcReturnCode == -1) {
			throw JsonUtils.createException();
		}
		response.setDkcReturnCode(dkcReturnCode);
		return response;
	}

	/**
	 * shouldRetry
	 * @param errorCode
	 * @return true if retry is required.
	 */
	private boolean shouldRetry(String errorCode) {
		try {
			// An unrecognized code makes getByFullCode throw IllegalArgumentException, which is
			// caught so the code counts as not retryable.
			return retryableCodes.contains(JsonErrorCode.getByFullCode(errorCode));
		} catch (IllegalArgumentException e) {
			//do nothing.
		}
		return false;
	}

	/**
	 * checkAndHandleException return new communication response object.
	 * 
	 * @param e JsonInvocationException
	 * @return NCResponse
	 * @throws JsonInvocationException 
	 * @throws JsonInvocationRetryableException 
	 */
	private NCResponse checkAndHandleException(JsonInvocationException e) throws JsonInvocationException, JsonInvocationRetryableException {
		// Without a JSON body there is nothing to parse, so the original exception propagates.
		if(e.getJsonBody() ==null){
			throw e;
		}
		String jsonCode = e.getJsonBody().getHeader().getReturnCode();
		int dkcCode = extractMainFuncReturnCode(e.getJsonBody().getBody());
		// If the controller reported a ulDKCResult, the failure is returned as an ordinary
		// response so the caller can inspect getDkcReturnCode instead of catching an exception.
		if(dkcCode != -1){
			//No exception error
			//Set new communication return code
			NCResponse response = new NCResponse();
			response.setJsonApiReturnCode(jsonCode);
			response.setDkcReturnCode(dkcCode);
			return response;
		}
		// Only failures lacking a controller result reach this point; a listed JSON code turns
		// them into the retryable wrapper.
		if (shouldRetry(jsonCode)) {
			throw new JsonInvocationRetryableException(e);
		}
		throw e;
	}

	/**
	 * extractMainFuncReturnCode
	 * return MainFunc return code( from ErrorMessage ulDKCResult ).
	 * @return ulDKCResult
	 * if no ErrorMessage then return 0
	 * if no ulDKCResult then return -1
	 * else return ulDKCResult
	 */
	private int extractMainFuncReturnCode(JsonDataModel body) {
		// Searches the ErrorMessage text for "ulDKCResult=" followed by hex digits, which must
		// start at a word boundary. Example: "... ulDKCResult=393E ..." parses as hex 0x393E and
		// returns 14654.
		Assert.check(body instanceof NCResponseBody);
		Map<String, String> ncResponse = ((NCResponseBody)body).getResponseBody();
		if(ncResponse.containsKey("ErrorMessage")){
			String mainErrorMess = ncResponse.get("ErrorMessage");
			Pattern errorKeyValPattern = Pattern.compile("\\bulDKCResult=\\b\\p{XDigit}+");
			Matcher matcher = errorKeyValPattern.matcher(mainErrorMess);
			if(matcher.find()){
				String errorKeyVal = matcher.group();
				// Keeps only the digits after '=', which the pattern guarantees are hex.
				String errorVal = errorKeyVal.substring(errorKeyVal.indexOf("=") +1, errorKeyVal.length());
				// The value is parsed as a long, and the cast keeps its low 32 bits.
				return (int) Long.parseLong(errorVal, 16);
			}else{
				// An ErrorMessage without a ulDKCResult yields the -1 sentinel that the callers
				// test for.
				return -1;
			}
		}else{
			// No ErrorMessage key means the controller reported success.
			return 0;
		}
		
	}

	public NCResponse requestCollectFcgsInfo(NCCollectionItem<EXC_ulong> portps, EXC_ulong kindl) throws JsonInvocationException, JsonInvocationRetryableException{
		String FUNCTION_NAME = "tpcc_xlsirreq";
		String METHOD_NAME = "requestCollectSwitchInfo";

		logger.beginMethod(METHOD_NAME);
		// The port list must hold exactly 8 entries before the request is sent.
		checkLength(portps, 8);

		// Sends the caller's port list and kind value as the function arguments; nothing is copied
		// back from this reply.
		NCForm requestForm = new NCNameForm(FUNCTION_NAME, portps, kindl);
		try {
			JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationGet, requestForm);
			return generateResponse(result);
		} catch (JsonInvocationException jie) {
			return checkAndHandleException(jie);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	/**
	 * Takes the same arguments as requestCollectFcgsInfo. Its outcome is carried only in the
	 * response's return codes, and no caller structure is filled.
	 */
	public NCResponse checkCollectFcgsInfoProgress(NCCollectionItem<EXC_ulong> portps, EXC_ulong kindl) throws JsonInvocationException, JsonInvocationRetryableException {
		
		String FUNCTION_NAME = "tpcc_xlsirchk";
		String METHOD_NAME = "checkCollectSwitchInfoProgress";

		logger.beginMethod(METHOD_NAME);
		checkLength(portps, 8);

		NCForm requestForm = new NCNameForm(FUNCTION_NAME, portps, kindl);
		try {
			JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationGet, requestForm);
			return generateResponse(result);
		} catch (JsonInvocationException jie) {
			return checkAndHandleException(jie);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	
	/**
	 * addInformationTableId
	 * @param clazz The target class.
	 * @param id The information table ID.
	 */
	private static void addInformationTableId(Class<? extends NCStructItem> clazz, Long id) {
		// Called only from the static initializer.
		informationTableIdMap.put(clazz,id);
	}
	
	public <T extends AbstractNCBinaryHandle> NCResponse getCollectedFcgsInfo(T addp,NCCollectionItem<EXC_ulong> portps) throws JsonInvocationException, JsonInvocationRetryableException{
		String FUNCTION_NAME = "tpcc_xlsirget";
		String METHOD_NAME = "getCollectedSwitchInfo";
		
		logger.beginMethod(METHOD_NAME);
		checkLength(portps, 8);
		
		Long kind = null;
		try {
			// The kind argument comes from the runtime class of addp, so the caller picks the
			// collected data type by passing an instance of one of the registered classes.
			kind = informationTableIdMap.get(addp.getClass());
		} catch (Exception e) {}
		if (kind == null) {
            // An unregistered class reaches Assert.fail with the class name.
            Assert.fail("Invalid instance type:" + addp.getClass().getName());
        }

		NCForm requestForm = new NCNameForm(FUNCTION_NAME, addp, portps, new EXC_ulong(kind));
		try {
			JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationGet, requestForm);
			NCResponseBody rawResponse = (NCResponseBody) result.getBody(NCResponseBody.class);
			// The buffer is filled from lpParam1 before generateResponse runs, so addp may already
			// hold data when generateResponse then throws on a missing ulDKCResult.
			addp.populateResponse(rawResponse.getResponseBody().get("lpParam1"));	// lpParam1
			return generateResponse(result);
		} catch (JsonInvocationException jie) {
			return checkAndHandleException(jie);
		} finally {
			logger.endMethod(METHOD_NAME);
		}		
	}
	
	public NCResponse getPerformanceMonitorData(errx_cfmon_list_datt trs_buffp) throws JsonInvocationException, JsonInvocationRetryableException {		

		// Sent as a numeric function code through NewCommunicationFuncCodeGet instead of a
		// function name.
		Long FUNCTION_CODE = 0x8000_0185L;
		String METHOD_NAME = "getPerformanceMonitorData";

		logger.beginMethod(METHOD_NAME);

		NCForm requestForm = new NCCodeForm(FUNCTION_CODE, trs_buffp);
		try {
			JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationFuncCodeGet, requestForm);
			NCResponseBody rawResponse = (NCResponseBody) result.getBody(NCResponseBody.class);
			// Replies to code-based requests return the buffer under "lpParam", without an index.
			trs_buffp.populateResponse(rawResponse.getResponseBody().get("lpParam"));
			return generateResponse(result);
		} catch (JsonInvocationException jie) {
			return checkAndHandleException(jie);
		} finally {
			logger.endMethod(METHOD_NAME);
		}

	}
	
	/**
	 * GADペア情報取得
	 * <p>
	 * <ul>
	 * <li>リトライを含まない
	 * </ul>
	 * 
	 * @param pairdispp
	 * @return
	 * @throws JsonInvocationException
	 * @throws JsonInvocationRetryableException
	 */
	public NCResponse getGadPairList(qcst_pairdispt pairdispp) throws JsonInvocationException, JsonInvocationRetryableException {
		String METHOD_NAME = "getGadPairList";

		logger.beginMethod(METHOD_NAME);
		
		String FUNCTION_NAME = "qcsc_pdsp_sn";

		// The same structure is both the request argument and the destination for the lpParam1
		// data.
		NCForm requestForm = new NCNameForm(FUNCTION_NAME, pairdispp);
		try {
			JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationGet, requestForm);
			NCResponseBody rawResponse = (NCResponseBody) result.getBody(NCResponseBody.class);
			pairdispp.populateResponse(rawResponse.getResponseBody().get("lpParam1")); // lpParam1
			return generateResponse(result);
		} catch (JsonInvocationException jie) {
			return checkAndHandleException(jie);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	
	/**
	 * 差分数取得
	 * <p>
	 * <ul>
	 * <li>リトライを含まない
	 * </ul>
	 * 
	 * @param diffcntl
	 * @param ppdiffcntl
	 * @param vdevdiffcntl
	 * @return
	 * @throws JsonInvocationException
	 * @throws JsonInvocationRetryableException
	 */
	public NCResponse getDiffCount(EXC_pulong diffcntl,
									EXC_pulong ppdiffcntl,
									EXC_pulong vdevdiffcntl) throws JsonInvocationException, JsonInvocationRetryableException {
		String METHOD_NAME = "getDiffCount";
		String FUNCTION_NAME = "rcfr_gtdifcnt";

		logger.beginMethod(METHOD_NAME);
		// The three holders become arguments 1 to 3, and each is refilled from the lpParam field
		// with the matching number.
		NCForm requestForm = new NCNameForm(FUNCTION_NAME, diffcntl, ppdiffcntl, vdevdiffcntl);
		try {
			JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationGet, requestForm);
			NCResponseBody rawResponse = (NCResponseBody) result.getBody(NCResponseBody.class);
			diffcntl.populateResponse(rawResponse.getResponseBody().get("lpParam1")); // lpParam1
			ppdiffcntl.populateResponse(rawResponse.getResponseBody().get("lpParam2")); // lpParam2
			vdevdiffcntl.populateResponse(rawResponse.getResponseBody().get("lpParam3")); // lpParam3
			return generateResponse(result);
		} catch (JsonInvocationException jie) {
			return checkAndHandleException(jie);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	
	/**
	 * ボリューム情報取得
	 * <p>
	 * <ul>
	 * <li>リトライを含まない
	 * </ul>
	 * 
	 * @param vdkcLdev
	 * @return
	 * @throws JsonInvocationException
	 */
	public NCResponse getVdkcLdev(rcft_vdkcldevt vdkcLdev) throws JsonInvocationException {
		String METHOD_NAME = "getVdkcLdev";
		String FUNCTION_NAME = "rcfr_vdkcldv";

		logger.beginMethod(METHOD_NAME);
		// Single request with no retry loop, just like the other lookup methods.
		NCForm requestForm = new NCNameForm(FUNCTION_NAME, vdkcLdev);
		try {
			JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationGet, requestForm);
			NCResponseBody rawResponse = (NCResponseBody) result.getBody(NCResponseBody.class);
			vdkcLdev.populateResponse(rawResponse.getResponseBody().get("lpParam1")); // lpParam1
			return generateResponse(result);
		} catch (JsonInvocationException jie) {
			return checkAndHandleException(jie);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	
	/**
	 * (FC)ログイン情報取得
	 * <p>
	 * <ul>
	 * <li>リトライを含まない
	 * </ul>
	 * 
	 * @param hostloginp
	 * @return
	 * @throws JsonInvocationException
	 */
	public NCResponse getLoginWwnList(tpct_hostlogint hostloginp) throws JsonInvocationException {
		String METHOD_NAME = "getLoginWwnList";
		String FUNCTION_NAME = "tpcc_hostlogin";

		logger.beginMethod(METHOD_NAME);
		// Fills hostloginp from lpParam1; a controller error comes back in the response and is not
		// thrown.
		NCForm requestForm = new NCNameForm(FUNCTION_NAME, hostloginp);
		try {
			JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationGet, requestForm);
			NCResponseBody rawResponse = (NCResponseBody) result.getBody(NCResponseBody.class);
			hostloginp.populateResponse(rawResponse.getResponseBody().get("lpParam1")); // lpParam1
			return generateResponse(result);
		} catch (JsonInvocationException jie) {
			return checkAndHandleException(jie);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	
	/**
	 * (iSCSI)ログイン情報取得
	 * <p>
	 * <ul>
	 * <li>リトライを含まない
	 * </ul>
	 * 
	 * @param hostloginp
	 * @return
	 * @throws JsonInvocationException
	 */
	public NCResponse getLoginIscsiNameList(isdt_hostlogint hostloginp) throws JsonInvocationException {
		String METHOD_NAME = "getLoginIscsiNameList";
		String FUNCTION_NAME = "isdc_mt_hstlgin";

		logger.beginMethod(METHOD_NAME);
		// Differs from getLoginWwnList only in the function name and the structure type.
		NCForm requestForm = new NCNameForm(FUNCTION_NAME, hostloginp);
		try {
			JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationGet, requestForm);
			NCResponseBody rawResponse = (NCResponseBody) result.getBody(NCResponseBody.class);
			hostloginp.populateResponse(rawResponse.getResponseBody().get("lpParam1")); // lpParam1
			return generateResponse(result);
		} catch (JsonInvocationException jie) {
			return checkAndHandleException(jie);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	
	/** リソースグループ情報テーブルID列挙型 */
	private enum ResourceGroupInfoTable{
		/**
		 * Declaration order sets the order of requests in getResourceGroupInfo, because that
		 * method iterates values(). Each ID string is converted by EXC_ushort.createInstance into
		 * the reftbls header field.
		 */
		RCF_RSGRSCRF_LDVVDV("0060"),
		RCF_RSGRSCRF_PRTHG("0018"),
		RCF_RSGRSCRF_FBGR("0004");
		private String tableId;
		private ResourceGroupInfoTable(String tableId){
			this.tableId = tableId;
		}
		String getTableId(){
			return this.tableId;
		}
	}
	
	/**
	 * リソースグループ情報取得
	 * <p>
	 * <ul>
	 * <li>リトライを含まない
	 * </ul>
	 * 
	 * @param dau
	 * @param model
	 * @return
	 * @throws JsonInvocationException
	 * @throws JsonInvocationRetryableException
	 * @throws InvocationTargetException 
	 * @throws com.elbelio.hscs.focus.rip.fw.rest.base.RestException 
	 */
	public NCResponse getResourceGroupInfo(rcft_rsgrscrefdau dau, StorageModel model) throws JsonInvocationException, JsonInvocationRetryableException, InvocationTargetException, RestException{
		String FUNCTION_NAME = "rcfr_rsgrscref";
		String METHOD_NAME = "getResourceGroupInfo";

		logger.beginMethod(METHOD_NAME);
		try{
			// The header is built from the model's constants and initialized once. It is then
			// reused across all table requests, with only reftbls replaced on each pass.
			rcft_rsgrscrefhdt rsgrscrefhd = new rcft_rsgrscrefhdt(NCCommonModelConstants.getConstants(model));
			rsgrscrefhd.initialize();
			
			NCResponse ret = null;
			for(ResourceGroupInfoTable table : ResourceGroupInfoTable.values()){
				NCForm requestForm = null;
				NCStructItem targetStruct = null;
				// Chooses which member of dau receives this table's data. The default branch is
				// not reachable because every constant has a case.
				switch(table){
				case RCF_RSGRSCRF_LDVVDV: 
					targetStruct = dau.ldevvdevr;
					break;
				case RCF_RSGRSCRF_PRTHG: 
					targetStruct = dau.ptrhsgr;
					break;
				case RCF_RSGRSCRF_FBGR:
					targetStruct = dau.vdvfbgrr;
					break;
				default: break;
				}
				rsgrscrefhd.reftbls = EXC_ushort.createInstance(table.getTableId());
				requestForm = new NCNameForm(FUNCTION_NAME, rsgrscrefhd, targetStruct);
				JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationGet, requestForm);
				NCResponseBody rawResponse = (NCResponseBody) result.getBody(NCResponseBody.class);
				// The return codes are checked before anything is copied. The first nonzero DKC
				// code stops the loop and is returned, and structures for the remaining tables
				// stay untouched.
				ret = generateResponse(result);
				if(ret.getDkcReturnCode() != 0){
					break;
				}
				// The header is refilled from lpParam1, so the next request carries the header as
				// the controller last returned it.
				rsgrscrefhd.populateResponse(rawResponse.getResponseBody().get("lpParam1")); // lpParam1
				targetStruct.populateResponse(rawResponse.getResponseBody().get("lpParam2")); // lpParam2
			}
			// Holds the response of the last request made, which is the last table's response when
			// all succeed.
			return ret;
		}catch (JsonInvocationException jie) {
			// A JsonInvocationException on any table ends the loop; checkAndHandleException may
			// still return it as a response.
			return checkAndHandleException(jie);
		}finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	
	public <T extends AbstractNCBinaryHandle> NCResponse readConfigurationTable(T targetTable) throws JsonInvocationException, JsonInvocationRetryableException {
		
		// Index 0 is the first row for indexed tables; getTableId ignores it for tables whose row
		// count is 0.
		return readConfigurationTable(targetTable, 0L);
		
	}
	
	/**
	 * 各種テーブル情報取得
	 * 取得中に構成定義バージョンが変化した場合、最大3回まで再読込する
	 * 
	 * @param targetTable
	 * @param index
	 * @return
	 * @throws JsonInvocationException
	 * @throws JsonInvocationRetryableException
	 */
	public <T extends AbstractNCBinaryHandle> NCResponse readConfigurationTable(T targetTable, Long index) throws JsonInvocationException, JsonInvocationRetryableException {
		
		String METHOD_NAME = "readConfigurationTable";
		
		logger.beginMethod(METHOD_NAME, targetTable.getClass(), index);

		try {
			
			// テーブルIDの取得(このエラーに対してはリトライを行わない)
			Long tableId = getTableId(targetTable.getClass(), index);
			
			@SuppressWarnings("unchecked")
			T targetTmp = (T)targetTable.getClass().getConstructor().newInstance();
			// Reads alternate between the caller's table and the scratch copy, so each retry can
			// compare the newest read with the previous one.
			AbstractNCBinaryHandle[] tableArray = {targetTable, targetTmp};
			int tableIndex = 0;
			NCResponse result = null;
			boolean fRetryOver = true;
			
			// 前Version取得
			long beforeVersion = readConfTableVersion();
			
			// 最大3回まで再実行する。
			// ただし、読込前後のバージョンが一致した場合と、構成定義が変化なく
			// バージョンだけが不一致な場合はすぐにリターンする。
			for(int cnt = 0; cnt < MAX_RETRY_COUNT; cnt++){
				
				// 取り敢えず構成定義を取得
				result = readConfTable(tableArray[tableIndex], tableId);
				
				// 後Version取得
				long afterVersion = readConfTableVersion();
				
				// Matching versions before and after the read mean the buffer just filled is
				// consistent. If that buffer is the scratch copy, its bytes are copied into the
				// caller's table.
				if(beforeVersion == afterVersion){
					// バージョンが一致した場合は取得結果を採用してリターン
					fRetryOver = false;
					// retry配列の新しい方にデータがある場合は上書き
					if(tableIndex == 1){
						targetTable.fromBinaryString(targetTmp.toBinaryString());
					}
					break;
				}
				
				// Versions differ but both reads are byte-identical, so the caller's table is
				// kept. On the first attempt the scratch copy has not been read yet, so this
				// comparison is made against a fresh, unread instance.
				if(targetTable.toBinaryString().equals(targetTmp.toBinaryString())){
					// バージョンが不一致な場合は、構成定義にも差異があるかチェックし、
					// 差異がなければ何もしない
					fRetryOver = false;
					break;
				}
				// The next attempt is checked against the version seen after this read. The other
				// buffer is reset and receives the next read, so the previous read stays available
				// for comparison.
				beforeVersion = afterVersion;
				tableIndex = 1 - tableIndex;
				tableArray[tableIndex].initialize();
			}
			// Every attempt saw a version change and differing data. Trace: the first read goes
			// into the caller's table, the second into the scratch copy, and the third back into
			// the caller's table, all unstable.
			if(fRetryOver){
	            // Wrapped as retryable so the caller can repeat the whole read later.
	            JsonInvocationException ex = new JsonInvocationException(RipMessage.get().DMN_EXT_RMI_CONFLICT_OF_PROCESS_IS_OCCURRED());
	            throw new JsonInvocationRetryableException(ex);
	        }
			return result;
		} catch (JsonInvocationException e) {
			throw e;
		} catch (Exception e) {
			// Any other exception, such as a reflection failure, is reported as an unexpected
			// error with its cause attached.
			throw new JsonInvocationException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	
	public <T extends AbstractNCBinaryHandle> NCResponse readPartialConfigurationTable(T targetTable, Long index, String fieldName) throws JsonInvocationException, JsonInvocationRetryableException{
		String METHOD_NAME = "readPartialConfigurationTable";
		
		logger.beginMethod(METHOD_NAME, targetTable.getClass(), index, fieldName);

		try {
			
			// テーブルIDの取得(このエラーに対してはリトライを行わない)
			Long tableId = getTableId(targetTable.getClass(), index);
			
			// getField resolves only public fields. The name is checked before any request, so a
			// wrong name fails without contacting the controller.
			Field field = getTableField(targetTable.getClass(), fieldName);	// フィールドチェックは強制
			
			@SuppressWarnings("unchecked")
			T targetTmp = (T)targetTable.getClass().getConstructor().newInstance();
			AbstractNCBinaryHandle[] tableArray = {targetTable, targetTmp};
			int tableIndex = 0;
			NCResponse result = null;
			boolean fRetryOver = true;
			
			// 前Version取得
			long beforeVersion = readConfTableVersion();
			
			// 最大3回まで再実行する。
			// ただし、読込前後のバージョンが一致した場合と、検査対象領域が変化なく
			// バージョンだけが不一致な場合はすぐにリターンする。
			for(int cnt = 0; cnt < MAX_RETRY_COUNT; cnt++){
				
				// 取り敢えず構成定義を取得
				result = readConfTable(tableArray[tableIndex], tableId);
				
				// 後Version取得
				long afterVersion = readConfTableVersion();
				
				if(beforeVersion == afterVersion){
					// バージョンが一致した場合は取得結果を採用してリターン
					fRetryOver = false;
					// retry配列の新しい方にデータがある場合は上書き
					if(tableIndex == 1){
						targetTable.fromBinaryString(targetTmp.toBinaryString());
					}
					break;
				}
				
				// バージョンが不一致な場合は、検査対象領域に差異があるかチェックし、
				// 差異がなければ何もしない
				AbstractNCBinaryHandle src = (AbstractNCBinaryHandle)field.get(targetTable);
				AbstractNCBinaryHandle dst = (AbstractNCBinaryHandle)field.get(targetTmp);
				
				// The comparison is skipped if the scratch copy's field is null, and the loop
				// moves on to another attempt.
				if((dst != null) && src.toBinaryString().equals(dst.toBinaryString())){
					fRetryOver = false;
					break;
				}
				beforeVersion = afterVersion;
				tableIndex = 1 - tableIndex;
				tableArray[tableIndex].initialize();
			}
			if(fRetryOver){
	            JsonInvocationException ex = new JsonInvocationException(RipMessage.get().DMN_EXT_RMI_CONFLICT_OF_PROCESS_IS_OCCURRED());
	            throw new JsonInvocationRetryableException(ex);
	        }
			return result;
		} catch (JsonInvocationException e) {
			throw e;
		} catch (Exception e) {
			throw new JsonInvocationException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * 各種テーブル情報取得
	 * バージョンチェック・再実行を行わずに構成定義テーブルを1回だけ読み込む
	 * 
	 * @param targetTable
	 * @param index
	 * @return
	 * @throws JsonInvocationException
	 */
	public <T extends AbstractNCBinaryHandle> NCResponse readConfigurationTableNoCheck(T targetTable, Long index) throws JsonInvocationException {
		
		String METHOD_NAME = "readConfigurationTableNoCheck";
		
		logger.beginMethod(METHOD_NAME, targetTable.getClass(), index);

		try {
			// テーブルIDの取得
			Long tableId = getTableId(targetTable.getClass(), index);
			
			// A single read with no version bracket. The DKC return code is left in the response
			// for the caller to check.
			return readConfTable(targetTable, tableId);

		} catch (JsonInvocationException e) {
			throw e;
		} catch (Exception e) {
			throw new JsonInvocationException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	
	/**
	 * 構成定義バージョン情報取得
	 * 
	 * @param versionInfo
	 * @return
	 * @throws JsonInvocationException
	 */
	public NCResponse readConfigurationTableVersion(rcft_cfrevt versionInfo) throws JsonInvocationException, JsonInvocationRetryableException {
		
		String METHOD_NAME = "readConfigurationTableVersion";
		
		logger.beginMethod(METHOD_NAME);

		try {
			// The version table has row count 0, so the index passed here is not used.
			Long tableId = getTableId(rcft_cfrevt.class, 0L);
			
			return readConfTable(versionInfo, tableId);
			
		} catch (JsonInvocationException e) {
			throw e;
		} catch (Exception e) {
			throw new JsonInvocationException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	
	/**
	 * 構成定義バージョン取得
	 * 
	 * @return Version
	 * @throws JsonInvocationException
	 */
	private long readConfTableVersion() throws JsonInvocationException {
		
		String METHOD_NAME = "readConfTableVersion";
		
		logger.beginMethod(METHOD_NAME);
		
		long result = 0L;

		try {
			// A fresh version structure is used for each call, so values from earlier reads cannot
			// leak into this one.
			rcft_cfrevt versionInfo = new rcft_cfrevt();
			versionInfo.initialize();
			// A nonzero DKC code throws here, so a failed read never yields a version of 0 that
			// could wrongly match another read.
			checkDkcReturnCodeReadConfigurationTable(readConfigurationTableVersion(versionInfo));
			result = versionInfo.upcntl.getValue();
			return result;
		} catch (JsonInvocationException e) {
			throw e;
		} catch (Exception e) {
			throw new JsonInvocationException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
		} finally {
			// Logs 0 as the result if the read failed.
			logger.endMethod(METHOD_NAME, result);
		}
	}

	/**
	 * 構成定義読込内部関数
	 * 
	 * @param targetTable
	 * @param tableId
	 * @return
	 * @throws JsonInvocationException
	 * @throws JsonInvocationRetryableException
	 */
	private <T extends AbstractNCBinaryHandle> NCResponse readConfTable(T targetTable, Long tableId) throws JsonInvocationException, JsonInvocationRetryableException {
		final String METHOD_NAME = "readConfTable";
		// Function arguments go in a fixed order: read/write flag, lock flag, table count, table
		// ID, and table handle. The reply returns the table data under lpParam5, which matches the
		// handle's fifth position.
		final String FUNCTION_NAME = "rcfm_cnfrw";
		final long rwFlag = 0x8000_0000L;
		final long lockFlag = 0L;
		final long tableCount = 1L;
		
		logger.beginMethod(METHOD_NAME, targetTable.getClass(), tableId);
		
		NCForm requestForm = new NCNameForm(FUNCTION_NAME,
				new EXC_ulong(rwFlag), // ulReadWriteFlag
				new EXC_ulong(lockFlag), // ulLockFlag
				new EXC_ulong(tableCount), // TablePattern
				new EXC_pulong(tableId), // ulTableID
				targetTable // HTable
			);

		try {
			JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationGet, requestForm);
			NCResponseBody rawResponse = (NCResponseBody) result.getBody(NCResponseBody.class);
			// The table is filled before the return codes are evaluated.
			targetTable.populateResponse(rawResponse.getResponseBody().get("lpParam5"));	// lpParam5
			return generateResponse(result);
		} catch (JsonInvocationException jie) {
			// A controller error with a ulDKCResult returns as a response; callers such as
			// readConfTableVersion must check the DKC code themselves.
			return checkAndHandleException(jie);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * addConfigurationTableId
	 * 
	 * 構成定義情報のテーブルコードとデータ数をマップに追加する
	 * 
	 * @param map The target map.
	 * @param clazz The target class.
	 * @param id The structure table ID.
	 * @param cnt the row count (0 if the table has no index).
	 */
	private static void addConfigurationTableId(Map<Class<? extends NCStructItem>, long[]> map, Class<? extends NCStructItem> clazz, long id, long cnt){
		// Stores the code and the row count together; getTableId reads them as value[0] and
		// value[1].
		map.put(clazz, new long[] {id, cnt});
	}
	
	/**
	 * 構成定義テーブルのテーブルコードを取得
	 * @param clazz
	 * @param index
	 * @return テーブルコード
	 */
	private long getTableId(Class<?> clazz, long index) {
        long[] value = CONFIGURATION_TABLE_MAP.get(clazz);
        
        if (value == null) {
            // An unregistered class fails with its name, before any request is built.
            throw Assert.fail("Invalid instance type:" + clazz.getName());
        }
        
        long tableId = value[0];
        long tableCnt = value[1];
        
        if (tableCnt != 0) {
        	// A negative index is rejected too. For count 0x20 the message shows the range
        	// (0..31).
        	if (index < 0 || index >= tableCnt) {
    			throw Assert.fail("Invalid index:"+ index + " (0.." + (tableCnt - 1) + ")");
    		}
        	// Combined by OR, not addition, so an index only sets low bits on top of the stored
        	// code.
        	tableId |= index;
        }
        
		return tableId;
	}

	/**
	 * 構成定義テーブルから特定のフィールドを取得します。
	 * 
	 * @param clazz
	 * @param fieldName
	 * @return フィールド
	 */
	private Field getTableField(Class<?> clazz, String fieldName) {
		try {
			// Inherited public fields are found too; a missing or inaccessible field becomes an
			// Assert failure that names the class.
			return clazz.getField(fieldName);
		} catch (NoSuchFieldException | SecurityException e) {
			throw Assert.fail("Invalid field name:" + fieldName + " in " + clazz.getName());
		}
	}

	/* (非 Javadoc)
	 * @see java.lang.AutoCloseable#close()
	 */
	@Override
	public void close() throws JsonInvocationException {
		if (jsonClient != null) {
			// Releases the client created in the constructor; nothing in this class recreates it.
			jsonClient.close();
		}
		
	}
	
	/**
	 * DKC戻り値の正常系チェック
	 * DKC戻り値＝0で正常。それ以外は例外を送出する
	 * 
	 * @param ncResponse
	 * @throws JsonInvocationException
	 */
	private static void checkDkcReturnCodeReadConfigurationTable(NCResponse ncResponse) throws JsonInvocationException {
		// A null response goes to Assert.fail; a DKC code of 0 passes silently.
		if (ncResponse == null) {
			Assert.fail();
		}else if(0 != ncResponse.getDkcReturnCode()){
			// コントローラエラー
			if(14654 == ncResponse.getDkcReturnCode()){
				throw new JsonInvocationException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
			}else{
				throw new JsonInvocationException(RipMessage.get().REST_NC_DKC_PROCESS_ERROR());
			}
		}
	}

	/**
	 * executeReadConfigurationTable
	 * @param client The instance of NewCommunicationClient.
	 * @param targetTable The target table.
	 * @throws JsonInvocationException
	 * @throws InvocationTargetException 
	 * @throws JsonInvocationRetryableException 
	 */
	public static <T extends AbstractNCBinaryHandle> void executeReadConfigurationTable(NewCommunicationClient client, T targetTable) throws JsonInvocationException, InvocationTargetException, JsonInvocationRetryableException {
		//Execute
		targetTable.initialize();
		// Resets the table before reading it with index 0, then turns any nonzero DKC code into an
		// exception.
		checkDkcReturnCodeReadConfigurationTable(client.readConfigurationTable(targetTable));
	}
	
	public static <T extends AbstractNCBinaryHandle> void executeReadPartialConfigurationTable(NewCommunicationClient client, T targetTable, String fieldName) throws JsonInvocationException, InvocationTargetException, JsonInvocationRetryableException{
		// Same steps as executeReadConfigurationTable, but only the named field is compared when a
		// version change is seen.
		targetTable.initialize();
		checkDkcReturnCodeReadConfigurationTable(client.readPartialConfigurationTable(targetTable, 0L, fieldName));
	}

	/**
	 * 容量合計取得
	 * <p>
	 * <ul>
	 * <li>リトライを含まない
	 * </ul>
	 * 
	 * @param chnparmp
	 * @return
	 * @throws JsonInvocationException
	 * @throws JsonInvocationRetryableException
	 */

	public NCResponse getTotalCapacity(rcxt_cmd_tblt chnparmp) throws JsonInvocationException, JsonInvocationRetryableException{

		// Uses the code-based form, like getPerformanceMonitorData; the result buffer comes back
		// under "lpParam".
		Long FUNCTION_CODE = 0x8000_00A3L;
		String METHOD_NAME = "getTotalCapacity";

		logger.beginMethod(METHOD_NAME);

		NCForm requestForm = new NCCodeForm(FUNCTION_CODE, chnparmp);
		try {
			JsonBody<?> result = jsonClient.execute(JsonInterface.NewCommunicationFuncCodeGet, requestForm);
			NCResponseBody rawResponse = (NCResponseBody) result.getBody(NCResponseBody.class);
			// chnparmp is sent as the request and also refilled with the controller's data.
			chnparmp.populateResponse(rawResponse.getResponseBody().get("lpParam"));
			return generateResponse(result);
		} catch (JsonInvocationException jie) {
			return checkAndHandleException(jie);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

}
