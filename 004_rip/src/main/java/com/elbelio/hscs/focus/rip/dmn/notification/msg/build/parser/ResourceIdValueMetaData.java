package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Where one resource ID is in a detail log: the object that holds it (new format,
 * "Object{Field=value}"), the field name, and how its value is written.
 */
public class ResourceIdValueMetaData {

    @JsonProperty("ObjectName")
    private String objectName;

    @JsonProperty("FieldName")
    private String fieldName;

    /**
     * Read into the ValueFormatType enum, so a Format name it does not have fails reading of the
     * whole entry.
     */
    @JsonProperty("Format")
    private ValueFormatType format;

    public String getObjectName() {
        return objectName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public ValueFormatType getFormat() {
        return format;
    }
}
