/*
 * Line handler that gathers every output line into one string, appending the platform line
 * separator after each, and optionally echoes each line to System.out; the no-argument constructor
 * turns the echo off, and CliExecutor's one-argument execute turns it on.
 */
package com.elbelio.hscs.focus.rip.fw.ext.cli;

import com.elbelio.hscs.focus.rip.fw.base.RipException;

public class CliLineBuffer implements ICliLineParser {

    private StringBuilder builder;
    private boolean enabledLogOutput;

    public CliLineBuffer() {
        this(false);
    }

    public CliLineBuffer(boolean enabledLogOutput) {
        builder = new StringBuilder();
        this.enabledLogOutput = enabledLogOutput;
    }

    public void handle(String line, int lineNumber) throws RipException {
        // 行を改める
        builder.append(line).append(System.lineSeparator());
        // CLI実行結果を出力
        if (enabledLogOutput) {
            String bufferName = Thread.currentThread().getName();
            System.out.printf("%s[L%d]>%s", bufferName, lineNumber, line);
            System.out.println();
        }
    }

    /**
     * バッファに1行でも存在するかを返します。
     * 
     * @return バッファが空でなければ true
     */
    public boolean hasLine() {
        // True after any handle call, even for an empty line, because the separator is always
        // appended.
        return builder.length() != 0;
    }

    public final String getCliLineString() {
        return builder.toString();
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
