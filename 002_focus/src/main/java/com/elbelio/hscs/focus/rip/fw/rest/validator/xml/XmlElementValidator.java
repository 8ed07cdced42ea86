/*
 * Applies one XML rule file to a model. The file's parsed rules come from the shared
 * XmlValidationRuleHolder, the first validation entry matching the request target is chosen, and
 * its unspecifiable, mandatory and combination checks run in that order. A missing rule file or no
 * matching entry leaves the model unchecked. A ValidationException from one check stops the later
 * ones.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationException;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationTargetInfo;

import java.util.Collection;
import java.util.List;

public class XmlElementValidator {
	
	public <T extends ModelBase> void validate(String xmlFile, T modelData, Collection<BeanUtil.Accessor> accessors, 
	                                           ValidationTargetInfo targetInfo) throws ValidationException {

	    XmlValidationRuleHolder xmlRules = XmlValidationRuleHolder.getInstance();
        ValidationRuleElement rule = xmlRules.getValidationRule(xmlFile);
        
        // null when the file was never registered or failed to load in XmlValidationRuleHolder.
        if (rule == null) {
            return;
        }

        ValidationElement validation = getTargetRule(rule.getValidations(), targetInfo);
        if (validation == null) {
            return;
        }
                
        // unspecifiable check   -- Specify it not permitted data model fields
        UnspecifiableElementValidator unspecifiableElementValidator = new UnspecifiableElementValidator();
        unspecifiableElementValidator.validate(validation.getUnspecifiable(), modelData, accessors);
        
        // mandatory check      -- check mandatory data model fields
        MandatoryElementValidator mandatoryElementValidator = new MandatoryElementValidator();
        mandatoryElementValidator.validate(validation.getMandatories(), modelData, accessors);
        
        // combination check    -- check combinations of data model fields
        CombinationElementValidator combinationElementValidator = new CombinationElementValidator();
        combinationElementValidator.validate(validation.getCombinations(), modelData, accessors);
    }
	

	/**
	 * Type, method and action each filter only when set on the entry; an unset attribute matches
	 * any target. The first entry passing every set filter wins, so with entries [POST] and [POST,
	 * action x], a POST with action x picks the first, and more specific entries must come
	 * earlier.
	 */
	private ValidationElement getTargetRule(List<ValidationElement> validations, ValidationTargetInfo targetInfo) {
	    ValidationElement targetRule = null;
	    
	    for (ValidationElement validation : validations) {
            ModelTypeAttribute type = validation.getType();
            if (type != null) {
                // Type and method are compared with !=, that is, by reference.
                if (targetInfo.getType() != type) {
                    continue;
                }
            }
            
            HttpMethodAttribute method = validation.getMethod();
            if (method != null) {
                if (targetInfo.getMethod() != method) {
                    continue;
                }
            }
            
            String action = validation.getAction();
            if (action != null) {
                // A target whose action is null never matches an entry that sets an action.
                if (!action.equals(targetInfo.getAction())) {
                    continue;
                }
            }
            
            targetRule = validation;
            break;
	    }
	    return targetRule;
	}
}
