/*
 * Loads and caches parsed XML validation rules, keyed by the file names listed in
 * /validator/validation-file-list.xml. One eagerly created instance is shared. registerRules must
 * run after RestConfigHolder.init, since it reads the debug flag from that config, and before
 * rules are looked up; otherwise getValidationRule returns null and XmlElementValidator checks
 * nothing. In debug mode XSD schema paths are passed to JaxbParser, and otherwise the schema
 * argument is null.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.parser.JaxbParser;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

import java.util.HashMap;
import java.util.Map;

public class XmlValidationRuleHolder {
    //--------------------------------------------------
	// フィールド
	//--------------------------------------------------
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(XmlValidationRuleHolder.class);
	private static XmlValidationRuleHolder instance = new XmlValidationRuleHolder();
	/**
	 * Set by registerRules and read by registerRule, so registerRule relies on registerRules
	 * having set it first.
	 */
	private boolean debugMode;
	
	//--------------------------------------------------
	// コンストラクション
	//--------------------------------------------------
	public static XmlValidationRuleHolder getInstance() {
		return instance;
	}

	private XmlValidationRuleHolder() {
	}

	//--------------------------------------------------
	// フィールド
	// XML ファイル名と ValidationRuleElement の Map
	//--------------------------------------------------
	private Map<String, ValidationRuleElement> map = new HashMap<String, ValidationRuleElement>();

	//--------------------------------------------------
	// メソッド
	//--------------------------------------------------
	public void registerRules() throws RestException {
        // Throws NullPointerException if RestConfigHolder.init has not run, because getConfig then
        // returns null.
        debugMode = RestConfigHolder.getConfig().getRestEnv().isDebugMode();
	    String xmlListPath = "/validator/validation-file-list.xml";
        String xmlListSchemaPath = null;
        if (debugMode) {
            xmlListSchemaPath = "/validator/validation-file-list.xsd";
        }

        JaxbParser<ValidationFileListElement> jaxbParser = new JaxbParser<ValidationFileListElement>();
        ValidationFileListElement fileList = jaxbParser.unmarshal(xmlListPath, ValidationFileListElement.class, xmlListSchemaPath);

        if (fileList == null) {
            String failMessage = "It can not read xml list file : validation-file-list.xml";
            Assert.fail(failMessage);
            // Keeps the loop from running on a null list in case Assert.fail returns.
            return;
        }

        for (String xmlFile : fileList.getFiles()) {
            registerRule(xmlFile);
        }
    }
	
	private void registerRule(String xmlFile) throws RestException {
	    final String METHOD_NAME = "registerRule";
	    
        String xmlRuleSchemaPath = null;
        if (debugMode) {
            xmlRuleSchemaPath = "/validator/validation-rule.xsd";
        }

	    JaxbParser<ValidationRuleElement> jaxbParser = new JaxbParser<ValidationRuleElement>();
        ValidationRuleElement rule = jaxbParser.unmarshal("/validator/xml/" + xmlFile, ValidationRuleElement.class, xmlRuleSchemaPath);
        if (rule != null) {
            map.put(xmlFile, rule);
        }
		else {
			// An unreadable file is only logged, so with no map entry the models naming it go
			// unvalidated.
			LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_TRACE("It can not read the validation rule's file : " + xmlFile);
	        logger.put(METHOD_NAME, msg);
		}
    }

	/**
	 * Returns null for any name that was not registered.
	 */
	public ValidationRuleElement getValidationRule(String xmlFile) {
		return map.get(xmlFile);
	}
}
