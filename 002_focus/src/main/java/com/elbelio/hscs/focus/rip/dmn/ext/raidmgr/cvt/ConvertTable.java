package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.fw.base.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;

/**
 * The rules that RaidComToRaidCfgConverter rewrites raidcom command lines and raidcfg output by:
 * the commands (CMDALIAS), their prohibited and required parameters (PROHIBIT), the rewriting of
 * their output headers (RETINDEXALIAS) and values (RETVALUEALIAS), the parameters (PARAMALIAS),
 * the rules of the values of a parameter category (CONVRULE) and the values (VALUEALIAS).
 */
public class ConvertTable {

    /**
     * Parameter names that carry an instance number, such as "-IH1" or "-ITC0"; longer names come
     * first so that a name is matched by its longest prefix.
     */
    public static final String[] INST_NUM_TABLE = {"-ITC", "-ISI", "-IH", "-IM", "-I"};

    /**
     * The lists and maps are held as given, not copied; a caller's later changes to them show
     * through.
     */
    private final List<CmdAlias> cmdAliases;
    private final Map<CmdAlias, List<RetIndexAlias>> retIndexAliases;
    private final Map<CmdAlias, List<RetValueAlias>> retValueAliases;
    private final Map<CmdAlias, Prohibit> prohibits;
    private final List<ParamAlias> paramAliases;
    private final List<ConvRule> convRules;
    private final List<ValueAlias> valueAliases;

    public ConvertTable(List<CmdAlias> cmdAliases,
            Map<CmdAlias, List<RetIndexAlias>> retIndexAliases,
            Map<CmdAlias, List<RetValueAlias>> retValueAliases,
            Map<CmdAlias, Prohibit> prohibits,
            List<ParamAlias> paramAliases,
            List<ConvRule> convRules,
            List<ValueAlias> valueAliases) {
        this.cmdAliases = cmdAliases;
        this.retIndexAliases = retIndexAliases;
        this.retValueAliases = retValueAliases;
        this.prohibits = prohibits;
        this.paramAliases = paramAliases;
        this.convRules = convRules;
        this.valueAliases = valueAliases;
    }

    /**
     * The table of the converter. raidcom is enabled (RaidManagerEnv.isRaidComEnabled), so the
     * commands run as they are and the table holds no rule.
     *
     * @return the table
     */
    public static ConvertTable load() {
        // With every collection empty, each find method returns null or an empty list.
        return new ConvertTable(new ArrayList<CmdAlias>(),
                new HashMap<CmdAlias, List<RetIndexAlias>>(),
                new HashMap<CmdAlias, List<RetValueAlias>>(),
                new HashMap<CmdAlias, Prohibit>(),
                new ArrayList<ParamAlias>(),
                new ArrayList<ConvRule>(),
                new ArrayList<ValueAlias>());
    }

    /**
     * @return the command of that verb and object, or null
     */
    public CmdAlias findCmdAlias(String inActName, String inObjName) {
        // The first matching rule wins, so the list order decides between duplicates. A null
        // argument only finds nothing.
        for (CmdAlias alias : cmdAliases) {
            if (alias.getInActName().equals(inActName) && alias.getInObjName().equals(inObjName)) {
                return alias;
            }
        }
        return null;
    }

    /**
     * @return the header rules of the command, empty when it has none
     */
    public List<RetIndexAlias> findRetIndexAlias(CmdAlias cmdAlias) {
        // A copy is returned, so a caller's changes do not reach the table. The empty list
        // returned when there is no rule cannot be added to.
        List<RetIndexAlias> list = retIndexAliases.get(cmdAlias);
        return list == null ? Collections.<RetIndexAlias>emptyList() : new ArrayList<RetIndexAlias>(list);
    }

    /**
     * @return the value rules of the command, empty when it has none
     */
    public List<RetValueAlias> findRetValueAlias(CmdAlias cmdAlias) {
        List<RetValueAlias> list = retValueAliases.get(cmdAlias);
        return list == null ? Collections.<RetValueAlias>emptyList() : new ArrayList<RetValueAlias>(list);
    }

    /**
     * @return the parameter rule of the command, or null
     */
    public Prohibit findProhibit(CmdAlias cmdAlias) {
        // A HashMap lookup on a key that does not override equals, so only the same CmdAlias
        // instance finds its rule.
        return prohibits.get(cmdAlias);
    }

    /**
     * Finds the parameter of a raidcom token: a token that is one of its names, or, for a name of
     * INST_NUM_TABLE, that name followed by an instance number.
     *
     * @return the parameter and the name it was found under, or null
     */
    public Pair<ParamAlias, String> findParamAlias(String token) {
        // Exact names are tried first, so a listed name such as "-IH1" wins over the prefix match.
        for (ParamAlias alias : paramAliases) {
            if (alias.getInParamNames().contains(token)) {
                return new Pair<ParamAlias, String>(alias, token);
            }
        }
        // For example, "-IH12" fails "-ITC" and "-ISI", then matches "-IH" with digits "12" and
        // returns the name "-IH". "-IH" alone fails, since isDigits("") is false. "-I" then sees
        // "H" and fails too.
        for (String name : INST_NUM_TABLE) {
            if (token.startsWith(name) && NumberUtils.isDigits(token.substring(name.length()))) {
                // The returned name is the table name, not the token, so the caller strips it from
                // the token to get the number.
                for (ParamAlias alias : paramAliases) {
                    if (alias.getInParamNames().contains(name)) {
                        return new Pair<ParamAlias, String>(alias, name);
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return the rule of the values of the parameter category, or null
     */
    public ConvRule findConvRule(String inParamCategory) {
        // The first rule of the category wins; a null result means the category has no rule.
        for (ConvRule rule : convRules) {
            if (rule.getInParamCategory().equals(inParamCategory)) {
                return rule;
            }
        }
        return null;
    }

    /**
     * @return the replacement of the value in the category, or null when the value is kept
     */
    public ValueAlias findValueAlias(String inValueCategory, String inValue) {
        // Compared with equals, so the match is exact and case-sensitive; the first match wins.
        for (ValueAlias alias : valueAliases) {
            if (alias.getInValueCategory().equals(inValueCategory) && alias.getInValue().equals(inValue)) {
                return alias;
            }
        }
        return null;
    }
}
