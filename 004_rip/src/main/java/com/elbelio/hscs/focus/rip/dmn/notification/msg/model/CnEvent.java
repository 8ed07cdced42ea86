package com.elbelio.hscs.focus.rip.dmn.notification.msg.model;

import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceType;

import java.util.ArrayList;
import java.util.List;

/**
 * The event of a change notification: the audit log it comes from (function and event name),
 * the type of the resource it is about, and the resources it changed.
 */
public class CnEvent {

  private String functionName;
  private String eventName;
  private ResourceType mainResourceType;
  /**
   * Starts as an empty list, so addAllAffectedResource works on a new event. Only
   * setAffectedResources can make it null.
   */
  private List<ResourceIdContainer> affectedResources = new ArrayList<ResourceIdContainer>();

  public String getFunctionName() {
    return functionName;
  }

  public void setFunctionName(String functionName) {
    this.functionName = functionName;
  }

  public String getEventName() {
    return eventName;
  }

  public void setEventName(String eventName) {
    this.eventName = eventName;
  }

  public ResourceType getMainResourceType() {
    return mainResourceType;
  }

  public void setMainResourceType(ResourceType mainResourceType) {
    this.mainResourceType = mainResourceType;
  }

  public List<ResourceIdContainer> getAffectedResources() {
    return affectedResources;
  }

  public void setAffectedResources(List<ResourceIdContainer> affectedResources) {
    this.affectedResources = affectedResources;
  }

  /**
   * Adds resources that the event changed.
   */
  public void addAllAffectedResource(List<ResourceIdContainer> resources) {
    // Appends to whatever list the event holds now. A list given to setAffectedResources grows in
    // the caller's hands too. A null argument throws NullPointerException.
    this.affectedResources.addAll(resources);
  }
}
