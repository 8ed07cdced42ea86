/*
 * Request body for the LDEV expand action, giving the added capacity either as a unit-suffixed
 * string or as a block count; ExpandLdevJob uses the block count whenever it is non-null.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateIgnore;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The Class ExpandTemplate.
 */
@XmlRootElement
@ValidateCondition(xml = "validation-ldevAction-expand.xml")
public class ExpandTemplate extends TemplateBodyModelBase {

  /**
   * Excluded from the action template by the ignore annotation; ExpandLdevJob takes its id from
   * setup instead.
   */
  @ActionTemplateIgnore
  private String ldevId;

  /**
   * Accepts digits followed by one unit letter, such as 10G or 512m, or the word all in any case;
   * 1.5G fails because the dot is not a digit.
   */
  @ValidateConditionString(value = "additionalByteFormatCapacity", 
          regexp = "([0-9]+(T|t|G|g|M|m|K|k)$)|([aA][lL][lL])")  
  private String additionalByteFormatCapacity;

  @MapCvt(value = ToLong.class, type = 1)
  private Long additionalBlockCapacity;
  
  public String getAdditionalByteFormatCapacity() {
    return additionalByteFormatCapacity;
  }

  public void setAdditionalByteFormatCapacity(String additionalByteFormatCapacity) {
    this.additionalByteFormatCapacity = additionalByteFormatCapacity;
  }

  public String getLdevId() {
    return ldevId;
  }

  public void setLdevId(String ldevId) {
    this.ldevId = ldevId;
  }

  public Long getAdditionalBlockCapacity() {
    return additionalBlockCapacity;
  }

  public void setAdditionalBlockCapacity(Long additionalBlockCapacity) {
    this.additionalBlockCapacity = additionalBlockCapacity;
  }

  
}
