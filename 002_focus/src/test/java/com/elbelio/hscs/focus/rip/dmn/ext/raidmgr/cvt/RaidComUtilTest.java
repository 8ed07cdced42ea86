/*
 * Feeds output lines one at a time to RaidComUtil.handle, through a parser that only collects what
 * it is handed. It then compares the collected lines: a horizontal header renamed, vertical rows
 * renamed by name and by value, and the lines of an unconverted command left as they are.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.mutable.MutableBoolean;
import org.junit.Test;

/**
 * Rewriting raidcfg output (sent back whole by a proxy REST server) into raidcom output.
 */
public class RaidComUtilTest {

    private final List<String> received = new ArrayList<String>();

    private final ICliLineParser parser = new ICliLineParser() {
        @Override
        public void handle(String line, int lineNumber) throws RipException {
            received.add(line);
        }
    };

    /**
     * isInit, isVertical and verticals carry state from one handle call to the next, so they are
     * made fresh for each run, and line numbers count from 0. JUnit gives each test a new
     * instance, so received starts empty.
     */
    private List<String> run(List<RetIndexAlias> index, List<RetValueAlias> value, boolean converted,
            String... lines) throws RipException {
        MutableBoolean isInit = new MutableBoolean(false);
        MutableBoolean isVertical = new MutableBoolean(false);
        List<RetIndexAlias> verticals = new ArrayList<RetIndexAlias>();
        int n = 0;
        for (String line : lines) {
            RaidComUtil.handle(line, n++, parser, index, value, isInit, isVertical, verticals, converted);
        }
        return received;
    }

    @Test
    public void horizontalHeaderIsRenamedOnlyOnTheFirstLine() throws RipException {
        List<RetIndexAlias> index = Arrays.asList(new RetIndexAlias("GRP", "horizontal", "GRP", "GROUP"));
        List<String> out = run(index, Collections.<RetValueAlias>emptyList(), true,
                "", "GRP  CAP", "GRP  10");
        // The empty line is passed on and is not taken as the header. GRP becomes GROUP in the
        // header line only, so the data row keeps GRP.
        assertEquals(Arrays.asList("", "GROUP  CAP", "GRP  10"), out);
    }

    @Test
    public void verticalRowsGetTheirNamesAndValuesRewritten() throws RipException {
        List<RetIndexAlias> index = Arrays.asList(new RetIndexAlias("LDEV", "vertical", "CL", "CLPR"));
        List<RetValueAlias> value = Arrays.asList(new RetValueAlias("STS", "NML", "NORMAL"));
        List<String> out = run(index, value, true, "LDEV : 1", "STS : NORMAL", "CL : 0");
        // STS keeps its name, but its value NORMAL becomes NML; CL becomes CLPR, and the LDEV line
        // is unchanged.
        assertEquals(Arrays.asList("LDEV : 1", "STS : NML", "CLPR : 0"), out);
    }

    @Test
    public void outputOfAnUnconvertedCommandIsPassedOnAsItIs() throws RipException {
        List<RetIndexAlias> index = Arrays.asList(new RetIndexAlias("GRP", "horizontal", "GRP", "GROUP"));
        List<String> out = run(index, Collections.<RetValueAlias>emptyList(), false, "GRP  CAP");
        assertEquals(Arrays.asList("GRP  CAP"), out);
    }
}
