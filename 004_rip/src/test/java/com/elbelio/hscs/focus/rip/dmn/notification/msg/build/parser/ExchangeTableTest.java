package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.BasicLogData;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceIdKey;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceType;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnEvent;

import org.junit.Test;

/**
 * The example SVP's exchange table (data/convert_rules/HM800) applied to the audit log of the README.
 */
public class ExchangeTableTest {

    @Test
    public void theShippedTableTurnsTheCreateLdevLogIntoAnLdevEvent() throws Exception {
        ExchangeTable table = new ExchangeTable("stubs/svp_home/wk/supervisor/restapi/data/convert_rules/HM800");
        DetailLogParser parser = new DetailLogParser(table, StorageModel.HM800H);
        SyslogData basic = new SyslogData();
        BasicLogData data = new BasicLogData();
        data.functionName = "ConfigurationChange";
        data.eventName = "CreateLdev";
        basic.logData = data;

        CnEvent[] events = parser.parse(basic, new String[] {"Ldev{LdevId=0x0064}"});
        assertEquals(1, events.length);
        assertEquals(ResourceType.LDEV, events[0].getMainResourceType());
        assertEquals("100", events[0].getAffectedResources().get(0).getIdMap().get(ResourceIdKey.LDEV_ID));

        data.eventName = "DeleteLdev";
        assertNull(parser.parse(basic, new String[] {"Ldev{LdevId=0x0064}"}));
    }
}
