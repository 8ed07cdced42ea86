/*
 * Front end for authenticating console users against a storage and for managing the CLI login
 * files kept in the RAID manager var directory. authenticate, login and logout each build a fresh
 * executor from StorageAuthenticationExecutorFactory, keyed by the storage series. login skips its
 * executor when HCS_REST uses ciphered traffic through a proxy. The file helpers list names in the
 * var directory, split them on "_", and delete a file by joining the parts back.
 * getVirtualStorageTypeId runs a raidcom resource query and matches a virtual serial number to its
 * storage type id.
 */
package com.elbelio.hscs.focus.rip.dmn.usr.authenticator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.RequestTemporaryDmnData;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.parser.RaidcomResourceGroupOptParser;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroupOpt;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.IStorageAuthenticationExecutor;
import com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.StorageAuthenticationExecutorFactory;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StorageAuthenticator {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(StorageAuthenticator.class);

    /**
     * env and ripContext are fixed at construction; varPath is derived once from env, so later
     * changes to the var directory are not picked up.
     */
    protected RipEnvironment env;

    protected RipManagerContext ripContext;

    protected String varPath;

    public StorageAuthenticator(RipEnvironment env, RipManagerContext ripContext) {
        this.env = env;
        this.ripContext = ripContext;
        // init reads env, so it must run after env is assigned.
        init();
    }

    private void init() {
        varPath = env.getRaidManagerEnv().getVarDir().toString();
    }

    /**
     * A new executor is created on every call; nothing is cached between calls.
     */
    public AccountInfo authenticate(Authentication auth) throws RipException {
        // ストレージ種別ごとの認証実行機能を生成
        IStorageAuthenticationExecutor executor = StorageAuthenticationExecutorFactory.createInstance(auth.getStorage().getModel().getSeries(), env, ripContext.getRaidManagerCtrl(), ripContext.getRmiApiCtrl());
        return executor.authenticate(auth);
    }

    /**
     * CLIの内部ファイルから認証情報を取得します。<br>
     * ファイルが存在しない場合は空のリストになります。
     * @return 認証情報
     */
    public List<String[]> getAuthenticationList() {
        return getAuthInfoFromFiles();
    }

    /**
     * File.list returns null when the path is not a directory or cannot be read, which leaves the
     * list empty instead of failing.
     */
    private List<String[]> getAuthInfoFromFiles() {

        List<String[]> filePartsList = new ArrayList<String[]>();

        File loginFileList = new File(varPath);
        String[] fileList = loginFileList.list();

        if (fileList != null) {
            for (String fileName : fileList) {
                String[] fileNameParts = getAuthInfoFromFile(fileName);
                if (fileNameParts != null) {
                    filePartsList.add(fileNameParts);
                }
            }
        }

        return filePartsList;
    }

    /**
     * ファイル名からセッション情報を抜き出します。
     * @param authFileName 認証情報ファイル名
     * @return ファイル名を"_"で分解した文字列配列
     */
    private String[] getAuthInfoFromFile(String authFileName) {
        // Resolving the name against varPath and taking getName returns the bare name again; for
        // example "a_b_c" becomes {"a", "b", "c"}.
        Path varPaths = Paths.get(varPath);
        File loginFile = varPaths.resolve(authFileName).toFile();
        String[] fileParts = loginFile.getName().split("_");
        return fileParts;
    }

    /**
     * Expects parts in the form returned by getAuthenticationList, since they are rejoined with
     * "_" to rebuild the file name.
     */
    public void deleteAuthInfo(String[] authInfo) {
        deleteAuthInfoFile(authInfo);
    }

    /**
     * CLIの内部ログインファイルを削除します。
     * @param fileParts ファイル名を分解した文字列配列
     */
    private void deleteAuthInfoFile(String[] fileParts) {
        final String METHOD_NAME = "deleteAuthInfoFile";

        Path varPaths = Paths.get(varPath);

        String authFileName = StringUtils.join(fileParts, "_");
        File loginFile = varPaths.resolve(authFileName).toFile();
        // The boolean result of delete is not checked; the trace message is logged whether or not
        // a file was removed.
        loginFile.delete();

        LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_DELETE_FILE(loginFile.toString());
        logger.put(METHOD_NAME, msg);
    }

    public boolean login(Authentication auth, Integer virtualSerialNumber) throws RipException {
        // ストレージ種別ごとの認可実行機能を生成
        IStorageAuthenticationExecutor executor = StorageAuthenticationExecutorFactory.createInstance(auth.getStorage().getModel().getSeries(), env, ripContext.getRaidManagerCtrl(), ripContext.getRmiApiCtrl());
        //暗号化通信対応(Proxy)
        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
        // All three conditions must hold. Because the enum display names are the receivers of
        // equals, a null cipher mode or path yields false rather than an exception. The executor
        // has already been created before this check.
        if (CipherMode.CIPHER.getDisplayName().equals(auth.getStorage().getCipherMode()) &&
            CipherPath.PROXY.getDisplayName().equals(auth.getStorage().getCipherPath()) &&
            holder.getEnv().getProductType() == ProductType.HCS_REST) {
            // Proxy経由の暗号化通信ではログイン処理を行わない
            return true;
        }
        return executor.login(auth, virtualSerialNumber);
    }

    public boolean logout(Authentication auth, Integer virtualSerialNumber) throws RipException {
        // ストレージ種別ごとの認可実行機能を生成
        IStorageAuthenticationExecutor executor = StorageAuthenticationExecutorFactory.createInstance(auth.getStorage().getModel().getSeries(), env, ripContext.getRaidManagerCtrl(), ripContext.getRmiApiCtrl());
        // There is no proxy bypass here, unlike login, so the executor is always called.
        return executor.logout(auth, virtualSerialNumber);
    }

    /**
     * A null virtualSerialNumber skips the CLI query, so the method returns null and marks the
     * request data as holding an invalid virtual serial number.
     */
    public String getVirtualStorageTypeId(Authentication auth, Integer virtualSerialNumber, RequestTemporaryDmnData tempDmnData) throws RipException {
        String retVirtualStorageTypeId = null;

        if (virtualSerialNumber != null) {
            // try-with-resources closes the channel even when execute or parsing throws.
            try (IChannel session = ripContext.getRaidManagerCtrl().openGeneralChannel(auth)) {
                RaidcomResourceGroupOptParser stdout =
                    new RaidcomResourceGroupOptParser(CliFieldMapping.createCliJavaMapping(CliResourceGroupOpt.class));
                session.createRaidCom().get("resource", "-key", "opt")
                    .execute(stdout, new int[]{0});
                List<CliResourceGroupOpt> infoList = stdout.getResources();

                Integer outputTempSerialNumber = null;
                StorageModel tempStorageModel = null;

                for (CliResourceGroupOpt tempInfo : infoList) {
                    tempStorageModel = StorageModelUtil.findByRaidManagerStorageTypeId(tempInfo.getVirtualStorageTypeId());
                    // A non-numeric serial throws NumberFormatException. When the type id maps to
                    // a known model, the raw serial is passed through
                    // StorageModelUtil.outputSerialNumber before comparison.
                    outputTempSerialNumber = Integer.parseInt(tempInfo.getVirtualSerialNumber());

                    if (tempStorageModel != null) {
                        outputTempSerialNumber = Integer.parseInt(StorageModelUtil.outputSerialNumber(tempStorageModel, Integer.parseInt(tempInfo.getVirtualSerialNumber())));
                    }

                    // The first resource whose serial matches wins; later entries are not
                    // examined.
                    if (virtualSerialNumber.equals(outputTempSerialNumber)) {
                        retVirtualStorageTypeId = tempInfo.getVirtualStorageTypeId();
                        break;
                    }
                }
            }
        }
        // The flag is set both for a null input and for a serial with no match in the CLI output.
        if (retVirtualStorageTypeId == null) tempDmnData.setInvalidVirtualSerialNumber(true);
        return retVirtualStorageTypeId;
    }

}
