/*
 * Covers the detail-log side of change notifications. An ExchangeTableInfo entry is read from its
 * JSON, and DetailLogNewFormatParser uses such an entry to pull resource ids out of a nested
 * Object{Field=value} log. LogFormatCheckUtil checks bracket pairing. The first three tests share
 * ENTRY, so changing its TypeParam mapping changes what they expect.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceIdKey;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceType;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ResourceIdContainer;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.base.CNMessageFormatInvalidException;

import java.util.List;

import org.junit.Test;

/**
 * Reading the affected resources out of a new-format detail log with an ExchangeTable entry.
 */
public class DetailLogNewFormatParserTest {

    /**
     * PORT_ID maps to the Name field of Port objects, read as a string. LDEV_ID maps to the Id
     * field of Ldev objects, read as hexadecimal. The entry has no EventName key.
     */
    private static final String ENTRY = "{\"FunctionName\":\"[Config Command]\",\"Command\":\"raidcom add lun\","
            + "\"MainResourceType\":\"LUN\",\"LogType\":2,\"DetailLog\":[{\"Type\":\"LUN\",\"TypeParam\":{"
            + "\"PORT_ID\":{\"ObjectName\":\"Port\",\"FieldName\":\"Name\",\"Format\":\"STRING\"},"
            + "\"LDEV_ID\":{\"ObjectName\":\"Ldev\",\"FieldName\":\"Id\",\"Format\":\"HEXADECIMAL\"}}}]}";

    @Test
    public void entryIsReadFromItsJson() throws Exception {
        ExchangeTableInfo info = ExchangeTableInfo.value(ENTRY);
        assertEquals("[Config Command]", info.getFunctionName());
        // With no EventName in the JSON, the event name is the empty string, not null.
        assertEquals("", info.getEventName());
        assertEquals(2, info.getLogType());
        assertEquals(ResourceType.LUN, info.getDetailLog().get(0).getType());
        assertEquals(ValueFormatType.HEXADECIMAL,
                info.getDetailLog().get(0).getTypeParam().get(ResourceIdKey.LDEV_ID).getFormat());
    }

    @Test
    public void nestedObjectsGiveOneResourcePerInnerObject() throws Exception {
        // One Port holds two Ldev objects, so two LUN resources result, and the first carries the
        // port name CL1-A. 0x0010 gives 16. 00:01:00 read as hexadecimal with the colons dropped
        // is 0x000100, which gives 256.
        String log = "Port{Name=CL1-A,Ldev{Id=0x0010},Ldev{Id=00:01:00}}";
        List<ResourceIdContainer> result =
                new DetailLogNewFormatParser(log, ExchangeTableInfo.value(ENTRY), StorageModel.R800).parseNewFormat();
        assertEquals(2, result.size());
        assertEquals(ResourceType.LUN, result.get(0).getResourceType());
        assertEquals("CL1-A", result.get(0).getIdMap().get(ResourceIdKey.PORT_ID));
        assertEquals("16", result.get(0).getIdMap().get(ResourceIdKey.LDEV_ID));
        assertEquals("256", result.get(1).getIdMap().get(ResourceIdKey.LDEV_ID));
    }

    @Test
    public void aValueThatIsNotHexadecimalIsAFormatError() throws Exception {
        // zz cannot be read as hexadecimal, so the parser throws CNMessageFormatInvalidException
        // instead of producing a resource.
        String log = "Port{Name=CL1-A,Ldev{Id=zz}}";
        try {
            new DetailLogNewFormatParser(log, ExchangeTableInfo.value(ENTRY), StorageModel.R800).parseNewFormat();
            fail();
        } catch (CNMessageFormatInvalidException e) {
            // expected
        }
    }

    @Test
    public void bracketsMustPairUpInOrder() {
        // Curly, square and round brackets must close in the reverse order of opening. An unclosed
        // bracket, a mismatched one, or a close before its open each fails.
        assertTrue(LogFormatCheckUtil.checkFormat("A{b=1,C[0]{d=(2)}}"));
        assertFalse(LogFormatCheckUtil.checkFormat("A{b=1"));
        assertFalse(LogFormatCheckUtil.checkFormat("A{b=1)"));
        assertFalse(LogFormatCheckUtil.checkFormat("A}b{"));
        // Starting at index 1, the first '{', getEncloseBracket returns the index of the matching
        // '}'. In "A{b={c=1}}x" the inner pair is skipped and the outer close is at 9. With no
        // match it returns -1.
        assertEquals(9, LogFormatCheckUtil.getEncloseBracket("A{b={c=1}}x", 1));
        assertEquals(-1, LogFormatCheckUtil.getEncloseBracket("A{b={c=1}", 1));
    }
}
