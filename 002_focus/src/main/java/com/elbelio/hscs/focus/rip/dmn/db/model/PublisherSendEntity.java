package com.elbelio.hscs.focus.rip.dmn.db.model;

/** SKELETON-D4 */
public class PublisherSendEntity {
}
