/*
 * Turns storage-side failures into REST errors. throwException always throws. A
 * RaidManagerException without a full SSB code is mapped through MsgIdSelector to a message and
 * HTTP status, while one with both SSB parts is rethrown as it is. changeJsonErrorToRestException
 * returns the RestException it builds instead of throwing it, and picks the message by the JSON
 * error's subclass.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonAuthenticationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonLockFailedException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUnlockFailedException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

public class RestExceptionUtil {

  private static ICommonLogger logger = CommonLoggerFactory.getLogger(RestExceptionUtil.class);

  /**
   * RaidManagerExceptionをRestExceptionへ変換する
   *
   * @param e
   * @throws RestException
   * @throws RipException
   */
  public static void throwException(RaidManagerException e) throws RipException {
    //MsgIdSelectorでは、ExceptionからMsgIdへ置き換えする
    //SSBが揃っている場合は、受け取った例外をそのまま投げる。

    SsbCode ssbCode = e.getSsbCode();
    // The original exception is kept only when both SSB parts are present; a null code or a null
    // part takes the mapping path.
    if (ssbCode == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
      MsgIdSelector msgIdSelector = new MsgIdSelector(e);

      LogMsg msg = msgIdSelector.getMsg();

      // The status comes from the selector's error code through StatusCodeAnalyser, so the message
      // and the status come from the same exception.
      int statusCode = StatusCodeAnalyser.getHttpStatusCode(msgIdSelector.getErrorCode());

      // TODO すべてのRipExceptionはRestExceptionとする。
      throw new RestException(statusCode, msg);
    } else {
      throw e;
    }
  }

  public static RestException changeJsonErrorToRestException(JsonInvocationException jsonException, boolean isSettingSucceeded, VendorType vendorType) {
    final String METHOD_NAME = "changeJsonErrorOfToRestException";

    LogMsg msg;

    // Subclasses are tested before the general case: every argument is a JsonInvocationException,
    // so the final branch would otherwise take them all.
    if (jsonException instanceof JsonLockFailedException) {
      // TODO もう少しわかりやすい文章に書き換える
      return new RestException(jsonException.getMsg(), jsonException);
    // Unlock 失敗時のレスポンス(初期設定)
    } else if (jsonException instanceof JsonUnlockFailedException) {
      JsonUnlockFailedException jsonUnlockFailedException = (JsonUnlockFailedException)jsonException;
      logger.put(METHOD_NAME, jsonUnlockFailedException.getMsg());
      // The product name placed in the message is chosen for the given vendor type.
      String productName = ReplacementWordsUtil.getReplacementWord(ReplacementKey.StorageNavigator, vendorType);
      // Whether the setup itself succeeded decides which of two unlock-failure messages is used;
      // the unlock exception is passed along either way.
      if (isSettingSucceeded) {
        msg = RipMessage.get().REST_INITIAL_SETUP_SETTING_SUCCEEDED_UNLOCK_FAILED(productName);
        return new RestException(msg, jsonUnlockFailedException);
      } else {
        msg = RipMessage.get().REST_INITIAL_SETUP_SETTING_AND_UNLOCK_FAILED(productName);
        return new RestException(msg, jsonUnlockFailedException);
      }
      // JsonAuthenticationException
    } else if (jsonException instanceof JsonAuthenticationException){
      JsonAuthenticationException jsonAuthenticationException = (JsonAuthenticationException)jsonException;
      logger.put(METHOD_NAME, jsonAuthenticationException.getMsg());
      msg = RipMessage.get().REST_LOGIN_FAILED();
      // Only login failures get an explicit status here, 401.
      return new RestException(401, msg, jsonAuthenticationException);
      // JsonInvocationException
    } else {
      JsonInvocationException jsonInvocationException = jsonException;
      // Any other JSON failure keeps its own message.
      return new RestException(jsonInvocationException.getMsg(), jsonInvocationException);
    }
  }

}
