/*
 * Builds a ConvertTable with one command alias, three parameter aliases, three conversion rules
 * and one value alias. It then checks the raidcfg form of a whole raidcom line, the lookup of a
 * parameter by its name, and which lines are refused. A refusal shows as the Assert exception
 * thrown from convertCommandLine.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.Pair;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Rewriting raidcom command lines as raidcfg command lines by the rules of a ConvertTable.
 */
public class RaidComToRaidCfgConverterTest {

    /**
     * The raidcom words "add" and "ldev" map to raidcfg "set" and "ldev -add", which the converted
     * line carries as the separate tokens set, ldev and -add.
     */
    private final CmdAlias addLdev = new CmdAlias("ProvInCommandType3", "add", "ldev", "set", "ldev -add");

    private final ParamAlias ldevId = new ParamAlias(Arrays.asList("-ldev_id"), "LDEV", "-pldev", null);

    private final ParamAlias emulation = new ParamAlias(Arrays.asList("-emulation"), "EMU", "-pemu", null);

    /**
     * Two raidcom names share this one parameter, and a name may be followed by an instance
     * number, as in -IH3.
     */
    private final ParamAlias instance = new ParamAlias(Arrays.asList("-IH", "-I"), "INST", "-I", null);

    private RaidComToRaidCfgConverter converter(Prohibit prohibit) {
        Map<CmdAlias, Prohibit> prohibits = new HashMap<CmdAlias, Prohibit>();
        if (prohibit != null) {
            prohibits.put(addLdev, prohibit);
        }
        ConvertTable table = new ConvertTable(Arrays.asList(addLdev),
                Collections.<CmdAlias, List<RetIndexAlias>>emptyMap(),
                Collections.<CmdAlias, List<RetValueAlias>>emptyMap(),
                prohibits,
                Arrays.asList(ldevId, emulation, instance),
                Arrays.asList(new ConvRule("LDEV", '1', 2, "LDEVV"), new ConvRule("EMU", '1', 0, "EMUV"),
                        new ConvRule("INST", '0', 4, "")),
                Arrays.asList(new ValueAlias("EMUV", "OPEN-V", "OPENV")));
        return new RaidComToRaidCfgConverter(table);
    }

    @Test
    public void commandParametersAndValuesAreRewritten() {
        Pair<CmdAlias, List<String>> result = converter(null).convertCommandLine(Arrays.asList(
                "/HORCM/usr/bin/raidcom", "add ldev", "-ldev_id 00:1A", "-emulation OPEN-V", "-IH3"));
        assertSame(addLdev, result.getFirst());
        // Traced: raidcom becomes raidcfg in the same directory, "-ldev_id 00:1A" becomes -pldev
        // 0x01a, OPEN-V becomes OPENV through the value alias, and -IH3 becomes -I followed by
        // -IH3.
        assertEquals(Arrays.asList("/HORCM/usr/bin/raidcfg", "set", "ldev", "-add", "-pldev", "0x01a",
                "-pemu", "OPENV", "-I", "-IH3"), result.getSecond());
    }

    @Test
    public void parameterIsFoundUnderEachNameAndWithAnInstanceNumber() {
        ConvertTable table = converter(null).getConvertTable();
        assertSame(ldevId, table.findParamAlias("-ldev_id").getFirst());
        // -IH12 matches instance by its -IH prefix, which comes back as the second element. -IHx
        // has no number after the prefix and -capacity has no alias, so both give null.
        Pair<ParamAlias, String> found = table.findParamAlias("-IH12");
        assertSame(instance, found.getFirst());
        assertEquals("-IH", found.getSecond());
        assertNull(table.findParamAlias("-IHx"));
        assertNull(table.findParamAlias("-capacity"));
        // A command without return index aliases gives an empty list, not null.
        assertEquals(Collections.emptyList(), table.findRetIndexAlias(addLdev));
    }

    @Test
    public void commandWithoutARequiredParameterOrWithAProhibitedOneIsRefused() {
        // With 0, the line that lacks -emulation is refused; with 1, the line that has it is
        // refused. A second value after -ldev_id and the unknown -capacity are refused with no
        // prohibit at all.
        Prohibit required = new Prohibit(Arrays.asList(new Prohibit.ProhibitElem("-emulation", 0)));
        assertRefused(converter(required), "raidcom", "add ldev", "-ldev_id 1");
        Prohibit prohibited = new Prohibit(Arrays.asList(new Prohibit.ProhibitElem("-emulation", 1)));
        assertRefused(converter(prohibited), "raidcom", "add ldev", "-ldev_id 1 -emulation OPEN-V");
        assertRefused(converter(null), "raidcom", "add ldev", "-ldev_id 1 2");
        assertRefused(converter(null), "raidcom", "add ldev", "-ldev_id 1 -capacity 10");
    }

    private static void assertRefused(RaidComToRaidCfgConverter converter, String... command) {
        try {
            converter.convertCommandLine(Arrays.asList(command));
            fail();
        } catch (Assert e) {
            // refused
        }
    }
}
