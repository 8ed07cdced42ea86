package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMappingContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliToJavaValueRelation;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroupOpt;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RaidcomResourceGroupOptParser extends CliLineBuffer
{
    private List<CliResourceGroupOpt> resources;

    private CliJavaMapping<CliResourceGroupOpt> mapping;

    /**
     * Keyed by header position in ascending order; unmapped headers have no entry, so their tokens
     * are never converted.
     */
    private Map<Integer, CliToJavaValueRelation> columns;

    private int headerLength;

    public RaidcomResourceGroupOptParser(
            CliJavaMapping<CliResourceGroupOpt> mapping)
    {
        this.resources = new ArrayList<>();
        this.mapping = mapping;
        this.columns = new TreeMap<>();
    }

    public List<CliResourceGroupOpt> getResources()
    {
        return resources;
    }

    @Override
    public void handle(String line, int lineNumber) throws RipException
    {
        super.handle(line, lineNumber);
        // A line with leading whitespace yields an empty first element, which shifts every column
        // by one.
        String elements[] = line.split("[\\s]+");
        if (lineNumber == 0)
        {
            parseHeader(elements);
        }
        else
        {
            resources.add(parseResource(elements));
        }
    }

    private void parseHeader(String elements[])
    {
        CliJavaMappingContext context = new CliJavaMappingContext();
        headerLength = elements.length;
        for (int i = 0; i < elements.length; i++)
        {
            String cliKey = elements[i];
            CliToJavaValueRelation rel = mapping.nextRel(context, cliKey);
            if (rel != null)
            {
                columns.put(i, rel);
            }
        }
    }

    private CliResourceGroupOpt parseResource(String elements[])
    {
        CliResourceGroupOpt resource = mapping.newInstnace();
        int offset = 0;
        int spaceNum = 0;
        // offset only decreases, so each skipped word raises the loop bound by one and lets one
        // more column be read.
        for (int i = 0; i < elements.length - offset; i++)
        {
            CliToJavaValueRelation rel = columns.get(i);
            if (rel != null)
            {
                String value = null;
                // When a line has more fields than the header, the first column takes the
                // extra ones. With 3 header fields and 5 fields, spaceNum is 2 and fields 0 to 2
                // are joined with single spaces.
                if (i == 0 && !(headerLength >= elements.length))
                {
                    spaceNum = elements.length - headerLength;
                    value = "";
                    for (int j = 0; j <= spaceNum; j++)
                    {
                        if (j != 0)
                        {
                            value += " ";
                        }
                        value += elements[offset + j];
                    }
                }
                else
                {
                    // After the first column has taken extra tokens, later columns shift by
                    // spaceNum: with 3 header fields and 5 tokens, column 1 reads element 3 and
                    // column 2 reads element 4.
                    value = elements[offset + i + spaceNum];
                    for (String skipWord : rel.getCliSkipWords())
                    {
                        if (value.equals(skipWord))
                        {
                            // A skip word leaves this column empty, and because offset drops by
                            // one, the same token is read again for the next column.
                            value = "";
                            offset--;
                            break;
                        }
                    }

                }
                Object valueObj = rel.convert(value);
                rel.getAccessor().setValue(resource, valueObj);
            }
        }
        return resource;
    }

}
