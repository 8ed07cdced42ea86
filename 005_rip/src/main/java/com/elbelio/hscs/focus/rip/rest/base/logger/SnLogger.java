/*
 * Writes REST API log lines through an SJcLoggerInterface that is chosen again on each call from
 * the current request. Before login, meaning there is no "USER_SESSION" entry in the request map,
 * the shared system logger from init() is used; after login, the logger held by the session's own
 * SnLogger is used. Each logging call first runs setLogger(), which stores the chosen logger in a
 * per-instance ThreadLocal. It then joins a request tag from the request map, a "Class#method"
 * label from clazz and a body formatted from a LogMsg, and writes them as one line.
 */
package com.elbelio.hscs.focus.rip.rest.base.logger;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RequestAttributes;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.usr.IUserLogger;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * SMartlog加筆版ロガー
 */
public class SnLogger implements ICommonLogger {

    /**
     * Level for error messages.
     */
    private static final int LEVEL_ERROR = 40000;

    /**
     * Level for warning messages.
     */
    private static final int LEVEL_WARN = 30000;

    /**
     * Level for information messages.
     */
    private static final int LEVEL_INFO = 20000;

    /**
     * Level for debugging messages.
     */
    private static final int LEVEL_DEBUG = 10000;

    /**
     * Level for tracing messages.
     */
    private static final int LEVEL_TRACE = 5000;

    /**
     * logger.
     */
    private static SJcLoggerInterface systemLogger;

    /**
     * locale.
     */
    private static Locale locale = Locale.getDefault();
    
    /**
     * Read only by the user constructor; as a field initializer it is assigned before that
     * constructor's body runs, so getLogger receives "Restapi.log".
     */
    private String logFileName = "Restapi.log";

    /**
     * logger.
     */
    private SJcLoggerInterface logger;

    /**
     * logger resolved for the current thread.
     */
    private final ThreadLocal<SJcLoggerInterface> currentLogger = new ThreadLocal<SJcLoggerInterface>();

    /**
     * class.
     */
    private Class<?> clazz;

    /**
     * SnLoggerValuesClass.
     * @param clazz Class
     */
    public SnLogger(final Class<?> clazz) {
        // clazz must be non-null before any logging call, since every path calls
        // clazz.getSimpleName(); the user constructor leaves it null, so such an instance needs
        // setClazz before it logs itself.
        this.clazz = clazz;
    }

    /**
     * SnLoggerValuesUserInfo.
     * @param userId login UserID
     * @param sessionId login SessionID
     */
    public SnLogger(final String userId, final long sessionId) {
    	// Tags this instance's own logger with the user and the session as text, e.g. session 42
    	// becomes "42"; setLogger later reads this logger field from the SnLogger kept in the user
    	// session.
    	logger = SJcLogUty.getLogger(logFileName);
        logger.setUserInfo(userId, Long.toString(sessionId));
    }


    /**
     * システムロガーを初期化する.
     */
    public static void init() {
        // Must run before any logging without a user session; until then setLogger returns false
        // and such calls write nothing.
        systemLogger = SJcLogUty.getLogger("Restapi.log");
    }


