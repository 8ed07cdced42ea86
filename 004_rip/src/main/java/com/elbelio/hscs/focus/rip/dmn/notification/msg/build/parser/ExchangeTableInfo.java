package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

/** SKELETON-D4 */
public class ExchangeTableInfo {
}
