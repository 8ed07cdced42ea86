package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.mutable.MutableBoolean;

/**
 * Turns raidcfg output back into raidcom output line by line, as the parser of
 * RaidComToRaidCfgConverter.createCommandResultConverter does, for output that arrives as a
 * whole (through the REST server of a proxy). The state between lines is kept by the caller.
 */
public final class RaidComUtil {

    private RaidComUtil() {
    }

    /**
     * Converts one output line and hands it to parser.
     *
     * @param line the line
     * @param lineNumber its number
     * @param parser the parser of the raidcom output
     * @param indexCandidates the header rules of the command
     * @param valueCandidates the value rules of the command
     * @param isInit set once the first non-empty line (the header) has been seen
     * @param isVertical whether the output is vertical ("name : value" lines)
     * @param verticals the vertical header rules found on the header line
     * @param isConvertedRaidcom false when the output is raidcom's own: it is passed on unchanged
     * @throws RipException the parser failed
     */
    public static void handle(String line, int lineNumber, ICliLineParser parser,
            List<RetIndexAlias> indexCandidates, List<RetValueAlias> valueCandidates,
            MutableBoolean isInit, MutableBoolean isVertical, List<RetIndexAlias> verticals,
            boolean isConvertedRaidcom) throws RipException {
        // Raidcom's own output, or a command with no rules, passes through without touching
        // isInit, isVertical or verticals.
        if (!isConvertedRaidcom || (indexCandidates.isEmpty() && valueCandidates.isEmpty())) {
            parser.handle(line, lineNumber);
            return;
        }

        if (!isInit.booleanValue()) {
            // Empty lines before the header pass through and leave isInit false, so the first
            // non-empty line is taken as the header.
            if (StringUtils.isEmpty(line)) {
                parser.handle(line, lineNumber);
                return;
            }
            // Whether the output is vertical is decided once, by a colon on the header line, and
            // holds for every later line.
            isVertical.setValue(line.contains(":"));

            for (RetIndexAlias alias : indexCandidates) {
                if (line.startsWith(alias.getTagIndex())) {
                    // Vertical rules are kept for the lines that follow. Horizontal rules rewrite
                    // the header line now and only once. A vertical rule on a horizontal output is
                    // dropped.
                    if (isVertical.booleanValue() && alias.getInCmdForm().equals("vertical")) {
                        verticals.add(alias);
                    } else if (alias.getInCmdForm().equals("horizontal")) {
                        // replace is literal and changes every occurrence on the line.
                        line = line.replace(alias.getInIndex(), alias.getOutIndex());
                    }
                }
            }
            isInit.setValue(true);
        }

        // This runs for the header line too, since a vertical output's first line is already a
        // "name : value" line. Horizontal data lines pass unchanged.
        if (isVertical.booleanValue()) {
            for (RetValueAlias alias : valueCandidates) {
                if (line.startsWith(alias.getCategname())) {
                    // outValue is a regular expression, and inValue is a replacement in which "$"
                    // and "\" are special. Only the first match is replaced.
                    line = line.replaceFirst(alias.getOutValue(), alias.getInValue());
                }
            }
            // This runs after the value rules, so categname is matched against the raidcfg name,
            // before it is rewritten.
            for (RetIndexAlias alias : verticals) {
                if (line.startsWith(alias.getInIndex())) {
                    line = line.replace(alias.getInIndex(), alias.getOutIndex());
                }
            }
        }

        parser.handle(line, lineNumber);
    }
}
