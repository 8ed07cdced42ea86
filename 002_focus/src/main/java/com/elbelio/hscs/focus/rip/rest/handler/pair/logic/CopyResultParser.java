/*
 * Turns whitespace-separated CLI output into model objects of type E. The line numbered 0 is a
 * header: its tokens are matched to field relations, each matched token index is recorded in
 * columns, and the extra tokens those fields span are summed. Every later line is split the same
 * way and, when its token count fits, becomes a new E through the mapping and is added to
 * resources. State builds up across handle calls, so the header line must be handled before any
 * data line.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMappingContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliToJavaValueRelation;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class CopyResultParser<E extends ICliModel> extends CliLineBuffer
{
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(CopyResultParser.class);
    
    private List<E> resources = new ArrayList<E>();
    
    private CliFieldMapping.CliJavaMapping<E> mapping;
    
    private Map<Integer, CliToJavaValueRelation> columns;
    
    /**
     * Total extra tokens that multi-word fields add to a row; a data row is kept only when its
     * token count equals the number of mapped columns plus this value.
     */
    private int always_Space_Count = 0;
    
    /**
     * Counts every data line seen, including rows skipped for a token-count mismatch.
     */
    private int totalDataNum = 0;
    
    public int getTotalDataNum()
    {
        return totalDataNum;
    }

    public CopyResultParser(CliJavaMapping<E> mapping)
    {
        this.mapping = mapping;
        columns = new TreeMap<Integer, CliToJavaValueRelation>();
    }
    
    public List<E> getResources()
    {
        return resources;
    }
    
    @Override
    public void handle(String line, int lineNumber) throws RipException {
        super.handle(line, lineNumber);

        // Runs of whitespace act as one separator, but a line starting with whitespace still
        // yields an empty first token, which shifts every index.
        String[] elements = line.split("[\\s]+");
        
        if (lineNumber == 0)
        {
            parseHeader(elements);
        }
        else
        {
            totalDataNum ++;
            
            if (columns.size()!= (elements.length - always_Space_Count))
            {
                return;
            }
            resources.add(parseResource(elements));
        }
    }
    
    private void parseHeader(String[] elements)
    {
        CliJavaMappingContext context = new CliJavaMappingContext();
        
        for (int i=0; i<elements.length; i++)
        {
            String cliKey = elements[i];
            CliToJavaValueRelation rel = mapping.nextRel(context, cliKey);
            if (rel != null)
            {
                // Keyed by header token index in ascending order, so the data token at the same
                // index feeds this relation.
                columns.put(i,rel);
                always_Space_Count = always_Space_Count + rel.getCliWhiteSpace();
            }
        }
    }
    
    private E parseResource(String[] elements)
    {
        E resource = mapping.newInstnace();
        int offset = 0;
        
        // The offset maps column index i to its token, so columns after a multi-token field read
        // further right. With columns at 0, 1 and 2, column 1 spanning one extra token, and the
        // row [a, b, c, d]: i=0 reads a, i=1 reads "b c" and sets offset to 1, and i=2 reads d,
        // where the bound 4-1 ends the loop.
        for (int i=0; i<elements.length-offset; i++)
        {
            CliToJavaValueRelation rel = columns.get(i);
            if (rel != null)
            {
                String value = null;
                
                int whiteSpaceCount = rel.getCliWhiteSpace();
                if (whiteSpaceCount == 0)
                {
                    value = elements[offset + i];
                }
                else
                {
                    // When too few tokens are left for this field, the row is logged and the
                    // object is returned with only the fields set so far.
                    if (elements.length < offset+i+1+whiteSpaceCount)
                    {
                        String resourceLine = StringUtils.join(elements, " ");
                        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_ERROR("Unexpected Line: " + resourceLine);
                        logger.put("parseResource", msg);
                        return resource;
                    }
                    
                    // The join takes this token and the whiteSpaceCount tokens after it; with
                    // tokens [a, b, c, d] and a count of 1 at index 1, the value is "b c".
                    value = StringUtils.join(elements, " ", offset+i, offset+i+1+whiteSpaceCount);
                    offset = offset + whiteSpaceCount;
                }
                
                /* A skip word is stored as empty and does not consume a column */
                for (String skipWord : rel.getCliSkipWords())
                {
                    if (value.equals(skipWord))
                    {
                        value = "";
                        // Lowering offset cancels the next i++, so the following column reads the
                        // same token index again.
                        offset--;
                        break;
                    }
                }
                
                // The relation converts the text, and its accessor writes the result into the new
                // object.
                Object valueObj = rel.convert(value);
                rel.getAccessor().setValue(resource, valueObj);
            }
        }
        return resource;
    }
}
