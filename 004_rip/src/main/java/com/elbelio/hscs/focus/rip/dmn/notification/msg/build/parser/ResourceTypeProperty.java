package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceIdKey;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceType;

import java.util.LinkedHashMap;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One kind of affected resource that a detail log names: its type and where each of its IDs is
 * (in the order of the keys, the outermost object first).
 */
public class ResourceTypeProperty {

    @JsonProperty("Type")
    private ResourceType type;

    /**
     * A LinkedHashMap keeps the IDs in the order they appear in the file; a plain HashMap would
     * lose that order.
     */
    @JsonProperty("TypeParam")
    private LinkedHashMap<ResourceIdKey, ResourceIdValueMetaData> typeParam =
            new LinkedHashMap<ResourceIdKey, ResourceIdValueMetaData>();

    public ResourceType getType() {
        return type;
    }

    public LinkedHashMap<ResourceIdKey, ResourceIdValueMetaData> getTypeParam() {
        return typeParam;
    }
}
