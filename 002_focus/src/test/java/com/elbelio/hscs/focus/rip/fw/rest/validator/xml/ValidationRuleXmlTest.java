/*
 * Parses an inline rule document with JAXB, then applies the first validation element's rules to a
 * sample model by the matching element validators. The tests cover the attributes read, a model
 * that keeps every rule, one case per broken rule with its message ID, and parsing of the HTTP
 * method attribute.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationException;

import java.io.StringReader;
import java.util.Collection;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

/**
 * A rule file of /validator/xml read through JAXB, and the unspecifiable, mandatory and
 * combination rules that it holds applied to a model.
 */
public class ValidationRuleXmlTest {

    /**
     * Two validation elements: the first, for a POST body, forbids id, requires name and groups a
     * and b under XOR; the second sets method and action but no type.
     */
    private static final String RULE = "<validationRule>"
            + "<validation type='body' method='POST'>"
            + "<unspecifiable><param name='id'/></unspecifiable>"
            + "<mandatory name='name'/>"
            + "<combination><params conjunction='XOR'><param name='a'/><param name='b'/></params></combination>"
            + "</validation>"
            + "<validation method='PUT' action='expand'/>"
            + "</validationRule>";

    public static class Model extends ModelBase {
        private String id;
        private String name;
        private String a;
        private String b;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getA() { return a; }
        public void setA(String a) { this.a = a; }
        public String getB() { return b; }
        public void setB(String b) { this.b = b; }
    }

    /**
     * Checks the second element on every read, so each test also covers an absent type attribute
     * reading as null, then returns the POST element.
     */
    private static ValidationElement readPostRule() throws Exception {
        JAXBContext context = JAXBContext.newInstance(ValidationRuleElement.class);
        ValidationRuleElement rule = (ValidationRuleElement) context.createUnmarshaller()
                .unmarshal(new StringReader(RULE));
        assertEquals(2, rule.getValidations().size());
        ValidationElement put = rule.getValidations().get(1);
        assertNull(put.getType());
        assertEquals(HttpMethodAttribute.PUT, put.getMethod());
        assertEquals("expand", put.getAction());
        return rule.getValidations().get(0);
    }

    /**
     * Runs the validators in a fixed order, unspecifiable, then mandatory, then combination; the
     * first failure throws and the later ones do not run.
     */
    private static void validate(ValidationElement rule, Model model) throws ValidationException {
        Collection<BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(Model.class).values();
        new UnspecifiableElementValidator().validate(rule.getUnspecifiable(), model, accessors);
        new MandatoryElementValidator().validate(rule.getMandatories(), model, accessors);
        new CombinationElementValidator().validate(rule.getCombinations(), model, accessors);
    }

    /**
     * Fails unless a ValidationException carrying the given message ID is thrown.
     */
    private static void assertRejected(ValidationElement rule, Model model, String messageId) {
        try {
            validate(rule, model);
            fail();
        } catch (ValidationException e) {
            assertEquals(messageId, e.getMsg().getLogMsgDef().getMessageID());
        }
    }

    @Test
    public void ruleFileIsReadIntoItsElements() throws Exception {
        ValidationElement post = readPostRule();
        assertEquals(ModelTypeAttribute.BODY, post.getType());
        assertEquals(HttpMethodAttribute.POST, post.getMethod());
        assertEquals(ConjunctionAttribute.XOR, post.getCombinations().get(0).getParams().get(0).getConjunction());
    }

    @Test
    public void modelThatKeepsTheRulesPasses() throws Exception {
        ValidationElement rule = readPostRule();
        Model model = new Model();
        // Name alone passes, so having neither a nor b set is not refused by the XOR combination;
        // adding a alone also passes.
        model.setName("n");
        validate(rule, model);
        model.setA("a");
        validate(rule, model);
    }

    @Test
    public void eachBrokenRuleIsRejected() throws Exception {
        ValidationElement rule = readPostRule();
        Model model = new Model();
        // An empty model breaks only the mandatory name rule, since id, a and b are all unset, so
        // KART10006 is reported.
        assertRejected(rule, model, "KART10006");
        model.setName("n");
        model.setId("1");
        // Setting id breaks the unspecifiable rule, KART10015, which is checked before the other
        // two.
        assertRejected(rule, model, "KART10015");
        model.setId(null);
        model.setA("a");
        model.setB("b");
        // Setting both a and b breaks the XOR combination, KART10012.
        assertRejected(rule, model, "KART10012");
    }

    @Test
    public void httpMethodIsReadInAnyCaseAndAnUnknownOneIsNone() {
        assertEquals(HttpMethodAttribute.DELETE, HttpMethodAttribute.fromValue("delete"));
        // An unlisted method name or null yields null rather than an exception.
        assertNull(HttpMethodAttribute.fromValue("OPTIONS"));
        assertNull(HttpMethodAttribute.fromValue(null));
    }
}
