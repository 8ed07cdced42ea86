package com.elbelio.hscs.focus.rip.dmn.notification.top;

/** SKELETON-D4 */
public class SubscriberController {
}
