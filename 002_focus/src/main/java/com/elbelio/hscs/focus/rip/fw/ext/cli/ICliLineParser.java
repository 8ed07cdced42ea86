package com.elbelio.hscs.focus.rip.fw.ext.cli;

import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * CLI の標準出力結果の読み込み処理を行うハンドラです。
 */
public interface ICliLineParser {
    /**
     * 標準出力の読み込み処理を行います。
     * 
     * @param line
     *            出力結果一行（改行はトリム済み）
     * @param lineNumber
     *            現在読み込み行
     */
    public void handle(String line, int lineNumber) throws RipException;

}
