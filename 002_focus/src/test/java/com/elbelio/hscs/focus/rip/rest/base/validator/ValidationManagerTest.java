/*
 * Registers three recording validators on a ValidationManager under two types of a private enum
 * and checks which run for a request and in what order. Each validator appends its name to ran,
 * which starts empty in every test because JUnit builds a new instance per test method.
 */
package com.elbelio.hscs.focus.rip.rest.base.validator;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.fw.base.RipException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Which of the registered validators run for a request.
 */
public class ValidationManagerTest {

    private enum Kind { A, B }

    private final List<String> ran = new ArrayList<String>();

    /**
     * Returns a validator that only records its name, so the order of calls can be compared.
     */
    private IRestValidator validator(final String name) {
        return new IRestValidator() {
            @Override
            public void validate(ValidationInfo info) {
                ran.add(name);
            }
        };
    }

    /**
     * The A validators are registered around B, so the result shows whether run order follows
     * registration or type.
     */
    private void register(ValidationManager manager) {
        manager.registerValidator(new ValidatorTypeInfo(Kind.class, Kind.A), validator("a1"));
        manager.registerValidator(new ValidatorTypeInfo(Kind.class, Kind.B), validator("b"));
        manager.registerValidator(new ValidatorTypeInfo(Kind.class, Kind.A), validator("a2"));
    }

    @Test
    public void onlyTheValidatorsOfTheChosenTypeRunInTheirOrder() throws RipException {
        // Overriding createValidatorType picks type A for every request, so only a1 and a2 run, in
        // registration order.
        ValidationManager manager = new ValidationManager("ldevs") {
            @Override
            protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) {
                return new ValidatorTypeInfo(Kind.class, Kind.A);
            }
        };
        register(manager);
        manager.validate(new ValidationInfo());
        assertEquals(Arrays.asList("a1", "a2"), ran);
    }

    @Test
    public void withoutAChosenTypeEveryValidatorRuns() throws RipException {
        ValidationManager manager = new ValidationManager("ldevs");
        register(manager);
        manager.validate(new ValidationInfo());
        // Without the override every validator runs, and b comes after a2 although it was
        // registered before it, so the run order is grouped by type.
        assertEquals(Arrays.asList("a1", "a2", "b"), ran);
    }
}
