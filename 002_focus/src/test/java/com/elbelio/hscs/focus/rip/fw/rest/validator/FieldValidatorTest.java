/*
 * Runs ModelValidator over every accessor of a sample model whose fields carry string, int and
 * long conditions, and checks which values pass and which message ID a rejection carries. Each
 * failing case breaks exactly one condition and clears the field set before it, so the message ID
 * points to one rule.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import org.junit.Test;

/**
 * Field conditions of a request model checked by ModelValidator through the field validators.
 */
public class FieldValidatorTest {

    public static class Model extends ModelBase {
        /**
         * The label passes if it matches either pattern and has 2 to 4 characters.
         */
        @ValidateConditionString(value = "label", regexp = {"^[a-z]+$", "^[0-9]+$"}, minLength = 2, maxLength = 4)
        private String label;

        /**
         * With defaultCheck on and as set to Integer, the text must read as an integer.
         */
        @ValidateConditionString(value = "number", defaultCheck = true, as = Integer.class)
        private String number;

        @ValidateConditionInt(value = "count", min = 1, max = 8)
        private Integer count;

        @ValidateConditionLong(value = "size", min = 0L, max = 10L)
        private Long size;

        /**
         * On an array field the pattern is applied to each element.
         */
        @ValidateConditionString(value = "names", regexp = "^[A-Z]+$")
        private String[] names;

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getNumber() { return number; }
        public void setNumber(String number) { this.number = number; }
        public Integer getCount() { return count; }
        public void setCount(Integer count) { this.count = count; }
        public Long getSize() { return size; }
        public void setSize(Long size) { this.size = size; }
        public String[] getNames() { return names; }
        public void setNames(String[] names) { this.names = names; }
    }

    /**
     * A fresh ValidationTargetInfo is built for each call.
     */
    private static void validate(Model model) throws RestException {
        new ModelValidator<Model>().validate(BeanUtil.fetchAccessors(Model.class).values(), model,
                new ValidationTargetInfo());
    }

    /** Expects a 400 whose message is the given message ID. */
    private static void assertRejected(Model model, String messageId) throws RestException {
        try {
            // A ValidationException must be thrown; any other RestException propagates and fails
            // the test.
            validate(model);
            fail();
        } catch (ValidationException e) {
            assertEquals(400, e.getStatusCode());
            assertEquals(messageId, e.getMsg().getLogMsgDef().getMessageID());
        }
    }

    @Test
    public void valuesWithinTheirConditionsAndUnsetValuesPass() throws RestException {
        Model model = new Model();
        // A model with every field null passes, so unset fields are skipped.
        validate(model);
        model.setLabel("abc");
        model.setNumber("12");
        // 8 is the max of count and 0L the min of size, so both bounds are inclusive.
        model.setCount(8);
        model.setSize(0L);
        // A null element in the array is skipped rather than rejected.
        model.setNames(new String[] {"AB", null});
        validate(model);
        // "123" matches only the second pattern and still passes.
        model.setLabel("123");
        validate(model);
    }

    @Test
    public void stringsOutsideTheirLengthOrPatternAreRejected() throws RestException {
        Model model = new Model();
        // "a" matches the pattern but is one character short of minLength 2, giving KART10002;
        // "abcde" at length 5 is over maxLength 4, giving KART10003.
        model.setLabel("a");
        assertRejected(model, "KART10002");
        model.setLabel("abcde");
        assertRejected(model, "KART10003");
        // "ab1" has a valid length but matches neither pattern, giving KART10001, the same ID that
        // an unreadable integer and a bad array element produce.
        model.setLabel("ab1");
        assertRejected(model, "KART10001");
        model.setLabel(null);
        model.setNumber("1x");
        assertRejected(model, "KART10001");
        model.setNumber(null);
        model.setNames(new String[] {"AB", "cd"});
        assertRejected(model, "KART10001");
    }

    @Test
    public void numbersOutsideTheirRangeAreRejected() throws RestException {
        Model model = new Model();
        model.setCount(0);
        // 0 is below min 1 for KART10004 and 9 is above max 8 for KART10005; the long field
        // reports the same ID as the int field for a value above its max.
        assertRejected(model, "KART10004");
        model.setCount(9);
        assertRejected(model, "KART10005");
        model.setCount(null);
        model.setSize(11L);
        assertRejected(model, "KART10005");
    }
}
