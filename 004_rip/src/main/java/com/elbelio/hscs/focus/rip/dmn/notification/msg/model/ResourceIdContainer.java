/*
 * Holds a resource type plus the identifier values that locate one resource, keyed by identifier
 * kind; JSON input is built through the custom deserializer named in the annotation.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.model;

import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceIdKey;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceType;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonDeserialize;

@JsonDeserialize(using = ResourceIdContainerDeserializer.class)
public final class ResourceIdContainer {
  private final ResourceType resourceType;
  private final Map<ResourceIdKey, String> idMap;

  public ResourceIdContainer(ResourceType resourceType, 
      Map<ResourceIdKey, String> idMap) {
    
    this.resourceType = resourceType;
    // The map must be non-null and non-empty, while the type itself is not checked.
    Assert.check(idMap != null);
    Assert.check(!idMap.isEmpty());
    this.idMap = idMap;
  }

  public ResourceType getResourceType() {
    return resourceType;
  }
  
  public Map<ResourceIdKey, String> getIdMap() {
    return idMap;
  }

  /**
   * IDが同じかどうか.
   */
  public boolean isAcquiredProperty(ResourceIdContainer resourceIdContainer) {
    Assert.check(resourceIdContainer != null, 
        "Don't pass null as a parameter.");

    // Only the identifier maps are compared, so two containers of different resource types with
    // equal maps count as the same.
    return resourceIdContainer.getIdMap().equals(getIdMap());
  }
}
