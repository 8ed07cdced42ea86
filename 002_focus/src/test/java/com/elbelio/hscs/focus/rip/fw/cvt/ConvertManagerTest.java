/*
 * Builds a ConvertManager for one field of a sample model and checks what convert returns. Integer
 * and enum text become typed values, and a field without an annotation keeps its text. The
 * annotation's type value decides whether unconvertible text gives null or a ConvertException.
 */
package com.elbelio.hscs.focus.rip.fw.cvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

import java.util.Map;

import org.junit.Test;

/**
 * Converting request and CLI text into field values by the converter that MapCvt names.
 */
public class ConvertManagerTest {

    /**
     * Sample model: strict and lenient share a converter and differ only in type, and status hands
     * ToEnum its enum class through genericType.
     */
    public static class Model extends ModelBase {
        @MapCvt(value = ToInt.class, type = 1)
        private Integer strict;

        @MapCvt(value = ToInt.class)
        private Integer lenient;

        @MapCvt(value = ToEnum.class, type = 1, genericType = JobStatus.class)
        private JobStatus status;

        /**
         * No MapCvt, so conversion leaves the text as it is.
         */
        private String text;

        public Integer getStrict() { return strict; }
        public void setStrict(Integer strict) { this.strict = strict; }
        public Integer getLenient() { return lenient; }
        public void setLenient(Integer lenient) { this.lenient = lenient; }
        public JobStatus getStatus() { return status; }
        public void setStatus(JobStatus status) { this.status = status; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }

    /**
     * Finds the field by name among all accessors of Model and throws AssertionError for an
     * unknown name, so a misspelled field fails the test at once.
     */
    private static ConvertManager manager(String field) {
        Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(Model.class);
        for (BeanUtil.Accessor accessor : accessors.values()) {
            if (accessor.getField().getName().equals(field)) {
                return new ConvertManager(accessor);
            }
        }
        throw new AssertionError(field);
    }

    @Test
    public void textIsConvertedByTheConverterOfTheField() throws ConvertException {
        assertEquals(Integer.valueOf(42), manager("strict").<Integer>convert("42"));
        assertEquals(JobStatus.Completed, manager("status").<JobStatus>convert("Completed"));
        assertEquals("as is", manager("text").<String>convert("as is"));
    }

    @Test
    public void typeOneRefusesTextThatIsNotOfTheTypeWhileTheDefaultGivesNull() throws ConvertException {
        // With the default type, unconvertible text becomes null without an exception.
        assertNull(manager("lenient").convert("x1"));
        try {
            manager("strict").convert("x1");
            fail();
        } catch (ConvertException e) {
            // The exception names the target type, int here, and carries no message.
            assertEquals("int", e.getType());
            assertNull(e.getMsg());
        }
        try {
            manager("status").convert("NoSuchStatus");
            fail();
        } catch (ConvertException e) {
            // An unknown constant name is reported with type Enum.
            assertEquals("Enum", e.getType());
        }
    }
}
