/*
 * Exception for failures found while running a command or handling its output; all four
 * constructors pass the same FW_EXT_CLI_ERROR log message to ProcessInvocationException, adding
 * the ProcessResult, the cause, or both.
 */
package com.elbelio.hscs.focus.rip.fw.ext.cli;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * CLI から帰ってきたメッセージをチェックする際、
 * エラーが発見された場合発生する例外です。
 */
public class CliAnalyzeException extends ProcessInvocationException {

    private static final long serialVersionUID = 1L;
    /** CLI 解析例外 */
    private static final LogMsg msg = RipMessage.get().FW_EXT_CLI_ERROR();

    /**
     * 引数なしのコンストラクタです。
     */
    public CliAnalyzeException() {
        super(msg);
    }

    /**
     * 引数 cause で指定した例外をラップするコンストラクタです。
     * @param cause 例外オブジェクト
     */
    public CliAnalyzeException(Throwable cause) {
        super(msg, cause);
    }

    public CliAnalyzeException(ProcessResult ret) {
        super(msg, ret);
    }

    /**
     * CliExecutor calls this with a null result when the failure happens before the exit code is
     * known.
     */
    public CliAnalyzeException(ProcessResult ret, Throwable cause) {
        super(msg, ret, cause);
    }

}
