package com.elbelio.hscs.focus.rip.fw.ext.cli;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SystemUtils;

public abstract class CliBase implements ICli {
    /** CLI 実行ディレクトリ */
    protected File dir;
    /** 標準出力の文字セット */
    protected String encoding;
    /** CLI の絶対パス */
    protected String exe;
    /** 追加環境情報 */
    protected Map<String, String> envs;
    // Linux で .sh 拡張子を付与するコマンドリスト
    private static List<String> commandNameToHaveToAddAnShExtension = Arrays
            .asList("horcmstart", "horcmshutdown", "mkconf");

    /**
     * コンストラクタです。
     * 
     * @param dir        CLI 実行ディレクトリ
     * @param commandName  コマンド名称
     * @param encoding CLI 標準出力の文字セット
     */
    public CliBase(File dir, String commandName, String encoding) {
        // The command name itself is not kept; only the absolute path built from dir is.
        this.dir = dir;
        this.encoding = encoding;
        // The extension must be added before the path is resolved, because exe is fixed once here.
        String commandNameWithExtention = addExtension(commandName);
        this.exe = new File(dir, commandNameWithExtention).getAbsolutePath();
        // Insertion order is kept, so added entries are applied to the process environment in the
        // order they were put.
        this.envs = new LinkedHashMap<String, String>();
    }

    public File getDir() {
        return dir;
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * 実行する CLI コマンドの文字列リストを返します。
     * 
     * @return 実行する CLI コマンドの文字列リスト
     */
    public abstract List<String> getCommandLines();

    /**
     * CLI 実行時に追加する環境を返します。
     * 
     * @return CLI 実行時に追加する環境
     */
    public Map<String, String> getAdditionalEnvs() {
        // Returns the live map, so callers and subclasses can add entries after construction.
        return envs;
    }

    // Linux 時は対象コマンドに .sh、それ以外の OS では .exe 拡張子を付与する
    private String addExtension(String commandName) {
        String commandNameWithExtension = commandName;
        // On Linux only the three listed commands get ".sh", e.g. "mkconf" becomes "mkconf.sh"
        // while "raidcom" stays unchanged; on every other OS each name gets ".exe".
        if (SystemUtils.IS_OS_LINUX) {
            if (commandNameToHaveToAddAnShExtension.contains(commandName)) {
                commandNameWithExtension += ".sh";
            }
        } else {
            commandNameWithExtension += ".exe";
        }
        return commandNameWithExtension;
    }
}