    /**
     * Log class.
     * @param clazz Class
     */
    public void setClazz(final Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void beginMethod(final String method, final Object... params) {
        // Skips the log when no logger can be resolved; the logger read next is the one setLogger
        // just stored for this thread.
        if (!setLogger()) {
            return;
        }
        final SJcLoggerInterface logger = currentLogger.get();

        // output requestId and sessionId
        String requestID = getRequestID();
        String sessionID = getSessionID();
        if (StringUtils.isNotEmpty(sessionID)) {
            // Request ID 123 and session ID 7 give "123-7"; with no session entry the tag is
            // "123", and with only a session entry it is "-7".
            requestID = requestID + "-" + sessionID;
        }

        final String outputMethod = clazz.getSimpleName() + "#" + method;
        final String argument = makeArgumentString(params);
        // 前メソッドIDのS(スタート)を取得する場合
        final LogMsg logMsg =
                RipMessage.get().TRACE_START_FUNCTION(outputMethod, argument);

        final String messageID = logMsg.getLogMsgDef().getMessageIDAndType();
        final String messageBody = getMessageBody(logMsg);
        // Entry and exit logs are written at info, whatever level the LogMsg definition carries.
        logger.info(requestID, messageID, outputMethod, messageBody);
    }

    /**
     * 引数文字列を作成する.
     * 
     * @param params ログに出力するパラメータ。Object, Object,・・・・。 
     * @return ログとして扱うパラメータ出力用文字列。
     */
    private String makeArgumentString(final Object... params) {
        StringBuilder builder = new StringBuilder();
        // Parameters are joined with commas and no spaces through StringBuilder.append(Object), so
        // ("a", null, 3) becomes "a,null,3" and no parameters give an empty string; a null array
        // would fail at params.length.
        if (params.length != 0) {
            boolean isFirst = true;
            for (Object elem : params) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append(",");
                }
                builder.append(elem);
            }
        }
        return builder.toString();
    }

    @Override
    public void endMethod(final String method) {
        if (!setLogger()) {
            return;
        }
        final SJcLoggerInterface logger = currentLogger.get();
        String requestID = getRequestID();
        String sessionID = getSessionID();
        if (StringUtils.isNotEmpty(sessionID)) {
            requestID = requestID + "-" + sessionID;
        }

        final String outputMethod = clazz.getSimpleName() + "#" + method;
        // 前メソッドIDのE（エンド）を取得する場合
        final LogMsg logMsg = RipMessage.get().TRACE_END_FUNCTION(outputMethod);

        final String messageID = logMsg.getLogMsgDef().getMessageIDAndType();
        final String messageBody = getMessageBody(logMsg);
        logger.info(requestID, messageID, outputMethod, messageBody);
    }

    /**
     * エンドログ.
     * 
     * @param method メソッド名。
     * @param params ログに出力するパラメータ。Object, Object,・・・・。 
     */
    @Override
    public void endMethod(final String method, final Object... params) {
        if (!setLogger()) {
            return;
        }
        final SJcLoggerInterface logger = currentLogger.get();
        // output requestId and sessionId
        String requestID = getRequestID();
        String sessionID = getSessionID();
        if (StringUtils.isNotEmpty(sessionID)) {
            requestID = requestID + "-" + sessionID;
        }

        final String outputMethod = clazz.getSimpleName() + "#" + method;
        final String argument = makeArgumentString(params);
        // 前メソッドIDのE（エンド）を取得する場合
        final LogMsg logMsg =
                RipMessage.get().TRACE_END_FUNCTION_WITH_PARAM(outputMethod, argument);

        final String messageID = logMsg.getLogMsgDef().getMessageIDAndType();
        final String messageBody = getMessageBody(logMsg);
        logger.info(requestID, messageID, outputMethod, messageBody);
    }

    @Override
    public void debugFormat(final String format, final Object... params) {
        // MessageFormat fills the numbered placeholders, so ("{0} of {1}", 2, 5) gives "2 of 5",
        // and single quotes in the format act as quoting. A null method means the label is only
        // the class name.
        final String text = MessageFormat.format(format, params);

        // RipMessage中からTRACE_DEBUG(traceDetail)を取得する
        final LogMsg logMsg = RipMessage.get().TRACE_DEBUG(text);
        putLogMsg(null, logMsg);
    }

    @Override
    public void put(final String method, final LogMsg msg) {
        putLogMsg(method, msg);
    }

    @Override
    @Deprecated
    public void putTrace(final String method, final LogMsg msg) {
        putLogMsg(method, msg);
    }

    /**
     * log.
     * @param method method
     * @param logMsg LogMsg
     */
    private void putLogMsg(final String method, final LogMsg logMsg) {
        if (!setLogger()) {
            return;
        }
        final SJcLoggerInterface logger = currentLogger.get();
        String requestID = getRequestID();
        String sessionID = getSessionID();
        if (StringUtils.isNotEmpty(sessionID)) {
            requestID = requestID + "-" + sessionID;
        }

        // The level picks the logger method in the switch below; only the exact values 5000,
        // 10000, 20000, 30000 and 40000 are written, and any other, such as 25000, drops the
        // message silently.
        final int level = logMsg.getLogMsgDef().getLevel();


        String messageBody = getMessageBody(logMsg);

        String outputMethod;
        // For a class Foo this gives "Foo" instead of "Foo#method".
        if (method == null) {
            outputMethod = clazz.getSimpleName();
        } else {
            outputMethod = clazz.getSimpleName() + "#" + method;
        }
        final String messageID = logMsg.getLogMsgDef().getMessageIDAndType();
        switch (level) {
            case LEVEL_TRACE:
                logger.trace(requestID, messageID, outputMethod, messageBody);
                break;
            case LEVEL_DEBUG:
                logger.debug(requestID, messageID, outputMethod, messageBody);
                break;
            case LEVEL_INFO:
                logger.info(requestID, messageID, outputMethod, messageBody);
                break;
            case LEVEL_WARN:
                logger.warn(requestID, messageID, outputMethod, messageBody);
                break;
            case LEVEL_ERROR:
                logger.error(requestID, messageID, outputMethod, messageBody);
                break;
            default:
                // no-op
                break;
        }
    }

    /**
     * @param logMsg LogMsg
     * @return String.
     */
    private String getMessageBody(final LogMsg logMsg) {
        // メッセージ部作成(delimiterが含まれる場合は空白文字に置き換え)
        String messageBody = logMsg.formatBody(locale);
        // replaceAll takes a regular expression, but "#delimiter#" holds no special characters, so
        // "a#delimiter#b" becomes "a b"; the body uses the default locale read when the class
        // loaded.
        return removeDelimiter(messageBody);
    }

    /**
     * #delimiter#を除去する.
     * 
     * @param messageBody メッセージボディ
     * @return メッセージボディ
     */
    private String removeDelimiter(String messageBody) {
        return messageBody.replaceAll("#delimiter#", " ");
    }

    /**
     * requestIdを取得.
     * @return String id.
     */
    private String getRequestID() {
        final Map<String, Object> requestMap = RequestAttributes.getInstance().getRequestMap();
        // The entry must be a Long here and SESSION_ID an Integer below, or the cast throws
        // ClassCastException; a missing entry yields an empty string rather than "null".
        final Long requestID = (Long) requestMap.get("REQUEST_ID");
        if (requestID == null) {
            return "";
        }
        return requestID.toString();
    }

    /**
     * sessionIDを取得.
     * @return String id.
     */
    private String getSessionID() {
        final Map<String, Object> requestMap = RequestAttributes.getInstance().getRequestMap();
        final Integer sessionID = (Integer) requestMap.get("SESSION_ID");
        if (sessionID == null) {
            return "";
        }
        return sessionID.toString();
    }

    /**
     * setlogger.
     * @return boolean
     */
    private boolean setLogger() {
        final Map<String, Object> requestMap = RequestAttributes.getInstance().getRequestMap();
        final IUserLogger userLogger = (IUserLogger) requestMap
        		.get("USER_SESSION");

        if (userLogger == null) {
            // ログイン前は、このログを使用する
            currentLogger.set(systemLogger);
            // currentLogger is set even while systemLogger is null, so the thread holds null
            // whenever this returns false.
            if (systemLogger == null) {
                // SmartLoggerが未設定
                return false;
            }
        } else {
            // The session's logger must be an SnLogger built with the user constructor; any other
            // type fails this cast.
            final SnLogger snLogger = (SnLogger) userLogger.getLogger();
            // A session SnLogger without its own logger is handed to Assert.fail.
            if (snLogger.logger == null) {
            	Assert.fail("Logger Doesn't be set in user session");
            }
            // This sets the current thread's logger on every call. The result therefore follows
            // whichever request made the call, not whichever request built this instance.
            currentLogger.set(snLogger.logger);
        }
        return true;
    }

}
