package com.elbelio.hscs.focus.rip.dmn.db.def;

/** SKELETON-D4 */
public class PublisherSendEntityFieldDef {
}
