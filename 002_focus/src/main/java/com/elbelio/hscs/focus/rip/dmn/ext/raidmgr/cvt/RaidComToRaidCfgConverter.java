/*
 * Translates a `raidcom` command line into a `raidcfg` one, using the alias rules of a
 * `ConvertTable`, and can wrap an output parser so that `raidcfg` output lines are rewritten
 * before being handed on. `convertCommandLine` tokenizes the arguments and looks up a `CmdAlias`
 * from the first two tokens. It appends the out verb and object, checks the table's prohibit
 * rules, then maps each parameter name and its trailing values through `ParamAlias`, `ConvRule`
 * and `ValueAlias` lookups. The `CmdAlias` it returns is the key that
 * `createCommandResultConverter` uses to pick index and value aliases for the output. A null alias
 * from the login rule makes that method return the parser unchanged.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.Pair;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class RaidComToRaidCfgConverter {

    /**
     * Verbs accepted even though the table has no `CmdAlias` for them. For these,
     * `convertCommandLine` returns a null alias.
     */
    private static String[] SPECIAL_RULE = {"-login", "-logout", "-logins"};

    private ConvertTable table;

    public RaidComToRaidCfgConverter(ConvertTable table) {
        this.table = table;
    }

    /**
     * @return the table of conversion rules this converter uses
     */
    public ConvertTable getConvertTable() {
        return table;
    }

    /**
     * raidcfg 出力を解釈し、変換テーブルに従って
     * 出力を変換して、parser に配信する。
     * 
     * @param cmdAlias 変換対象のコマンド
     * @param parser 既にある parser
     * @return 変換用の parser（変換不要な場合は parser そのもの）
     */
    public ICliLineParser createCommandResultConverter(
            CmdAlias cmdAlias, final ICliLineParser parser) {
        // A null alias comes from the special login/logout path, whose output needs no rewriting.
        if (cmdAlias == null) {
            return parser;
        }

        final List<RetIndexAlias> indexCandidates = table.findRetIndexAlias(cmdAlias);
        final List<RetValueAlias> valueCandidates = table.findRetValueAlias(cmdAlias);
        // 変換する必要がないので、何もしなくても OK
        if (indexCandidates.isEmpty() && valueCandidates.isEmpty()) {
            return parser;
        }

        return new ICliLineParser() {
            // Set once the first non-empty line has been inspected. That line alone decides the
            // output format for every later line.
            private boolean isInit;
            // True when the first non-empty line contains a colon. Only in that case are later
            // lines rewritten.
            private boolean isVetical;
            // Index aliases of vertical form whose tag matched the first line. They are applied to
            // every later line.
            private List<RetIndexAlias> verticals = new ArrayList<RetIndexAlias>();

            @Override
            public void handle(String line, int lineNumber) throws RipException {
                if (!isInit) {
                    // Empty leading lines are forwarded as they are and do not trigger
                    // initialization, so the format is judged on real content.
                    if (StringUtils.isEmpty(line)) {
                        parser.handle(line, lineNumber);
                        return;
                    }
                    // Vertical な出力形式なのか区別する。
                    isVetical = line.contains(":");

                    // Only aliases whose tag index prefixes the first line count. A horizontal
                    // alias rewrites that line in place even when it contains a colon.
                    for (RetIndexAlias alias : indexCandidates) {
                        if (line.startsWith(alias.getTagIndex())) {
                            if (isVetical
                                    && alias.getInCmdForm().equals("vertical")) {
                                // vertical → 以降、出力される各行で変換する
                                // ただし、この行は、そのままで OK
                                verticals.add(alias);
                            } else if (alias.getInCmdForm().equals("horizontal")) {
                                // horizontal の場合は、ここで変換する。
                                line = line.replace(alias.getInIndex(), alias.getOutIndex());
                            }
                        }
                    }
                    isInit = true;
                }

                // The first line also passes through here because `isInit` is already set. In
                // horizontal output, lines after the first are forwarded unchanged.
                if (isVetical) {
                    // 各行に対する変換規則は、第一カラムで
                    // 判断されていることが多い。
                    // したがって vertical の場合は以下の処理で
                    // 闇雲に対応するような形になっている。
                    for (RetValueAlias alias : valueCandidates) {
                        if (line.startsWith(alias.getCategname())) {
                            // `replaceFirst` treats the alias's out value as a regular expression
                            // and replaces only its first match on the line.
                            line = line.replaceFirst(alias.getOutValue(),
                                    alias.getInValue());
                        }
                    }

                    for (RetIndexAlias alias : verticals) {
                        if (line.startsWith(alias.getInIndex())) {
                            line = line.replace(alias.getInIndex(),
                                    alias.getOutIndex());
                        }
                    }
                }

                parser.handle(line, lineNumber);
            }
        };
    }

    /**
     * raidcom コマンドラインを、raidcfg コマンドラインに変換する。 <BR>
     * # 現在、ProvInCommandType3 のみに対応。 <BR>
     * # in コマンドと out コマンドは 1 対 1、 in パラメータと out パラメータは 1 対 1
     * の場合のみ対応しています。<BR>
     * 
     * @param command
     * @return 変換に使った CmdAlias と変換後のコマンドライン
     */
    public Pair<CmdAlias, List<String>> convertCommandLine(List<String> command) {
        // Requires the executable plus at least two more elements.
        Assert.check(command.size() > 2);
        List<String> builder = new ArrayList<String>();

        // raidcom の実行シェル rename
        String exe = command.get(0);
        // Only the last occurrence is renamed, so a path such as "/opt/bin/raidcom" becomes
        // "/opt/bin/raidcfg" while the directory part is kept.
        int index = exe.lastIndexOf("raidcom");
        Assert.check(index >= 0);
        exe = exe.substring(0, index) + "raidcfg"
                + exe.substring(index + "raidcom".length());
        builder.add(exe);

        // command の parse
        List<CommandToken> tokens = parseCommand(command);
        Assert.check(tokens.size() >= 2,
                "raidcom command line is not valid. A # of args is not enough.");

        CommandToken inActName = tokens.get(0);
        CommandToken inObjName = tokens.get(1);
        // The first two tokens act as verb and object regardless of their kind. For "-login" the
        // first token is a parameter name.
        CmdAlias cmdAlias = table.findCmdAlias(
                inActName.getValue(), inObjName.getValue());
        if (cmdAlias == null) {
            // 変換出来ないのは「登録されていない」もの。特殊な規則。
            // つまり、-login, -logout, -logins のみ
            boolean isSpecial = false;
            for (String special : SPECIAL_RULE) {
                if (inActName.getValue().equals(special)) {
                    isSpecial = true;
                    break;
                }
            }
            Assert.check(isSpecial);

            // インパラの変換は 3 番目のトークンから始まる。
            // そのため、ダミーを前に挟む
            tokens.add(0, new CommandToken(CommandToken.Kind.InParamName, ""));
            tokens.add(1, new CommandToken(CommandToken.Kind.InValue, ""));
        } else {
            Assert.check(cmdAlias.getInCommand().equals("ProvInCommandType3"),
                    "unsupported command");

            // raidcfg の実行シェルの後ろに動詞名と目的語名を置く。
            add(builder, cmdAlias.getOutActName());
            add(builder, cmdAlias.getOutObjName());

            // 排他動詞名の処理
            Prohibit prohibit = table.findProhibit(cmdAlias);
            if (prohibit != null) {
                for (Prohibit.ProhibitElem pname : prohibit.getPname()) {
                    boolean error = false;
                    for (CommandToken token : tokens) {
                        if (pname.getAttrib() != 0) {
                            if (pname.getAttrib() != 1) {
                                // 拡張仕様以外は想定しない。
                                continue;
                            }

                            if (token.getKind() == CommandToken.Kind.InParamName) {
                                // 指定されていたら拒否
                                if (token.getValue().equals(pname.getPalias())) {
                                    Assert.fail();
                                }
                            }
                            continue;
                        } else {
                            // 指定されていなければエラー
                            error = true;
                            // `error` is reset for every token and cleared only by a match
                            // followed by `break`. After the loop it is therefore false only if
                            // the required name was found.
                            if (token.getKind() == CommandToken.Kind.InParamName) {
                                if (token.getValue().equals(pname.getPalias())) {
                                    error = false;
                                    break;
                                }
                            }
                        }
                    }
                    Assert.check(error == false);
                }
            }
        }

        // インパラを変換
        if (2 < tokens.size()) {
            convertInParamName(builder, tokens);
        }

        return new Pair<CmdAlias, List<String>>(cmdAlias, builder);
    }

    /**
     * インパラ名を変換する。 <BR>
     * 以下、Type3 のみに対応します。 <BR>
     * # in コマンドと out コマンドは 1 対 1、 in パラメータと out パラメータは 1 対 1
     * の場合のみ対応しています。<BR>
     * 
     * @param builder
     * @param tokens
     */
    private void convertInParamName(List<String> builder, List<CommandToken> tokens) {
        // Index 2 skips the verb and object, or the two dummies.
        for (int i = 2; i < tokens.size(); i++) {
            CommandToken token = tokens.get(i);

            ParamAlias alias = null;
            // Values are consumed through `convertInParamValue` advancing `i`, so only a parameter
            // name should reach this point. Any other token fails.
            if (token.getKind() == CommandToken.Kind.InParamName) {
                Pair<ParamAlias, String> paramAliasInfo =
                        table.findParamAlias(token.getValue());
                if (paramAliasInfo == null) {
                    // An unknown parameter name stops conversion with an error.
                    Assert.fail("unknown parameter name");
                }

                // 変換後のパラメータ名を追加
                add(builder, paramAliasInfo.getFirst().getOutParamValue());

                alias = paramAliasInfo.getFirst();
                String inParamCategory = paramAliasInfo.getFirst().getInParamCategory();
                String aliasName = paramAliasInfo.getSecond();

                // 後続する値の処理
                i += convertInParamValue(builder, inParamCategory, aliasName, tokens, i);
            } else {
                Assert.fail();
            }

            // 追加で出力するデータ。"%" を含むものは次のトークンの値で置き換える。
            List<ParamAlias.ChangePosition> poses = alias.getChangePositions();
            if (alias != null && poses != null) {
                for (ParamAlias.ChangePosition out : poses) {
                    String outData = StringUtils.defaultString(out.getOutData());
                    if (outData.contains("%")) {
                        // A "%" output slot consumes the next token verbatim, whatever its kind.
                        // If the tokens run out, conversion fails.
                        i++;
                        if (i < tokens.size()) {
                            CommandToken next = tokens.get(i);
                            builder.add(next.getValue());
                        } else {
                            Assert.fail();
                        }
                    } else {
                        if (outData.isEmpty() == false) {
                            builder.add(outData);
                        }
                    }
                }
            }
        }
    }

    /**
     * インパラ値を変換する。 <BR>
     * CONVRULE に従って、後続する値の個数を検査し、値を変換する。
     * 
     * @param builder
     * @param inParamCategory
     * @param alias
     * @param tokens
     * @param i
     * @return 処理した後続の値の個数
     */
    private int convertInParamValue(
            List<String> builder, String inParamCategory, String alias,
            List<CommandToken> tokens, int i) {
        final int FLAG_A = 1;
        final int FLAG_B = 2;

        ConvRule convRule = table.findConvRule(inParamCategory);
        Assert.check(convRule != null, "CONVRULE is not found.");

        // 後続するトークンのうち、何個が InValue かを調べる。
        int numOfFollowingsInValue = 0;
        // Counts the consecutive value tokens after the parameter name, stopping at the next
        // parameter name. For "-x 10 20 -y" with `i` at "-x" the count is 2.
        for (int j = i + 1; j < tokens.size()
                && tokens.get(j).getKind() == CommandToken.Kind.InValue; j++) {
            numOfFollowingsInValue++;
        }

        // Bit 4 marks a parameter whose instance number is glued to its name. The token passes
        // unchanged only if the alias is listed in `INST_NUM_TABLE` and the rest of the token is
        // numeric, e.g. the alias followed by "12".
        if ((convRule.getSpecialAttrib() & 4) != 0) {
            // インパラ名と instance 番号が一体化している。
            // ただし、以後の value は存在しないはず。
            if (numOfFollowingsInValue != 0) {
                Assert.fail("Invalid");
            }

            for (String dict : ConvertTable.INST_NUM_TABLE) {
                // 前と一致していれば OK
                if (dict.equals(alias)) {
                    // 残りの部分は、数値であること
                    CommandToken token = tokens.get(i);
                    String diff = token.getValue().substring(dict.length());
                    if (NumberUtils.isNumber(diff)) {
                        // 数値であるので、そのままで OK
                        add(builder, token.getValue());
                        return 0;
                    }
                }
            }
            Assert.fail("Invalid");
        }

        // "0" allows no values and "+" at least one. "1" first demands exactly one, then falls
        // into the "+" check, which also passes. "-" and "*" accept any count. An unknown code
        // consumes nothing and returns 0.
        switch (convRule.getNumValues()) {
        case '0':
            Assert.check(numOfFollowingsInValue == 0, "Invalid");
            // 何もしない
            return 0;
        case '1':
            Assert.check(numOfFollowingsInValue == 1, "Invalid");
        case '+':
            Assert.check(numOfFollowingsInValue >= 1, "Invalid");
            break;
        case '-':
        case '*':
            // 数が specific でないので、必ずないといけないということはない
            break;
        default:
            return 0;
        }

        String inValueCategory = convRule.getInValueCategory();
        int flag = 0;
        int loop = 0;
        for (loop = 0; loop < numOfFollowingsInValue; loop++) {
            String value = tokens.get(i + loop + 1).getValue();

            // Bit 1 rejects any value containing a hyphen, as it would be a range.
            if (value.contains("-") &&
                    (convRule.getSpecialAttrib() & 1) != 0) {
                // 範囲指定には対応できない。
                Assert.fail("Unsupported");
            }

            // 変換テーブルから検索
            ValueAlias valueAlias = table.findValueAlias(inValueCategory, value);
            if (valueAlias != null) {
                add(builder, valueAlias.getOutValue());
            } else {
                // 決め打ちのコード処理
                value = changeInValue(convRule, value);
                add(builder, value);
            }
            flag |= FLAG_A;
            if ((flag & FLAG_B) != 0) {
                break;
            }
        }

        Assert.check(flag != (FLAG_A | FLAG_B));
        if (flag == FLAG_A) {
            Assert.check(loop == numOfFollowingsInValue);
        } else if (flag == FLAG_B) {
            Assert.check(1 == numOfFollowingsInValue);
        }

        // Returns the number of value tokens, so the caller skips all of them even when a value
        // was converted by rule.
        return numOfFollowingsInValue;
    }

    private String changeInValue(ConvRule convRule, String value) {
        // Applies only under bit 2 to colon-separated values without a hyphen. "0A:1F" becomes
        // "0A1F", then "A1F", then "0xa1f". Only one leading zero is removed, so "00:1F" becomes
        // "0x01f".
        if (value.contains(":") && value.contains("-") == false) {
            if ((convRule.getSpecialAttrib() & 2) != 0) {
                value = value.replace(":", "");
                if (value.startsWith("0")) {
                    value = value.substring(1);
                }
                value = "0x" + value.toLowerCase();
            }
        }

        return value;
    }

    /**
     * 空白区切りでトークン化する。"-" で始まるものはインパラ名、それ以外は値とする。<BR>
     * ex) -login 10g0 → [-login], [10g0]
     * 
     * @param command
     * @return
     */
    private List<CommandToken> parseCommand(List<String> command) {
        List<CommandToken> ret = new ArrayList<CommandToken>();

        for (int i = 1; i < command.size(); i++) {
            // Each element is split on single spaces and empty pieces are dropped. A piece
            // starting with "-" becomes a parameter name; anything else becomes a value.
            for (String token : command.get(i).split(" ")) {
                if (StringUtils.isEmpty(token) == false) {
                    if (token.startsWith("-")) {
                        ret.add(new CommandToken(
                                CommandToken.Kind.InParamName, token));
                    } else {
                        ret.add(new CommandToken(
                                CommandToken.Kind.InValue, token));
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 空白区切りのコマンドライン表記を分割して builder に追加する。
     * 
     * @param builder
     * @param param
     */
    private void add(List<String> builder, String param) {
        // Out names can hold several space-separated words, for example a verb and an object. Each
        // word becomes its own element.
        builder.addAll(Arrays.asList(param.split(" ")));
    }

    /**
     * Immutable pair of a token's kind and its text, as produced by `parseCommand`.
     */
    public static class CommandToken {
        public static enum Kind {
            InParamName, // value: "-login"
            InValue, // value: "10g0"
        }

        private Kind kind;
        private String value;

        public CommandToken(Kind kind, String value) {
            this.kind = kind;
            this.value = value;
        }

        public Kind getKind() {
            return kind;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return StringUtil.toString(this);
        }
    }
}
