/*
 * Collects one CliLun per output line of a raidcfg command, filling in the LUN number only when
 * the line is a "LUN ... will be used for adding" message; a line of any other shape still adds a
 * CliLun, just without a number.
 */
package com.elbelio.hscs.focus.rip.rest.handler.lun.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliLun;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RaidcomLunResultParser extends CliLineBuffer
{
    private List<CliLun> resources = new ArrayList<CliLun>();
    /**
     * matches() below needs the whole line to fit this pattern; the two halves then strip
     * everything except the LUN number from such a line.
     */
    private static Pattern LUN_RETURN_PATTERN = Pattern
            .compile("\\s*raidcfg\\s*:\\s*LUN\\s*[0-9]+\\([A-Fa-f0-9]+x[A-Fa-f0-9]+\\)\\s*will\\s*be\\s*used\\s*for\\s*adding\\."); //$NON-NLS-1$
    private static String LUN_RETURN_FIRST_HALF = "\\s*raidcfg\\s*:\\s*LUN\\s*"; //$NON-NLS-1$
    private static String LUN_RETURN_SECOND_HALF = "\\([A-Fa-f0-9]+x[A-Fa-f0-9]+\\)\\s*will\\s*be\\s*used\\s*for\\s*adding."; //$NON-NLS-1$
    
    public List<CliLun> getResources()
    {
        return resources;
    }
    
    @Override
    public void handle(String line, int lineNumber) throws RipException
    {
        // The base buffer records the line before it is parsed here.
        super.handle(line, lineNumber);
        
        CliLun cliLun = new CliLun();
        //The return Generated on RAID Manager Command
        Matcher lunResult = LUN_RETURN_PATTERN.matcher(line);
        if(lunResult.matches())
        {
            // E.g. "raidcfg : LUN 5(0x1A) will be used for adding." loses "raidcfg : LUN " and
            // then "(0x1A) will be used for adding.", leaving "5", which parses to 5.
            line = line.replaceAll(LUN_RETURN_FIRST_HALF, "");
            line = line.replaceAll(LUN_RETURN_SECOND_HALF, ""); //$NON-NLS-1$
            cliLun.setLunNumber(Integer.parseInt(line));
        }
        resources.add(cliLun);
    }
    
}
