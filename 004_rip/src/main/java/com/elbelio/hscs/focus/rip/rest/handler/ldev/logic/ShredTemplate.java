/*
 * Request body for the shred action, checked against validation-ldevAction-shred.xml and the
 * per-field patterns, then read by ShredLdevJob and StopShreddingLdevJob.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateIgnore;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@ValidateCondition(xml = "validation-ldevAction-shred.xml")
public class ShredTemplate extends TemplateBodyModelBase {

    @ActionTemplateIgnore
    private String ldevId;

    @RestRequestMapKey("operationType")
    @ValidateConditionString(value = "operationType", regexp = "([sS][tT][aA][rR][tT]$)|([sS][tT][oO][pP])")
    private String operationType;

    @RestRequestMapKey("pattern")
    @ValidateConditionString(value = "pattern", regexp = "^[0-9a-fA-F]{1,255}$")
    private String pattern;

    public String getLdevId() {
        return ldevId;
    }

    public void setLdevId(String ldevId) {
        this.ldevId = ldevId;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
