package com.elbelio.hscs.focus.rip.fw.ext.cli;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * CLI に対して実行する情報を保持する構造体です。
 */
public interface ICli {
    /**
     * CLI 実行ディレクトリです。
     * 
     * @return CLI 実行ディレクトリ
     */
    public File getDir();

    /**
     * CLI の文字エンコーディングです。
     * 
     * @return CLI の文字エンコーディング
     */
    public String getEncoding();

    /**
     * CLI 実行の際の引数列を返します。
     * 
     * @return CLI 実行の際の引数列
     */
    public List<String> getCommandLines();

    /**
     * CLI 実行時の追加環境を返します。
     * 
     * @return CLI 実行時の追加環境
     */
    public Map<String, String> getAdditionalEnvs();

    /**
     * CLI 実行のタイムアウト値を返します。
     * 
     * @return CLI 実行のタイムアウト値(秒)
     */
    public int getTimeout();

    /**
     * CLI 実行をログに記録する際の1行表記を返します。
     * 
     * @return 引数列を空白でつないだ文字列
     */
    public default String getLogLine() {
        return String.join(" ", getCommandLines());
    }
}
