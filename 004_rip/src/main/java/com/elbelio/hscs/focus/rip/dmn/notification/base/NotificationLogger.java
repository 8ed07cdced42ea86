/*
 * Writes LogMsg objects to a SJcLoggerInterface looked up by log file name. Each entry carries the
 * request ID, the message ID and type, a name of the form SimpleClassName#method, and the body
 * formatted in the default locale with #delimiter# markers turned into spaces. put, putTrace and
 * debugFormat pick the output level from the message definition through putLogMsg. Method begin
 * and end entries are always written at info.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.text.MessageFormat;
import java.util.Locale;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

public class NotificationLogger implements ICnLogger {

    /**
     * ログレベル ERROR
     */
    private static final int LEVEL_ERROR = 40000;

    /**
     * ログレベル WARN
     */
    private static final int LEVEL_WARN = 30000;
    /**
     * ログレベル INFO
     */
    private static final int LEVEL_INFO = 20000;

    /**
     * ログレベル DEBUG
     */
    private static final int LEVEL_DEBUG = 10000;

    /**
     * ログレベル TRACE
     */
    private static final int LEVEL_TRACE = 5000;
    
    private SJcLoggerInterface logger;
    private Class<?> clazz;
    /**
     * Never reassigned, so every entry carries an empty request ID.
     */
    private String requestID = "";
    /**
     * Captured once when the class loads and shared by all instances.
     */
    private static Locale locale = Locale.getDefault();

    /**
     * The logger is looked up by file name once per instance; clazz supplies the simple name used
     * in every entry.
     */
    public NotificationLogger(String logFileName, Class<?> clazz) {
        logger = SJcLogUty.getLogger(logFileName);
        this.clazz = clazz;
    }

    /**
     * デバッグログ出力
     * 
     * @param format
     *            書式パターン
     * @param check
     *            埋め込み文字列
     */
    public void debugFormat(String format, Object... check) {
        // MessageFormat fills {0}-style placeholders and treats single quotes as escapes; for
        // example "count={0}" with 5 gives "count=5". The entry is named with the class name only,
        // since no method name is passed.
        String msgText = MessageFormat.format(format, check);
        LogMsg logMsg = RipMessage.get().TRACE_DEBUG(msgText);
        putLogMsg(null, logMsg);
    }

    /**
     * メソッドの開始時に呼び出します。
     * 
     * @param methodName
     *            メソッド名
     * @param params
     *            引数
     */
    public void beginMethod(String methodName, Object... params) {
        // Example: for class Foo, beginMethod("run", 1, "a") logs under "Foo#run" with argument
        // text "1,a".
        String fixedMethodName = this.clazz.getSimpleName() + "#" + methodName;
        String msgText = makeArgumentString(params);
        LogMsg logMsg = RipMessage.get().TRACE_START_FUNCTION(fixedMethodName,
                msgText);
        String id = logMsg.getLogMsgDef().getMessageIDAndType();
        String msg = getMessageBody(logMsg);
        logger.info(this.requestID, id, fixedMethodName, msg);
    }

    /**
     * メソッドから処理を戻す時に呼び出します。
     * 
     * @param methodName
     *            メソッド名
     */
    public void endMethod(String methodName) {
        String name = this.clazz.getSimpleName() + "#" + methodName;
        LogMsg logMsg = RipMessage.get().TRACE_END_FUNCTION(name);
        String id = logMsg.getLogMsgDef().getMessageIDAndType();
        String msg = getMessageBody(logMsg);
        logger.info(this.requestID, id, name, msg);
    }

    /**
     * メソッドから処理を戻す時に呼び出します。
     * 
     * @param methodName
     *            メソッド名
     * @param params
     *            引数
     */
    public void endMethod(String methodName, Object... params) {
        // A call with only a method name binds to the one-argument overload, so this one runs when
        // argument values are passed.
        String name = this.clazz.getSimpleName() + "#" + methodName;
        String msgText = makeArgumentString(params);
        LogMsg logMsg = RipMessage.get().TRACE_END_FUNCTION_WITH_PARAM(name,
                msgText);
        String id = logMsg.getLogMsgDef().getMessageIDAndType();
        String msg = getMessageBody(logMsg);
        logger.info(this.requestID, id, name, msg);
    }

    /**
     * 出力する。
     * 
     * @param methodName
     *            メソッド名
     * @param logMsg
     *            メッセージ
     */
    public void put(String methodName, LogMsg logMsg) {
        // put and the deprecated putTrace behave identically.
        putLogMsg(methodName, logMsg);
    }

    /**
     * 出力する。
     * 
     * @param methodName
     *            メソッド名
     * @param logMsg
     *            ログメッセージ
     */
    @Deprecated
    public void putTrace(String methodName, LogMsg logMsg) {
        putLogMsg(methodName, logMsg);
    }

    /**
     * メッセージを出力する
     * 
     * @param methodName
     *            メソッド名
     * @param logMsg
     *            ログメッセージ
     */
    private void putLogMsg(String methodName, LogMsg logMsg) {
        // The level comes from the message definition, not from the method used to log it.
        int level = logMsg.getLogMsgDef().getLevel();
        String msg = this.getMessageBody(logMsg);
        String mName;
        if (methodName == null) {
            mName = this.clazz.getSimpleName();
        } else {
            mName = this.clazz.getSimpleName() + "#" + methodName;
        }
        String msgID = logMsg.getLogMsgDef().getMessageIDAndType();

        // Levels match exactly; a definition with any other level value is dropped without output.
        switch (level) {
        case LEVEL_ERROR:
            // ERRORレベルの場合
            logger.error(this.requestID, msgID, mName, msg);
            break;

        case LEVEL_WARN:
            // WARNレベルの場合
            logger.warn(this.requestID, msgID, mName, msg);
            break;

        case LEVEL_INFO:
            // INFOレベルの場合
            logger.info(this.requestID, msgID, mName, msg);
            break;

        case LEVEL_DEBUG:
            // DEBUGレベルの場合
            logger.debug(this.requestID, msgID, mName, msg);
            break;

        case LEVEL_TRACE:
            // TRACEレベルの場合
            logger.trace(this.requestID, msgID, mName, msg);
            break;
        default:
            break;
        }

    }

    /**
     * ログメッセージからロケールに従って実行される区切り文字にて分割されているメッセージを整形し、 その区切り文字を除去したメッセージを返す
     * 
     * @param logMsg
     *            ログメッセージ
     * @return 整形されたメッセージ文字列
     */
    private String getMessageBody(LogMsg logMsg) {
        String msg = logMsg.formatBody(locale);
        return this.removeDelimiter(msg);
    }

    /**
     * 区切り文字を除去した文字列を返す
     * 
     * @param msg
     *            区切り文字が含まれる文字列
     * @return 区切り文字が除去された文字列
     */
    private String removeDelimiter(String msg) {
        // replaceAll takes a regular expression, but this pattern has no special characters;
        // "a#delimiter#b" becomes "a b".
        return msg.replaceAll("#delimiter#", " ");
    }

    /**
     * 引数を指定した文字列を生成する
     * 
     * @param params
     *            文字列引数
     * @return 引数に指定された文字列
     */
    private String makeArgumentString(Object... params) {
        // Elements are joined with commas and no spaces, with null printing as "null"; no
        // arguments gives an empty string. Example: (1, null, "x") gives "1,null,x".
        StringBuilder builder = new StringBuilder();
        if (params.length != 0) {
            boolean first = true;
            for (Object par : params) {
                if (first) {
                    first = false;
                } else {
                    builder.append(",");
                }
                builder.append(par);
            }
        }
        return builder.toString();
    }

}
