/*
 * Static helpers for RMI access to storage systems: they locate an RMI registry over SSL or plain
 * sockets, build backend access credentials by product type, and turn every failure form (remote,
 * SAN, data and RMI exceptions, bare error codes, key-value responses) into an
 * RmiInvocationException or a subclass. For key-value responses, getErrorInfo finds the first
 * nonzero error and descends into nested lists on code 7000. The response translator may then ask
 * the remote interface negotiator for a localized message before createRmiInvocationException
 * builds the result. The file also holds small validation helpers and a lookup of the public
 * registry port; the logger is the only shared state.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiErrorInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiModelNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.StorageUserManagementUtils;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.rmi.SanRmiException;
import com.elbelio.lanvivan.rmi.ssl.SanSSLClientSocketFactory;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

import lanvivan.common.Robj_interface_RmiErrorChange;
import lanvivan.serverux.data.RmiException;

public class RmiUtils {
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(RmiUtils.class);
  /**
   * Passed as the extra fifth AccessInfo argument, and only for the PLATFORM_REST_SVP product
   * type.
   */
  private static final int DEDICATED_RMI_VENDOR_ID = 96;

  /**
   * Uses the SSL socket factory by default.
   */
  public static Registry getRegistry(String host, int port) throws RmiInvocationException {
    return getRegistry(host, port, true);
  }

  /**
   * SSL is used only when the series has an MApp; a null series fails on the hasMApp call.
   */
  public static Registry getRegistry(String host, int port, StorageSeries series)
      throws RmiInvocationException {
    boolean isSSL = true;
    if (!series.hasMApp()) {
      isSSL = false;
    }
    return getRegistry(host, port, isSSL);
  }

  /**
   * A RemoteException from LocateRegistry is routed through translateToRmiInvocationException,
   * which turns it into an RmiConnectException.
   */
  private static Registry getRegistry(String host, int port, boolean isSSL)
      throws RmiInvocationException {
    try {
      if (isSSL) {
        return LocateRegistry.getRegistry(host, port, new SanSSLClientSocketFactory());
      }
      return LocateRegistry.getRegistry(host, port);
    } catch (RemoteException ex) {
      throw translateToRmiInvocationException(ex);
    }
  }

  /**
   * Returns null when the storage has no backend account; host and port come from the storage
   * entity, and user and password come from the account.
   */
  public static AccessInfo getBackendAccessInfo(StorageEntity storage, RipManagerContext rip) {
    AccountInfo accountInfo = StorageUserManagementUtils.getBackendAccount(storage, rip);
    if (accountInfo == null) {
      return null;
    }

    AccessInfo accessInfo = null;
    ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
    switch (productType) {
      case PLATFORM_REST_SVP:
        accessInfo = new AccessInfo(storage.getSvpIp(),
                                    storage.getRmiPort(),
                                    accountInfo.getUserId(),
                                    accountInfo.getUserPassword(),
                                    DEDICATED_RMI_VENDOR_ID);
        break;
      case PLATFORM_REST_MAPP:
      case HCS_REST:
        accessInfo = new AccessInfo(storage.getSvpIp(),
                                    storage.getRmiPort(),
                                    accountInfo.getUserId(),
                                    accountInfo.getUserPassword());
        break;
      // Any other product type reaches Assert.fail(); if that returns, the method returns null.
      default:
        Assert.fail();
    }

    return accessInfo;
  }

  /**
   * Returns false for R700 and HM700 and true for every other series; a null series goes to
   * Assert.fail() before the switch.
   */
  public static boolean canGetRole(StorageSeries series) {
    if (series == null) {
      Assert.fail();
    }
    switch (series) {
      case R700: //fall-through
      case HM700:
        return false;
      default:
        return true;
    }
  }

  /**
   * The checks run in this order, so RemoteException is tested first; anything that matches no
   * branch becomes a generic internal error with the original exception as cause.
   */
  public static RmiInvocationException translateToRmiInvocationException(Exception ex) {
    if (ex instanceof RemoteException) {
      return new RmiConnectException(ex);
    }
    if (ex instanceof SanRmiException) {
      return translateToRmiInvocationException((SanRmiException) ex);
    }
    if (ex instanceof SanDataException) {
      return translateToRmiInvocationException((SanDataException) ex);
    }
    if (ex instanceof RmiException) {
      return translateToRmiInvocationException((RmiException) ex);
    }
    LogMsg msg = RipMessage.get().DMN_RMI_INTERNAL_ERROR();

    return new RmiInvocationException(msg, ex);
  }

  /**
   * Code-only variant: the resulting exception carries no cause.
   */
  public static RmiInvocationException translateToRmiInvocationException(int errorCode) {
    return translateToRmiInvocationException(errorCode, null);
  }

  private static RmiInvocationException translateToRmiInvocationException(SanRmiException sanRmiEx) {
    return translateToRmiInvocationException(sanRmiEx.getCode(), sanRmiEx);
  }

  /**
   * Logs the code, then maps it, so 1000 or 3000 gives "cannot be performed", 2000 gives
   * "conflict", and any other code (e.g. 42) gives an internal error; the cause is attached only
   * when one is given.
   */
  private static RmiInvocationException translateToRmiInvocationException(int errorCode,
                                                                         SanRmiException sanRmiEx) {
    final String methodName = "translateToRmiInvocationException";
    LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("error code = " + errorCode);
    logger.put(methodName, msg);
    switch (errorCode) {
      case 1000:
        // Fall-through
      case 3000:
        msg = RipMessage.get().DMN_EXT_RMI_PROCESS_CANNOT_BE_PERFORMED();
        break;
      case 2000:
        msg = RipMessage.get().DMN_EXT_RMI_CONFLICT_OF_PROCESS_IS_OCCURRED();
        break;
      default:
        msg = RipMessage.get().DMN_RMI_INTERNAL_ERROR();
        break;
    }
    if (sanRmiEx != null) {
      return new RmiInvocationException(msg, sanRmiEx);
    } else {
      return new RmiInvocationException(msg);
    }
  }

  /**
   * Always yields an internal error; the data code and message reach only the maintenance log.
   */
  private static RmiInvocationException translateToRmiInvocationException(SanDataException sde) {
    final String methodName = "translateToRmiInvocationException";
    LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("SanDataException occured : error code = " +
                                                             sde.getCode() + " , error message = " + sde.getMessage());
    logger.put(methodName, logMsg);
    LogMsg msg = RipMessage.get().DMN_RMI_INTERNAL_ERROR();
    return new RmiInvocationException(msg, sde);
  }

  /**
   * The RmiError's first code is fixed at -1 and its two codes come from the exception's code and
   * data.
   */
  private static RmiInvocationException translateToRmiInvocationException(RmiException rmiEx) {
    final RmiError rmiError = new RmiError(-1, rmiEx.nErrCode, rmiEx.nErrData, rmiEx.getErrMsgEn());
    // Only the pair matching CODE_1_5014 is reported as an authentication failure; all other pairs
    // carry the English error text.
    if (matchesErrorCode(RmiErrorCode.CODE_1_5014, rmiEx.nErrCode, rmiEx.nErrData)) {
      return new RmiAuthenticateException(rmiError, rmiEx);
    } else {
      LogMsg msg = RipMessage.get().DMN_EXT_RMI_ERROR(rmiEx.getErrMsgEn());

      return new RmiInvocationException(msg, rmiError, rmiEx);
    }
  }

  /**
   * Returns rather than throws the built exception; when the response yields no error info (e.g. a
   * 7000 with no nested error), the result is a plain internal error.
   */
  public static <T extends RmiKeyValueCommon> RmiInvocationException
    translateToRmiInvocationException(RmiKeyValueResponse<T> rmiResponse,
                                      IRmiModelNegotiator rmiNegotiator) throws RmiInvocationException {
    RmiErrorInfo errorInfo = getErrorInfo(rmiResponse);
    if (errorInfo != null) {
      int errorCode = errorInfo.getErrorCode();
      int[] messageId = errorInfo.getMessageId();
      String finedMessage = null;
      // No changed message is looked up for error code 3000 with message id 20020 - 107095.
      if (errorCode != 3000 || !RmiUtils.matchesErrorCode(RmiErrorCode.CODE_20020_107095, messageId[0], messageId[1])) {
        // The negotiator is switched to the Interface pattern before its interface negotiator is
        // fetched; this can throw RmiInvocationException.
        rmiNegotiator.init(RmiApiPattern.Interface);
        IRmiInterfaceNegotiator interfaceNegotiator = rmiNegotiator.getInterfaceNegotiator();
        finedMessage = getChangedErrorMessage(interfaceNegotiator, messageId[0], messageId[1]);
      }
      return createRmiInvocationException(errorInfo, finedMessage);
    }
    LogMsg msg = RipMessage.get().DMN_RMI_INTERNAL_ERROR();

    return new RmiInvocationException(msg);
  }

  /**
   * A response-level error code of 0 means success, so the data model is not inspected.
   */
  public static <T extends RmiKeyValueCommon> RmiErrorInfo getErrorInfo(RmiKeyValueResponse<T> rmiResponse) {
    if (rmiResponse.getErrorCode() == 0) {
      return null;
    }

    return getErrorInfo(rmiResponse.getDataModel());
  }

  /**
   * Returns null when the model has no error info or its code is 0; code 7000 defers to nested
   * nodes, and if none of them holds an error the result is null.
   */
  private static <T extends RmiKeyValueCommon> RmiErrorInfo getErrorInfo(T rmiData) {
    RmiErrorInfo errorInfo = rmiData.getErrorInfo();
    if (errorInfo == null) {
      return null;
    }
    int errorCode = errorInfo.getErrorCode();
    if (errorCode == 0) {
      return null;
    }
    if (errorCode == 7000) {
      return searchLowerNodeError(rmiData);
    }
    return errorInfo;
  }

  /**
   * Looks only at map values that are Lists and only at their RmiKeyValueCommon elements,
   * recursing through getErrorInfo so deeper 7000 nodes are searched too; the first error found in
   * the map's iteration order wins.
   */
  @SuppressWarnings("unchecked")
  private static RmiErrorInfo searchLowerNodeError(RmiKeyValueCommon rmiData) {
    // search error info from lowers objects.
    for (Object rmiSubData : rmiData.getData().values()) {
      if (!(rmiSubData instanceof List<?>)) {
        continue;
      }
      for (Object rmiSubListElem : (List<Object>) rmiSubData) {
        if (!(rmiSubListElem instanceof RmiKeyValueCommon)) {
          continue;
        }
        RmiErrorInfo errorInfo = getErrorInfo((RmiKeyValueCommon) rmiSubListElem);
        if (errorInfo != null) {
          return errorInfo;
        }
      }
    }
    return null;
  }

  /**
   * Never throws: any failure is logged and the empty string is returned, which
   * createRmiInvocationException treats the same as no message.
   */
  private static String getChangedErrorMessage(IRmiInterfaceNegotiator interfaceNegotiator, int errCode1, int errCode2) {
    final String methodName = "getChangedErrorMessage";
    String message = "";
    try {
      IRmiInterfaceControlAdapter controlAdapter = interfaceNegotiator.getControlAdapter();
      Robj_interface_RmiErrorChange rmiErrorChange = controlAdapter.getRmiErrorChange();
      String changedMessage = null;
      // Chooses the Japanese or English text of the changed message by the current environment.
      if (RmiApiController.isJapaneseEnvironment()) {
        changedMessage = rmiErrorChange.getErrorMsgJa(errCode1, errCode2);
      } else {
        changedMessage = rmiErrorChange.getErrorMsgEn(errCode1, errCode2);
      }
      if (changedMessage == null) {
        message = "";
      } else {
        // The regex matches two literal backslash characters followed by n, not a newline
        // character, and each match becomes a space.
        message = changedMessage.replaceAll("\\\\\\\\n", " ");
      }
    } catch (RmiInvocationException rie) {
      // The RmiError may be absent, so -1 placeholders and the exception's own message are logged
      // instead.
      RmiError rmiError = rie.getRmiError();
      int code = (rmiError == null) ? -1 : rmiError.getErrCode1();
      int data = (rmiError == null) ? -1 : rmiError.getErrCode2();
      String msg = (rmiError == null) ? rie.getMessage() : rmiError.getErrMsgEn();
      msg = (msg == null) ? "" : msg.replaceAll("\\\\\\\\n", " ");
      LogMsg logMsg = RipMessage.get()
                               .TRACE_MAINTENANCE_ERROR("failed to get rmiErrorChange remote server, " +
                                                        code + " - " + data + ": " + msg);
      logger.put(methodName, logMsg);
    } catch (Exception e) {
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      LogMsg logMsg = RipMessage.get()
                               .TRACE_MAINTENANCE_ERROR("failed to get rmiErrorChange remote server, stackTrace=" +
                                                        stackTrace);
      logger.put(methodName, logMsg);
    }
    return message;
  }

  /**
   * Callers must pass an errorInfo whose message id has at least two entries; null or empty
   * message text falls back to the numeric id form.
   */
  private static RmiInvocationException createRmiInvocationException(
      RmiErrorInfo errorInfo, String message) {
    final String methodName = "createRmiInvocationException";
    int errorCode = errorInfo.getErrorCode();
    int[] messageId = errorInfo.getMessageId();

    LogMsg msg;
    if ((message != null) && !(message.equals(""))) {
      msg = RipMessage.get().DMN_EXT_RMI_ERROR(message);
    } else {
      msg = RipMessage.get().DMN_EXT_RMI_ERROR_WITH_ERRORCODE(getErrorMessageId(errorInfo));
    }
    LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("fined ErrorInfo : ErrorCode = " + errorCode +
                                                             " , MessageId = " + getErrorMessageId(errorInfo) +
                                                             ", message = " + message);
    logger.put(methodName, logMsg);
    // The rebuilt RmiError keeps the error code and both message ids but no message text.
    RmiError rmiError = new RmiError(errorCode, messageId[0], messageId[1], null);
    return new RmiInvocationException(msg, rmiError);
  }

  /**
   * For a message id of {20020, 107095} this returns "20020 - 107095"; an array with fewer than
   * two entries throws.
   */
  public static String getErrorMessageId(RmiErrorInfo errorInfo) {
    int[] messageId = errorInfo.getMessageId();
    return messageId[0] + " - " + messageId[1];
  }

  /**
   * Both the code and the data must be equal; matching only one of them gives false.
   */
  public static boolean matchesErrorCode(RmiErrorCode rmiErrorCode, int errCode, int errData) {
    return (rmiErrorCode.getErrCode() == errCode) && (rmiErrorCode.getErrData() == errData);
  }

  /**
   * Bounds are inclusive, and a failure is logged at trace level and thrown as a generic
   * unexpected error.
   */
  public static void checkNumRange(int num, int min, int max, boolean isMandatory)
    throws ProcessInvocationException {
    final String METHOD_NAME = "checkNumRange";
    // With min 0 and max 10, the value 11 fails in both modes, while -1 passes only when the value
    // is not mandatory.
    if (isMandatory) {
      if ((num < min) || (num > max)) {
        LogMsg trcmsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("Num is out of range: " + num);
        logger.putTrace(METHOD_NAME, trcmsg);
        LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
        throw new ProcessInvocationException(msg);
      }
    } else {
      if (((num < min) || (num > max)) && (num != -1)) {
        LogMsg trcmsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("Num is out of range: " + num);
        logger.putTrace(METHOD_NAME, trcmsg);
        LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
        throw new ProcessInvocationException(msg);
      }
    }
  }
  /**
   * A null value is reported as a ProcessInvocationException carrying the generic unexpected-error
   * message.
   */
  public static void checkNonNull(Object output) throws RipException {
    if (output == null) {
      LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
      throw new ProcessInvocationException(msg);
    }
  }

  /**
   * Every product type other than PLATFORM_REST_MAPP, null included, gets 1099 without reading any
   * property.
   */
  public static int getRMIPublicPort(ProductType productType) {
    int result = 1099;
    if (productType != ProductType.PLATFORM_REST_MAPP) {
      return result;
    }
    try {
      // A missing or empty property keeps 1099; if parseInt or the property read throws, result is
      // never reassigned, so 1099 is returned and the cause is logged at debug level.
      String port = DmnUtil.getDkcmanProperties("com.elbelio.lanvivan.registry.publicport");
      if (port != null && !StringUtils.isEmpty(port)) {
        result = Integer.parseInt(port);
      }
    } catch (Exception e) {
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      logger.debugFormat("RMI PortNum is default(" + result + "). cause: " + stackTrace);
    }
    return result;
  }
}
