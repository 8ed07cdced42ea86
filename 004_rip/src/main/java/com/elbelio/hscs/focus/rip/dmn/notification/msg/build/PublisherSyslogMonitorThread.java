package com.elbelio.hscs.focus.rip.dmn.notification.msg.build;

/** SKELETON-D4 */
public class PublisherSyslogMonitorThread {
}
