package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

/** SKELETON-D4 */
public class JsonAuditLogServer {
}
