package com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiAuthenticateException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.RmiInterfaceUserMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserGrpInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserInfo;
import com.elbelio.hscs.focus.rip.dmn.upper.function.rmi.authentication.ILocalAuthorizationFactory;
import com.elbelio.hscs.focus.rip.dmn.upper.function.rmi.authentication.LocalAuthorizationFactory;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.FwUtil;
import com.elbelio.hscs.focus.rip.fw.base.RequestAttributes;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Execution class for SVP authentication.
 */
class SvpAuthenticationExecutor extends StorageAuthenticationExecutor {

    /** Logger. */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SvpAuthenticationExecutor.class);

    /** The output directory for Local authentication information. */
    private static final File OUTPUT_DIRECTORY = new File("C:\\dkc200\\restapi\\work\\authentication");

    /**
     * Constructor.
     *
     * @param env Ripenv.
     * @param rm RaidManagerController.
     * @param rmi RmiApiController.
     */
    public SvpAuthenticationExecutor(RipEnvironment env, RaidManagerController rm, RmiApiController rmi) {
        super(env, rm, rmi);
    }

    @Override
    public AccountInfo authenticate(final Authentication auth) throws RipException {
        String METHOD_NAME = "authenticate";
        Object[] logParam = { "userId=" + auth.getUserId()};
        logger.beginMethod(METHOD_NAME, logParam);
        AccountInfo accountInfo = null;

        // On the REST SVP product, local authentication is used only for the R800 series with the
        // setting enabled, and RMI retry is always allowed. Other products hand the decision to
        // the local authorization factory.
        if (ProductType.PLATFORM_REST_SVP == CommonEnvironmentHolder.getInstance().getEnv().getProductType()){
            if(StorageSeries.R800 == env.getStorageSeries() && env.getUserEnv().isLocalAuthenticationEnable()) {
                accountInfo = authenticateOnLocalModule(auth, true);
            }
            else {
                accountInfo = authenticateOnRmi(auth);
            }
        }
        else{
            ILocalAuthorizationFactory localAuthorizationProxyFactory = LocalAuthorizationFactory.getFactory();
            // Both the environment setting and the factory must agree on this storage before local
            // authorization is used. Otherwise RMI is used.
            if (env.getUserEnv().isLocalAuthenticationEnable() && 
                    localAuthorizationProxyFactory.enableLocalAuthorization(auth.getStorage())) {
                accountInfo = localAuthorizationProxyFactory.executeLocalAuthorization(auth, env, rm, rmi);
            } else {
                accountInfo = authenticateOnRmi(auth);
            }
        }

        logger.endMethod(METHOD_NAME);
        return accountInfo;
    }

    @Override
    public AccountInfo authenticateOnLocalModule(final Authentication auth, final boolean isRmiRetry)
            throws RmiInvocationException, RestException {
        String METHOD_NAME = "authenticateOnLocalModule";
        //The common definition.
        final int LOCAL_AUTHENTICATE_OUTPUT_LENGTH = 5;

        //Starts preparing to present the authentication.
        final String outputFileName = UUID.randomUUID().toString();
        // A random UUID is used as the file name so that concurrent authentications each read
        // their own output file in OUTPUT_DIRECTORY.
        List<String> commandLine = generateCommandLine(auth.getUserId(), auth.getUserPassword(), outputFileName);
        //The standard timeout.
        final int timeout = 30;
        //Gets the character encoding of command line.(Use UTF-8)
        final String encoding = StandardCharsets.UTF_8.name();
        //Executes the command for authentication.
        ProcessResult result = null;
        try {
            //Gets the time for command line execute.
            long start = System.currentTimeMillis();
            // The call times out after 30 seconds. A ProcessInvocationException is not passed up
            // to the caller; it leads to an RMI retry instead.
            result = FwUtil.execCommand(commandLine, new CliLineBuffer(), timeout, encoding);
            //Gets the time for command line execute.
            long end = System.currentTimeMillis();

            logger.debugFormat("R800 local authentication:" + (end - start) + "msec");

        } catch (ProcessInvocationException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN(
                    "The result of R800 local authentication cannot parse." + "StackTrace: " + stackTrace);
            logger.put(METHOD_NAME, msg);
            return executeRmiRetry(auth, isRmiRetry);
        }

        // Only an exit value of 0 means the output file is worth reading. Every other outcome
        // falls back to executeRmiRetry.
        if (result != null && result.getReturnValue() == 0) {
            //Reads the output line of the Authentication module from the file.
            File outputFile = new File(OUTPUT_DIRECTORY, outputFileName);
            List<String> outputLines = null;
            try (BufferedReader br = new BufferedReader(new FileReader(outputFile))) {
                String line;
                outputLines = new ArrayList<String>();
                while ((line = br.readLine()) != null) {
                    outputLines.add(line);
                }
            } catch (IOException e) {
                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN(
                        "The output file of R800 local authentication cannot read."
                                + " Retry RMI authentication");
                logger.put(METHOD_NAME, msg);
                return executeRmiRetry(auth, isRmiRetry);
            } finally {
                // The output file is deleted on every path, whether reading succeeded or failed.
                // It is also left in place when the process returns a non-zero value, because this
                // block is never reached in that case.
                outputFile.delete();
            }

            // The module's output file has a fixed layout: line 0 is the authentication result,
            // line 1 says whether the role was obtained, line 2 is the role hex, line 3 is the
            // resource group hex, and line 4 is the all-resource-group flag. Any lines beyond
            // these five are ignored.
            if (outputLines.size() >= LOCAL_AUTHENTICATE_OUTPUT_LENGTH) {
                return checkResultAndGenerateAccountInfo(auth, outputLines);
            } else {
                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN(
                        "The output of R800 local authentication is invalid. Retry RMI authentication");
                logger.put(METHOD_NAME, msg);
                return executeRmiRetry(auth, isRmiRetry);
            }
        } else {
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN(
                    "The R800 local authentication failed. Retry RMI authentication");
            logger.put(METHOD_NAME, msg);
            return executeRmiRetry(auth, isRmiRetry);
        }
    }

    /**
     * Executes retry of RMI authentication.
     * @param auth Authentication information.
     * @param isRmiRetry Flag indicating that retry of RMI authentication is set.
     * @return Management information of the account.
     * @throws RestException RestException.
     * @throws RmiInvocationException RmiInvocationException.
     */
    private AccountInfo executeRmiRetry(final Authentication auth, final boolean isRmiRetry)
            throws RestException, RmiInvocationException {
        // When isRmiRetry is false, every local-module failure, meaning a process error, an
        // unreadable file, short output, or a non-zero exit, becomes a server-busy error instead
        // of a fallback to RMI.
        if (isRmiRetry) {
            return authenticateOnRmi(auth);
        } else {
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new RestException(msg);
        }
    }

    /**
     * Generates the command for authentication.
     * @param userId User ID.
     * @param secret Password.
     * @param outputFileName Output file name.
     * @return List of execution command.
     */
    private List<String> generateCommandLine(final String userId, final String secret, final String outputFileName) {
        //These are the common definition.
        String javaPath = "java";
        // Each classpath entry is separated by ";" and the whole classpath is wrapped in quotes,
        // which matches Windows path syntax.
        String sn2LibPath =
                "\"C:\\DKC200\\restapi\\libs\\authenticate.jar;" + "C:\\DKC200\\san\\libs\\JSanSN2Tools.jar;"
                        + "C:\\DKC200\\san\\libs\\slf4j-api-1.5.8.jar\"";

        List<String> commandLine = new ArrayList<String>();
        commandLine.add(javaPath);
        commandLine.add("-classpath");
        commandLine.add(sn2LibPath);
        //Gets the encrypted userId and Password.
        String convertedUserId = DmnUtil.encryptString(userId);
        String convertedSecret = DmnUtil.encryptString(secret);
        commandLine.add("com.elbelio.hscs.focus.rip.ext.authpf.AuthenticateR800SvpLocal");
        commandLine.add(addDoubleQuotation(convertedUserId));
        commandLine.add(addDoubleQuotation(convertedSecret));
        // The thread name and request ID are passed to the child process so that its output can be
        // matched to this request.
        commandLine.add(addDoubleQuotation(Thread.currentThread().getName()));
        commandLine.add(addDoubleQuotation(getRequestID()));
        // The child process writes its result into OUTPUT_DIRECTORY under this name, and the file
        // is read back after the process exits.
        commandLine.add(outputFileName);

        return commandLine;
    }

    /**
     * Adds quotation at the beginning and end of the character string.
     * @param javaArgument Argument to be quoted.
     * @return Quoted argument.
     */
    private static String addDoubleQuotation(final String javaArgument) {
        return "\"" + javaArgument + "\"";
    }

    /**
     * Gets the request ID of the current request.
     * @return Request ID of the current request, or an empty string if it is not set.
     */
    private static String getRequestID() {
        Map<String, Object> requestMap = RequestAttributes.getInstance().getRequestMap();
        // REQUEST_ID is expected to be a Long. If it is missing, an empty argument is passed,
        // wrapped in quotes.
        Long requestID = (Long) requestMap.get("REQUEST_ID");
        if (requestID == null) {
            return "";
        }
        return requestID.toString();
    }

    /**
     * Checks the result of authentication and creates the management information object of account.
     * @param auth Authentication information.
     * @param outputLines Each line text of the output.
     * @return Management information of the account.
     * @throws RestException RestException.
     */
    private AccountInfo checkResultAndGenerateAccountInfo(final Authentication auth, final List<String> outputLines)
            throws RestException {
        String METHOD_NAME = "checkResultAndGenerateAccountInfo";
        // Boolean.parseBoolean returns true only for "true" in any case, so any other text,
        // including an empty line, counts as a failed authentication.
        boolean authenticationResult = Boolean.parseBoolean(outputLines.get(0));
        //If the authentication result is successful.
        if (authenticationResult) {
            //If the user role is obtained.
            if (Boolean.parseBoolean(outputLines.get(1))) {
                logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_LOCAL_USER_AUTH_SUCCEED(auth.getUserId()));
                return generateAccountInfoObject(auth, outputLines);
            } else {
                LogMsg logMsg =
                        RipMessage.get().TRACE_MAINTENANCE_ERROR(
                                "The R800 local authentication module cannot get the authentication information.");
                logger.put(METHOD_NAME, logMsg);
                LogMsg msg = RipMessage.get().REST_NOT_FIND_USER_ROLE();
                // The user is authenticated but has no usable permissions, so the request is
                // refused with 403 rather than treated as a login failure.
                throw new RestException(403, msg);
            }
        } else {
            logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_LOCAL_USER_AUTH_FAILED(auth.getUserId()));
            // A null result means the credentials were rejected. This is different from the 403
            // above, where the user authenticated but no role could be read.
            return null;
        }
    }

    /**
     * Creates the user management information object based on the output of the local authentication module.
     * @param auth Authentication information.
     * @param outputLines Each line text of the output.
     * @return Management information of the account.
     */
    private AccountInfo generateAccountInfoObject(final Authentication auth, final List<String> outputLines) {
        final AccountInfo accountInfo = auth.getAccountInfo();
        // Lines 2 and 3 are decoded with hexStringToBitSet, so each one must contain whole
        // character pairs.
        final BitSet roleBitSet = hexStringToBitSet(outputLines.get(2));
        final BitSet rsgBitSet = hexStringToBitSet(outputLines.get(3));
        final boolean allRsgFlag = Boolean.parseBoolean(outputLines.get(4));
        accountInfo.setPermission(roleBitSet, rsgBitSet, allRsgFlag);
        return accountInfo;
    }

    @Override
    public AccountInfo authenticateOnRmi(final Authentication auth) throws RmiInvocationException {
        String METHOD_NAME = "authenticateOnRmi";
        //Conducts RMI authentication.
        long start = System.currentTimeMillis();
        // Opening the connection is the authentication step itself. A rejected login arrives as
        // RmiAuthenticateException, and the connection is closed by try-with-resources.
        try (IRmiInterfaceConnection rmiConnection = rmi.openInterfaceConnection(auth);) {
            long end = System.currentTimeMillis();
            logger.debugFormat("RMI open connection:" + (end - start) + "msec");

            logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_RMI_USER_AUTH_SUCCEED(auth.getUserId()));

            // user information(account information)
            final AccountInfo accountInfo = auth.getAccountInfo();

            //Gets Series/Model information.
            StorageEntity storage = auth.getStorage();

            // For series where RmiUtils.canGetRole is false, the account info is returned with no
            // permissions set here.
            if(RmiUtils.canGetRole(storage.getModel().getSeries())){
                start = System.currentTimeMillis();
                List<RmiInterfaceUserInfo> allUsers =
                        rmi.invoke(rmiConnection, RmiInterfaceUserMeta.ACCgetUserInfo, RmiInterfaceUserInfo.class);
                end = System.currentTimeMillis();
                logger.debugFormat("RMI User fetch:" + (end - start) + "msec");

                start = System.currentTimeMillis();
                List<RmiInterfaceUserGrpInfo> allUserGroups =
                        rmi.invoke(rmiConnection, RmiInterfaceUserMeta.ACCgetUserGrpInfo, RmiInterfaceUserGrpInfo.class);
                end = System.currentTimeMillis();
                logger.debugFormat("RMI UG fetch:" + (end - start) + "msec");

                String[] userGroupNames = null;
                //Gets the user info of the user who was authenticated.
                for (RmiInterfaceUserInfo user : allUsers) {
                    // The first user whose name matches exactly is used. If none matches,
                    // userGroupNames stays null and setUserPermission gives empty permissions.
                    if (user.getUserName().equals(auth.getUserId())) {
                        userGroupNames = user.getGroupName();
                        break;
                    }
                }

                //Sets user permission into user info instance.
                setUserPermission(accountInfo, userGroupNames, allUserGroups);
            }
            return accountInfo;
        } catch (RmiAuthenticateException e) {
            logger.put(METHOD_NAME, e.getMsg());
            logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_RMI_USER_AUTH_FAILED(auth.getUserId()));
            // Returning null matches the local path's convention for rejected credentials.
            return null;
        }
    }

    /**
     * Sets the user privilege into the userInfo instance.
     * @param accountInfo UserInfo instance.
     * @param userGroupNames User group name that the user has.
     * @param allUserGroups User group list.
     */
    private void setUserPermission(final AccountInfo accountInfo, final String[] userGroupNames,
            final List<RmiInterfaceUserGrpInfo> allUserGroups) {
        BitSet authBit = new BitSet();
        BitSet rscGrpBit = new BitSet();
        boolean isAllRscGrp = false;

        // A missing user or missing group list still sets empty permissions and a false flag, so
        // that setPermission is always called.
        if (userGroupNames == null || allUserGroups == null) {
            accountInfo.setPermission(authBit, rscGrpBit, isAllRscGrp);
            return;
        }
        // Sets the authorization and resource group.
        for (String userGroupName : userGroupNames) {
            for (RmiInterfaceUserGrpInfo userGroup : allUserGroups) {
                if (userGroupName.equals(userGroup.getGroupName())) {
                    // Permissions from all of the user's groups are combined with OR, so the user
                    // gets the union of the rights of every group they belong to.
                    authBit.or(userGroup.getAuthBit());
                    rscGrpBit.or(userGroup.getRscGrpBit());
                    // If any one of the user's groups grants all resource groups, the user gets
                    // all resource groups.
                    if (!isAllRscGrp && userGroup.isAllRscGrp()) {
                        isAllRscGrp = true;
                    }
                    // Only the first group with a matching name is used for each of the user's
                    // group names. Group names the list does not contain are skipped.
                    break;
                }
            }
        }
        // Sets the permission.
        accountInfo.setPermission(authBit, rscGrpBit, isAllRscGrp);
    }

    /**
     * Converts the hexString into a BitSet object.
     * @param hexString Hex String.
     * @return Generated BitSet object.
     */
    private static BitSet hexStringToBitSet(final String hexString) {
        // Because it changes to 1byte from 2 characters, the length of the byte array is set in half.
        byte[] bytes = new byte[hexString.length() / 2];
        int count = 0;
        // Because it changes to 1byte from 2 characters, 2 is added to i in each loop.
        for (int i = 0; i < hexString.length(); i += 2) {
            // Each pair of characters forms one byte, and each byte is bit-reversed before it goes
            // into the BitSet. For example, "80" becomes 0x01, which sets BitSet index 0, and
            // "0102" sets indexes 7 and 14. So the leftmost bit of each hex pair is the lowest
            // index of that byte.
            String byteString = hexString.substring(i, i + 1) + hexString.substring(i + 1, i + 2);
            byte reverseBits = byteBitsReverse(byteString);

            // BitSet.valueOf treats byte 0 as indexes 0 to 7, byte 1 as indexes 8 to 15, and so
            // on, so the byte order here follows the character order of the string.
            bytes[count] = reverseBits;
            count++;
        }

        // Sets byte array as argument, and changes to the BitSet.
        return BitSet.valueOf(bytes);
    }

    /**
     * Returns the value that reversed all bits of the binary notation of the character string.
     * @param byteString Byte character string.
     * @return Reversed bit value.
     */
    private static byte byteBitsReverse(final String byteString) {
        //The system constant used only in this method.
        final int HEX = 16;

        //Changes the Hex format string into byte type.
        byte byteValue = (byte) Integer.parseInt(byteString, HEX);

        //Reverses the bit rows of byte type.
        int intReverse = Integer.reverse(byteValue);
        //Shifts the Reverse value right by 24bits to get the valid part.
        //>>> shifts unsigned. Therefore, positive number is always got even if it goes after - bit.
        //Casts the value into byte type.
        byte byteReverse = (byte) (intReverse >>> 24);

        // The sign extension from casting to byte and widening to int does no harm, because the
        // top 8 bits of the reversed int come only from the low 8 bits of the original. For
        // example, "80" is byte -128 (0xFFFFFF80), which reverses to 0x01FFFFFF, and shifting
        // right by 24 gives 0x01.
        return byteReverse;
    }
}
