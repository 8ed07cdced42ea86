/*
 * Holds the outcome of one external command run: the arguments joined into one line, the exit
 * code, and an optional message that toString appends only when it is non-null.
 */
package com.elbelio.hscs.focus.rip.fw.ext.base;

/**
 * CLI の結果
 */
public class ProcessResult {
    /** 実行した CLI 情報 */
    private String commandLine;
    /** 実行時のリターン値 */
    private int returnValue;
    /** エラーメッセージ */
    private String message;

    /**
     * The third argument is not stored, so message is null until setDelimiter or setErrorMessage
     * is called.
     */
    public ProcessResult(String commandLine, int returnValue, String delimiter) {
        this.commandLine = commandLine;
        this.returnValue = returnValue;
    }

    public String getCommandLine() {
        return commandLine;
    }

    public int getReturnValue() {
        return returnValue;
    }

    public void setDelimiter(String delimiter) {
        // Writes the same field as setErrorMessage; whichever is called last is what toString
        // prints.
        this.message = delimiter;
    }

    public void setErrorMessage(String errorMessage) {
        this.message = errorMessage;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ProcessResult[Command[").append(commandLine).append("], returnValue=").append(returnValue);
        if (message != null) {
            builder.append(", message=").append(message);
        }
        builder.append("]");
        return builder.toString();
    }
}
