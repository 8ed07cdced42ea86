package com.elbelio.hscs.focus.rip.rest.base.cli;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMappingContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliToJavaValueRelation;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliLineBuffer;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class CliGridResultParser<E extends ICliModel>
    extends CliLineBuffer {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(CliGridResultParser.class);

    private List<E> resources = new ArrayList<E>();

    private CliJavaMapping<E> mapping;

    private Map<Integer, CliToJavaValueRelation> columns;

    public CliGridResultParser(CliJavaMapping<E> mapping) {
        this.mapping = mapping;

        columns = new TreeMap<Integer, CliToJavaValueRelation>();
    }

    public List<E> getResources() {
        return resources;
    }

    @Override
    public void handle(String line, int lineNumber)
        throws RipException {

        super.handle(line, lineNumber);

        // Runs of whitespace collapse, so a value that contains spaces splits into several tokens;
        // parseResource rejoins them using each relation's whitespace count.
        String[] elements = line.trim().split("[\\s]+");

        if (lineNumber == 0) {
            parseHeader(elements);
        } else {
            resources.add(parseResource(elements));
        }
    }

    private void parseHeader(String[] elements) {

        // One context is passed for every header token of this line. Tokens for which the mapping
        // returns null get no column, and their values are ignored in data rows.
        CliJavaMappingContext context = new CliJavaMappingContext();

        for (int i = 0; i < elements.length; i++) {
            String cliKey = elements[i];
            CliToJavaValueRelation rel = mapping.nextRel(context, cliKey);
            if (rel != null) {
                columns.put(Integer.valueOf(i), rel);
            }
        }
    }

    private E parseResource(String[] elements)
        throws RestException {

        final String METHOD_NAME = "parseResource";

        E resource = mapping.newInstnace();
        // offset counts the extra tokens used by multi-word values, which shifts where later
        // columns read. Example: header ID NAME SIZE, where NAME spans one space, and row 1 foo
        // bar 20. This gives ID=1, NAME=foo bar (offset becomes 1), and SIZE is read from token 3
        // = 20.
        int offset = 0;

        for (int i = 0; i < elements.length - offset; i++) {
            CliToJavaValueRelation rel = columns.get(Integer.valueOf(i));
            if (rel == null) {
                continue;
            }

            String value = null;
            int whiteSpaceCount = rel.getCliWhiteSpace();
            if (whiteSpaceCount == 0) {
                value = elements[offset + i];
            } else {
                // Too few tokens remain for the multi-word value. The whole row is logged as a
                // maintenance trace and a generic unexpected-error RestException is thrown, so
                // handle fails for that row.
                if (elements.length < offset + i + 1 + whiteSpaceCount) {
                    String resourceLine = StringUtils.join(elements, " ");
                    LogMsg trcMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("Unexpected Line: " + resourceLine);
                    logger.put(METHOD_NAME, trcMsg);
                    LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                    throw new RestException(msg);
                }
                // Joins whiteSpaceCount + 1 tokens starting at this position.
                value = StringUtils.join(elements, " ", offset + i, offset + i + 1 + whiteSpaceCount);
                offset += whiteSpaceCount;
            }

            for (String skipWord : rel.getCliSkipWords()) {
                if (value.equals(skipWord)) {
                    value = "";
                    // A skip word means an empty value; decrementing offset makes the next column
                    // read this same token again.
                    offset--;
                    break;
                }
            }

            Object valueObj = rel.convert(value);
            rel.getAccessor().setValue(resource, valueObj);
        }

        return resource;
    }
}
