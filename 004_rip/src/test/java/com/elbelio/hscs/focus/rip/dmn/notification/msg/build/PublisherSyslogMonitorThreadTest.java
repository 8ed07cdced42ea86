/*
 * Drives PublisherSyslogMonitorThread with syslog records from two detection locations and
 * captures what Publisher logs through put. Logger creation is replaced by a proxy factory that
 * records the second argument of each put call made on the logger created for Publisher. The
 * records are handed to the thread before it starts; the thread then runs for about a second and
 * is stopped. Only the CTL1 basic log that is followed by a detail log is expected to yield a
 * published event.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.BasicLogData;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.MqEnv;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublisherEnv;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser.ExchangeTable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The monitor thread of a storage with the example SVP's exchange table: what it hands to the publisher
 * (the messages that Publisher logs before it looks for the storage's publishers).
 */
public class PublisherSyslogMonitorThreadTest {

    @Test
    public void aBasicLogWithTheDetailLogsOfItsLocationGivesTheEventOfItsTableEntry() throws Exception {
        List<String> published = Collections.synchronizedList(new ArrayList<String>());
        // The factory receives the class asking for a logger. Only the logger made for Publisher
        // records put calls; every other call on any logger does nothing and returns null.
        CnLoggerFactory.init(clazz -> (ICnLogger) Proxy.newProxyInstance(ICnLogger.class.getClassLoader(),
                new Class<?>[] {ICnLogger.class}, (proxy, method, args) -> {
                    if (clazz == Publisher.class && method.getName().equals("put")) {
                        published.add(String.valueOf(args[1]));
                    }
                    return null;
                }));
        // Builds the environment PublisherDataAccessor is initialised from: a publisher section
        // with a receive timeout of 60000 and a default MqEnv. init runs before the thread is
        // created.
        RipEnvironment env = new RipEnvironment();
        PublisherEnv publisherEnv = new PublisherEnv();
        publisherEnv.setReceiveTimeout(60000);
        env.setPublisherEnv(publisherEnv);
        env.setMqEnv(new MqEnv());
        PublisherDataAccessor.getInstance().init(env);
        // The thread is for serial 410001 with device id "836000410001", model HM800H and the
        // exchange table under the HM800 convert_rules stub directory. The device id is what
        // appears as storageDeviceId in the expected JSON.
        PublisherSyslogMonitorThread thread = new PublisherSyslogMonitorThread(410001, "836000410001",
                StorageModel.HM800H, new ExchangeTable("stubs/svp_home/wk/supervisor/restapi/data/convert_rules/HM800"));

        // Of the five records, only the first CTL1 basic log is followed by a detail log from the
        // same location. The 0x0064 in that detail log is 100 in decimal, which is the LDEV_ID in
        // the expected event.
        thread.receiveSyslog(log(100, "CTL1", "BasicLog", "CreateLdev"));
        thread.receiveSyslog(log(7, "SVP", "BasicLog", "DeleteLdev"));
        thread.receiveSyslog(log(101, "CTL1", "DetailLog", "Ldev{LdevId=0x0064}"));
        thread.receiveSyslog(log(102, "CTL1", "BasicLog", "CreateLdev"));
        // the table has no entry for DeleteLdev: nothing is published for it
        thread.receiveSyslog(log(8, "SVP", "BasicLog", "CreateLdev"));
        // Daemon status stops a thread that does not end from keeping the JVM alive. The
        // one-second sleep gives it time to process the records before stopProcess is called.
        thread.setDaemon(true);
        thread.start();
        Thread.sleep(1000);
        thread.stopProcess(1000);

        // contains is used, so only the event JSON has to match and any text around it in the
        // logged message is ignored.
        assertEquals(1, published.size());
        assertEquals(true, published.get(0).contains("{\"messageType\":\"EVENT\",\"messageId\":0,"
                + "\"storageDeviceId\":\"836000410001\",\"event\":{\"functionName\":\"ConfigurationChange\","
                + "\"eventName\":\"CreateLdev\",\"mainResourceType\":\"LDEV\",\"affectedResources\":"
                + "[{\"resourceType\":\"LDEV\",\"idMap\":{\"LDEV_ID\":\"100\"}}]}}"));
    }

    /**
     * When type equals SyslogData.BASIC_LOG, logData is a BasicLogData with function
     * ConfigurationChange and the payload as event name; otherwise logData is the raw payload
     * string. "BasicLog" must equal that constant for the test's basic logs to get an event name.
     */
    private static SyslogData log(long id, String location, String type, String payload) {
        SyslogData data = new SyslogData();
        data.messageIdentification = id;
        data.detectedLocation = location;
        data.logType = type;
        if (SyslogData.BASIC_LOG.equals(type)) {
            BasicLogData basic = new BasicLogData();
            basic.functionName = "ConfigurationChange";
            basic.eventName = payload;
            data.logData = basic;
        } else {
            data.logData = payload;
        }
        return data;
    }
}
