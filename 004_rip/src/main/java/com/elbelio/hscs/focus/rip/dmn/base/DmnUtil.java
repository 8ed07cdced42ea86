/*
 * Groups static helpers for reaching RAID Manager on a storage system: opening channels through
 * the context's RAID Manager controller, string encryption, reading property files, running local
 * commands, and sending RAID Manager CLI commands over the storage's REST interface in cipher
 * mode. In executeCipher, the request body is built from the RaidManagerCli and POSTed to
 * "private-rmclis". The reply goes through convertRestClientResultToProcessResult, which hands
 * each stdout line to RaidComUtil.handle. The local-pair cipher methods DELETE and POST entries on
 * "private-remote-rest-instances" through a client from createClientForCipher. The only shared
 * state is the static logger.
 */
package com.elbelio.hscs.focus.rip.dmn.base;

import com.elbelio.hscs.focus.rip.rest.base.cipherproxy.CipherProxyUtils;
import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerCli;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.CmdAlias;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.ConvertedRaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.RaidComUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.RetIndexAlias;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.RetValueAlias;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.ObjectRestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClientResult;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRemoteRestInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRmCli;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.objectid.RestRemoteRestInstanceObjectIdModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.objectid.RestRmCliObjectIdModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.query.RestRemoteRestInstanceQuery;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.query.RestRmCliQueryModel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.Pair;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliAnalyzeException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliExecutor;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICli;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang.mutable.MutableBoolean;

import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcSecureUty;

/**
 * Holds only static methods; each REST helper builds a fresh RestClient per call from
 * RestConfigHolder settings and the caller's Authentication, so no connection or session is kept
 * between calls.
 */
public class DmnUtil {

