/*
 * Request body for the LDEV format action; FormatLdevJob passes its operation type name as the
 * -operation value of raidcom initialize.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateIgnore;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.rest.enums.FormatOperationType;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The Class FormatTemplate.
 */
@XmlRootElement
@ValidateCondition(xml = "validation-ldevAction-format.xml")
public class FormatTemplate extends TemplateBodyModelBase {
  /**
   * Ignored in the action template; FormatLdevJob gets the id through setup.
   */
  @ActionTemplateIgnore
  private String ldevId;
  
  /**
   * Must be set before FormatLdevJob runs, since name() is called on it directly.
   */
  private FormatOperationType operationType;
  
  

  public String getLdevId() {
    return ldevId;
  }

  public void setLdevId(String ldevId) {
    this.ldevId = ldevId;
  }

  public FormatOperationType getOperationType() {
    return operationType;
  }

  public void setOperationType(FormatOperationType operationType) {
    this.operationType = operationType;
  }

  
}
