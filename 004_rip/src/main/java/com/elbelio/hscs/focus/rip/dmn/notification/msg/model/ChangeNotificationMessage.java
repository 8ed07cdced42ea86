package com.elbelio.hscs.focus.rip.dmn.notification.msg.model;

/** SKELETON-D4 */
public class ChangeNotificationMessage {
}