    // -----------------------------------------------------
    // Member
    // -----------------------------------------------------
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DmnUtil.class);
    
    private static final String DELIMITER = " ";
    
    // -----------------------------------------------------
    // Static Method
    // -----------------------------------------------------
    public static LocalPairChannel openLocalPairChannel(RipManagerContext context, LocalPairInstanceDef def,
        Authentication auth) throws RipException
    {
        // Like the other open* methods, this adds nothing of its own and only forwards to the
        // RaidManagerCtrl held by the given context, so channel lifetime and errors are decided
        // there.
        return context.getRaidManagerCtrl().openLocalPairChannel(def, auth);
    }

    public static IChannel openGeneralChannel(RipManagerContext context, Authentication auth) throws RipException {
        return context.getRaidManagerCtrl().openGeneralChannel(auth);
    }

    public static IChannel openVdkcGeneralChannel(RipManagerContext context, int vdkcSerialNumber, Authentication auth,
        String virtualStorageTypeId) throws RipException
    {
        return context.getRaidManagerCtrl().openVdkcGeneralChannel(vdkcSerialNumber, auth, virtualStorageTypeId);
    }

    public static RemotePairChannel openRemotePairChannel(RipManagerContext context, RemotePairInstanceDef def,
        Authentication selfAuth, Credential remoteCredit, String remoteRestIpAdress, boolean isCipherMode) 
        throws RipException
    {
        // The boolean is passed through untouched, so whether the remote channel uses cipher mode
        // is chosen by the caller, not here.
        return context.getRaidManagerCtrl().openRemotePairChannel(def, selfAuth, remoteCredit, remoteRestIpAdress, isCipherMode);
    }
    
    public static String encryptString(String plainText) {
        // Delegates to SJcSecureUty; nothing is checked or caught here.
        return SJcSecureUty.encryptStrToStr(plainText);
    }

    public static String decryptString(String cipherText) {
        // Delegates to SJcSecureUty; any failure comes straight from that library.
        return SJcSecureUty.decryptStrToStr(cipherText);
    }
    
    public static String getPropertyInfoForSVP(String fileName, String propertyKey) throws RipException {
        final String METHOD_NAME = "getPropertyInfoForSVP";
        
        File supervisorDir = CommonEnvironmentHolder.getInstance().getEnv().getSupervisorDir();
        // The file is looked up as supervisorDir/SVP_PROP_PATH/fileName, so fileName may itself
        // hold subdirectories relative to that folder.
        File PropertyFile = new File(supervisorDir, StorageConstants.SVP_PROP_PATH + File.separator + fileName);
        
        try (FileInputStream in = new FileInputStream(PropertyFile)){
            Properties prop = new Properties();
            prop.load(in);
            in.close();

            String property = prop.getProperty(propertyKey);
            // A key that is missing from the file is treated as an error rather than returned as
            // null, so callers always get a non-null value or an exception.
            if (property == null) {
                logger.put(METHOD_NAME,
                        RipMessage.get().TRACE_MAINTENANCE_ERROR(propertyKey + " = null"));
                throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
            }
            return property;
        } catch (RestException e) {
            throw e;
        }catch (Throwable t) {
            String stackTrace = ExceptionUtils.getFullStackTrace(t);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), t);
        }

    }
    
    public static String getDkcmanProperties(String key) throws IOException {
        //アクセス先のenv.propertiesのパス
        String sEnvPath = SJcEnvUty.getCmnBasePath() +  "dkcman/cnf/env.properties";

        try (FileInputStream StreamEnv = new FileInputStream(sEnvPath)){
            //プロパティ読み込み
            Properties PrptEnv = new Properties();
            PrptEnv.load(StreamEnv);

            //指定キーの値の取得
            String Ip = PrptEnv.getProperty(key);

            // Properties.getProperty returns null for an absent key, so unlike
            // getPropertyInfoForSVP this method hands null back to the caller instead of failing.
            return Ip;
        } catch (IOException ExcptIp) {
            throw ExcptIp;
        }
    }
    
    public static ProcessResult execCommand(List<String> commandLine, RaidManagerEnv env) throws ProcessInvocationException {
        // Collects every output line the executor reports; the anonymous parser below appends into
        // it, which works because the builder is effectively final.
        StringBuilder builder = new StringBuilder();
        ProcessResult result = CliExecutor.execute(new ICli() {
            @Override
            public int getTimeout() {
                // Timeout and encoding come from the RaidManagerEnv; the working directory and
                // extra environment variables are left as null for CliExecutor to handle.
                return env.getExecMaxTime();
            }

            @Override
            public String getEncoding() {
                return env.getExeEncoding();
            }

            @Override
            public File getDir() {
                return null;
            }

            @Override
            public List<String> getCommandLines() {
                return commandLine;
            }

            @Override
            public Map<String, String> getAdditionalEnvs() {
                return null;
            }
        }, new ICliLineParser() {
            // Uses the platform line separator from commons-lang, so the collected text matches
            // the local OS line endings.
            String crlf = SystemUtils.LINE_SEPARATOR;

            @Override
            public void handle(String line, int lineNumber) throws RipException {
                builder.append(line).append(crlf);
            }
        }, false);
        // The collected output is kept only for a failing run; for example, return value 1 with
        // lines "a" and "b" on Linux gives the error message "a\nb\n". A zero return value leaves
        // the error message untouched.
        if (result.getReturnValue() != 0) {
            result.setErrorMessage(builder.toString());
        }

        return result;
    }
    
    
    public static ProcessResult executeCipher(RaidManagerCli<?> rm, ICliLineParser parser, String[] userInput,
            int[] acceptableReturnValues, Authentication auth, Pair<CmdAlias, List<String>> commandLines, 
            boolean isConvertSucceeded, boolean isDebugMode) throws RipException {
        // レスポンス
        ProcessResult response = null;

        ObjectRestClient<RestRmCli, RestRmCliQueryModel, RestRmCliObjectIdModel> restClientForCLI = null;

        // restClientの作成
        final boolean isSecure = RestConfigHolder.getConfig().getRestEnv().isSecure();
        final String contextPath = RestConfigHolder.getConfig().getRestEnv().getContextPath();
        final String restVersion = RestConfigHolder.getConfig().getRestEnv().getRestVersion();
        final String svpIp = auth.getStorage().getSvpIp();
        final int svpPort = isSecure ? 443 : 80;
        RestClient restClient = new RestClient(isSecure, svpIp, svpPort, contextPath);
        // Cipher mode is switched on before the credentials are set; the device id, user id and
        // password all come from the caller's Authentication.
        restClient.setCipherMode(true);
        // 認証情報・REST Version設定
        restClient.setAuthentication(auth.getStorage().getDevId(), auth.getUserId(), auth.getUserPassword());
        // Wraps the client for the "private-rmclis" resource, typed with the CLI body, query and
        // object-id models used below.
        restClientForCLI = new ObjectRestClient<>(restClient, "private-rmclis", RestRmCli.class,
                RestRmCliQueryModel.class, RestRmCliObjectIdModel.class);
        restClient.setVersion(restVersion);

        // ボディの作成
        RestRmCli requestBody = new RestRmCli();

        // コマンド設定
        requestBody.setCommandName(rm.getCommandName());
        List<String> commandParamList = new ArrayList<>();
        // Flattens every value array of the command map, in the map's iteration order, into one
        // parameter list. Any token starting with "-I" is dropped, because the instance id travels
        // in its own body field; for example {["-g","grp"], ["-I3"]} becomes ["-g","grp"].
        for (Object[] commands : rm.getCommandMap().values()) {
            for (Object command : commands) {
                if (command.toString().startsWith("-I")) { // -Iコマンドは除外
                    continue;
                }

                commandParamList.add(command.toString());
            }
        }
        // Turns the list into a String array of the same length for the body's commandParam field.
        String[] commandParam = Arrays.asList(commandParamList.toArray())
                .toArray(new String[commandParamList.toArray().length]);
        requestBody.setCommandParam(commandParam);
        // コマンド種別設定
        requestBody.setType(rm.getType());
        // 戻り値設定
        requestBody.setAcceptableReturnValues(acceptableReturnValues);
        // 標準入力設定
        requestBody.setUserInput(userInput);

        // RaidManger情報
        requestBody.setCopyGroupName(rm.getCopyGroupName());
        // The group, pair and device group names are copied as is; null values are passed on
        // without any check here.
        requestBody.setCopyPairName(rm.getCopyPairName());
        requestBody.setIsLocalGroup(rm.isLocalGroup());
        requestBody.setLocalDeviceGroupName(rm.getLocalDeviceGroupName());
        requestBody.setRemoteDeviceGroupName(rm.getRemoteDeviceGroupName());
        // インスタンスID
        requestBody.setInstanceId(rm.getInstanceId());

        // 構成ストレージ設定
        StorageEntity remoteStorage = rm.getRemoteStorage();
        // Remote REST address fields are set only when a remote storage is present. For the R800
        // series the SVP IP is sent; for any other series the storage's REST IP is used. Both
        // cases send the storage's REST port as a string.
        if (remoteStorage != null) {
            if (remoteStorage.getModel().getSeries() == StorageSeries.R800) {
                requestBody.setRemoteRestIp(remoteStorage.getSvpIp());
                requestBody.setRemoteRestPort(String.valueOf(remoteStorage.getRestPort()));
            } else {
                requestBody.setRemoteRestIp(remoteStorage.getRestIp());
                requestBody.setRemoteRestPort(String.valueOf(remoteStorage.getRestPort()));
            }

            requestBody.setRemoteStorage(remoteStorage.getDevId());
        }

        // クエリの作成
        RestRequest req = new RestRequest();
        RestRmCliQueryModel query = new RestRmCliQueryModel();
        // Only the first element of the VDKC serial number array is sent, as the
        // virtualSerialNumber query value; a null array leaves the query empty.
        if (rm.getVdkcSerialNumber() != null) {
            query.setVirtualSerialNumber(String.valueOf(rm.getVdkcSerialNumber()[0]));
        }
        req.setQuery(query);

        RestClientResult<RestRmCli> result = null;
        
        // Synchronous POST; REST failures propagate as exceptions and no ProcessResult is built
        // for them.
        result = restClientForCLI.postSyncObject(requestBody, req);

        // The output is treated as converted raidcom only when rm is a ConvertedRaidCom and the
        // caller reports that the conversion succeeded; either condition alone leaves it false.
        boolean isConvertedRaidcom = false;
        if (rm instanceof ConvertedRaidCom) {
            if(isConvertSucceeded) {
                // RaidComConvertに変換済みのため
                isConvertedRaidcom = true;
            }
        }
        
        // A non-null commandLines makes the converter cast rm to ConvertedRaidCom, so callers must
        // pair the two; a mismatch surfaces as a CliAnalyzeException.
        response = convertRestClientResultToProcessResult(result, parser, isConvertedRaidcom, rm, commandLines, isDebugMode);

        return response;
    }

    
    /**
     * リモートペアの暗号化後のチャネルを閉じる。
     * @param remotePairInstance
     * @param selfAuth
     * @param remoteCredit
     * @throws RipException 
     */
    public static void closeRemotePairChannelCipher(RemotePairInstance remotePairInstance, Authentication selfAuth,
            Credential remoteCredit) throws RipException {

        // Builds its client inline with the same settings as createClientForCipher, addressing the
        // SVP of the local (self) storage rather than the remote one.
        ObjectRestClient<RestRemoteRestInstance, RestRemoteRestInstanceQuery, RestRemoteRestInstanceObjectIdModel> restClientForInstance = null;

        // restClientの作成
        final String contextPath = RestConfigHolder.getConfig().getRestEnv().getContextPath();
        final String restVersion = RestConfigHolder.getConfig().getRestEnv().getRestVersion();

        String ip = selfAuth.getStorage().getSvpIp();
        final boolean isSecure = RestConfigHolder.getConfig().getRestEnv().isSecure();
        final int svpPort = isSecure ? 443 : 80;
        RestClient restClient = new RestClient(isSecure, ip, svpPort, contextPath);

        restClient.setCipherMode(true);
        restClient.setAuthentication(selfAuth.getStorage().getDevId(), selfAuth.getUserId(), selfAuth.getUserPassword());
        restClient.setVersion(restVersion);
        
        restClient.setAuthentication(selfAuth.getStorage().getDevId(), selfAuth.getUserId(), selfAuth.getUserPassword());
        restClientForInstance = new ObjectRestClient<>(restClient, "private-remote-rest-instances",
                RestRemoteRestInstance.class, RestRemoteRestInstanceQuery.class,
                RestRemoteRestInstanceObjectIdModel.class);

        RestRemoteRestInstance remoteRestInstance = new RestRemoteRestInstance();
        // The body names the self storage's device id as remoteStorage and carries the self
        // instance id as primaryInstanceNumber; the same id is also used as the object id of the
        // DELETE below.
        remoteRestInstance.setRemoteStorage(selfAuth.getStorage().getDevId());
        remoteRestInstance.setPrimaryInstanceNumber(String.valueOf(remotePairInstance.getSelfInstance().getInstanceId()));
        
        RestRemoteRestInstanceQuery remoteRestInstanceQuery = new RestRemoteRestInstanceQuery();
        RestRequest deleteRequest = new RestRequest();
        deleteRequest.setQuery(remoteRestInstanceQuery);

        RestRemoteRestInstanceObjectIdModel restRemoteRestInstanceObjectId = new RestRemoteRestInstanceObjectIdModel();
        restRemoteRestInstanceObjectId.setInstanceNumber(remotePairInstance.getSelfInstance().getInstanceId());
        
        // The DELETE sends an object id, a body and an empty query together; any REST error
        // propagates to the caller.
        restClientForInstance.deleteSyncObject(restRemoteRestInstanceObjectId, remoteRestInstance, deleteRequest);
    }
    
    
    public static void restartLocalPairChannelCipher(LocalPairInstanceDef def, Authentication auth,
            RaidManagerInstance primaryInstance, RaidManagerInstance secondaryInstance, 
            String replicationType) throws RipException {

        // Close must run before start: the old instance entry is deleted first, then a new one is
        // POSTed with the same definition. If the close throws, start is never tried.
        closeLocalPairChannelCipher(def, auth, primaryInstance, secondaryInstance, replicationType);
        startLocalPairChannelCipher(def, auth, primaryInstance, secondaryInstance, replicationType);
    }
    
    public static void closeLocalPairChannelCipher(LocalPairInstanceDef def, Authentication auth,
            RaidManagerInstance primaryInstance, RaidManagerInstance secondaryInstance, 
            String replicationType) throws RipException {
        
        // The DELETE body carries the pair definition plus fixed values: no consistency group,
        // group id 0, quick mode and auto split off, and copy pace 1.
        ObjectRestClient<RestRemoteRestInstance, RestRemoteRestInstanceQuery, RestRemoteRestInstanceObjectIdModel> restClientForInstance = createClientForCipher(auth);

        RestRemoteRestInstance remoteRestInstance = new RestRemoteRestInstance();
        remoteRestInstance.setReplicationType(replicationType);
        remoteRestInstance.setCopyGroupName(def.getCopyGroupName());
        remoteRestInstance.setPrimaryDeviceGroupName(def.getPrimaryDeviceGroupName());
        remoteRestInstance.setSecondaryDeviceGroupName(def.getSecondaryDeviceGroupName());
        remoteRestInstance.setIsConsistencyGroup(false);
        remoteRestInstance.setConsistencyGroupId(0);
        remoteRestInstance.setQuickMode(false);
        remoteRestInstance.setAutoSplit(false);
        remoteRestInstance.setCopyPace(1);
        
        RestRemoteRestInstanceQuery remoteRestInstanceQuery = new RestRemoteRestInstanceQuery();
        RestRequest deleteRequest = new RestRequest();
        deleteRequest.setQuery(remoteRestInstanceQuery);

        RestRemoteRestInstanceObjectIdModel restRemoteRestInstanceObjectId = new RestRemoteRestInstanceObjectIdModel();
        // The entry to delete is identified only by the primary instance's configured instance id;
        // the secondary instance is not used to pick it.
        restRemoteRestInstanceObjectId.setInstanceNumber(primaryInstance.getConfig().getInstanceId());
        
        restClientForInstance.deleteSyncObject(restRemoteRestInstanceObjectId, remoteRestInstance, deleteRequest);
    }

    
    private static void startLocalPairChannelCipher(LocalPairInstanceDef def, Authentication auth,
            RaidManagerInstance primaryInstance, RaidManagerInstance secondaryInstance, 
            String replicationType) throws RipException {

        // Unlike the close, the POST body carries only the replication type and group names, and
        // it sends no instance number.
        ObjectRestClient<RestRemoteRestInstance, RestRemoteRestInstanceQuery, RestRemoteRestInstanceObjectIdModel> restClientForInstance = createClientForCipher(auth);

        RestRemoteRestInstance remoteRestInstance = new RestRemoteRestInstance();
        remoteRestInstance.setReplicationType(replicationType);
        remoteRestInstance.setCopyGroupName(def.getCopyGroupName());
        remoteRestInstance.setPrimaryDeviceGroupName(def.getPrimaryDeviceGroupName());
        remoteRestInstance.setSecondaryDeviceGroupName(def.getSecondaryDeviceGroupName());
        
        RestRemoteRestInstanceQuery remoteRestInstanceQuery = new RestRemoteRestInstanceQuery();
        RestRequest postRequest = new RestRequest();
        postRequest.setQuery(remoteRestInstanceQuery);
        
        restClientForInstance.postSyncObject(remoteRestInstance, postRequest);
        
    }
    
    
    /**
     * Points at the SVP of the given storage on 443 or 80 depending on the REST environment's
     * secure flag, with cipher mode, REST version and credentials set before wrapping it for
     * "private-remote-rest-instances".
     */
    private static ObjectRestClient<RestRemoteRestInstance, RestRemoteRestInstanceQuery, RestRemoteRestInstanceObjectIdModel> createClientForCipher(Authentication auth) {
        // restClientの作成
        final boolean isSecure = RestConfigHolder.getConfig().getRestEnv().isSecure();
        final String contextPath = RestConfigHolder.getConfig().getRestEnv().getContextPath();
        final String restVersion = RestConfigHolder.getConfig().getRestEnv().getRestVersion();

        String ip = auth.getStorage().getSvpIp();
        final int port = isSecure ? 443 : 80;
        RestClient restClient = new RestClient(isSecure, ip, port, contextPath);

        restClient.setCipherMode(true);
        restClient.setVersion(restVersion);
        
        restClient.setAuthentication(auth.getStorage().getDevId(), auth.getUserId(), auth.getUserPassword());
        return new ObjectRestClient<>(restClient, "private-remote-rest-instances",
                RestRemoteRestInstance.class, RestRemoteRestInstanceQuery.class,
                RestRemoteRestInstanceObjectIdModel.class);
    }
    
    
    private static ProcessResult convertRestClientResultToProcessResult(RestClientResult<RestRmCli> restClientResult, 
            ICliLineParser parser,boolean isConvertedRaidcom, RaidManagerCli<?> rm, Pair<CmdAlias, 
            List<String>> commandLines, boolean isDebugMode) throws ProcessInvocationException {

        final String METHOD_NAME = "convertRestClientResultToProcessResult";
        
        // The result takes its command line and return code from the REST body; the return code is
        // not checked here, so a failing command still yields a ProcessResult.
        ProcessResult processResult = new ProcessResult(restClientResult.getBody().getCommandLine(),
                restClientResult.getBody().getReturnCode(), " ");
        
        // CRLF endings are reduced to LF before reading. This runs before the try, so a missing
        // body or stdout surfaces as a plain runtime exception rather than a CliAnalyzeException.
        final String commandResult = restClientResult.getBody().getStdout().replaceAll("\r\n", "\n");
        try (final BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(commandResult.getBytes(rm.getEncoding()))))) {
            int lineNumber = 0;
            String line = null;
            StringBuilder output = new StringBuilder();

            // 垂直ヘッダーの場合の一時値
            MutableBoolean isInit = new MutableBoolean(false);
            MutableBoolean isVertical = new MutableBoolean(false);
            List<RetIndexAlias> verticals = new ArrayList<>();
            
            // コマンド変換に必要な情報
            List<RetIndexAlias> indexCandidates = new ArrayList<>();
            List<RetValueAlias> valueCandidates = new ArrayList<>();
            
            // Conversion lookup tables are fetched only when commandLines is given, keyed by its
            // CmdAlias; otherwise both candidate lists stay empty.
            if(commandLines != null) {
                indexCandidates = ((ConvertedRaidCom)rm).getConverter().getConvertTable()
                        .findRetIndexAlias(commandLines.getFirst());
                valueCandidates = ((ConvertedRaidCom)rm).getConverter().getConvertTable()
                        .findRetValueAlias(commandLines.getFirst());
            }
            
            
            while ((line = reader.readLine()) != null) {
                
                // In debug mode every raw line is kept, and the whole output is logged once after
                // the loop instead of line by line.
                if (isDebugMode)
                {
                    output.append(line);
                    output.append("\n");
                }

                // Without a parser the lines are only read; the line number starts at 0 and
                // advances only for lines that reach the parser.
                if (parser != null) {
                    RaidComUtil.handle(line, lineNumber++, parser, indexCandidates, valueCandidates,
                            isInit, isVertical, verticals, isConvertedRaidcom);
                }
            }

            if (isDebugMode) {
                LogMsg msg = RipMessage.get().TRACE_FW_OUTPUT_CLI_RESULT("\n" + output.toString());
                logger.put(METHOD_NAME, msg);
            }

        } catch (Throwable t) {

            // Any failure while decoding or parsing, including a RipException from the parser, is
            // wrapped together with the partly built result.
            throw new CliAnalyzeException(processResult, t);
        }

        
        return processResult;
    }
    
    
    
    /**
     * HCSREST配下にPROXY構成で構成されているかを判定する。
     * @param auth
     * @return PROXY構成の場合にtrue
     */
    public static boolean isCipherProxyModeOnHCSREST(Authentication auth) {
        // All three checks must hold: the storage's cipher mode and path strings must equal the
        // CIPHER and PROXY display names, and this product must be HCS REST. Since equals is
        // called on the enum side, null storage fields give false.
        if (CipherMode.CIPHER.getDisplayName().equals(auth.getStorage().getCipherMode()) &&
                CipherPath.PROXY.getDisplayName().equals(auth.getStorage().getCipherPath()) &&
                CommonEnvironmentHolder.getInstance().getEnv().getProductType() == ProductType.HCS_REST) {

            return true;
        }
        return false;
    }

    /**
     * Whether this server takes the storage's requests as the far end of the cipher proxy: the
     * storage is in cipher mode with the proxy path, and this product is not the HCS REST server
     * (which forwards such requests) but the REST server on the storage's side.
     *
     * @param storage the storage
     * @return true in the reverse proxy mode
     */
    public static boolean isReverseProxyMode(StorageEntity storage) {
        // The storage check is left to CipherProxyUtils; the product-type check is the exact
        // opposite of the one in isCipherProxyModeOnHCSREST, so for a given product at most one of
        // the two methods matches.
        return CipherProxyUtils.isCipherProxyMode(storage)
                && CommonEnvironmentHolder.getInstance().getEnv().getProductType() != ProductType.HCS_REST;
    }
}
