package com.elbelio.hscs.focus.rip.fw.cvt;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * Create Enum object from field storing value.
 *
 */
public class ToEnum implements IGenericsConverter<Enum<?>> {

    /**
     * Logger
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ToEnum.class);

    /** Default conversion type */
    private final int defaultType = -1;

    /**
     * Stays null until setGenericType is given an enum class; parseEnum asserts on that.
     */
    private Class<Enum<?>> enumClass = null;

    /**
     * constructor
     */
    public ToEnum() {

    }

    /**
     * constructor for generics type.
     * @param genericType
     */
    public ToEnum(Class<?> genericType) {
        setGenericType(genericType);
    }
    /**
     * set generics type.
     * @param genericType
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setGenericType(Class<?> genericType) {
        // Any class that is not an Enum subclass is rejected through Assert.fail and the field is
        // left unchanged.
        if (Enum.class.isAssignableFrom(genericType)) {
            this.enumClass = (Class<Enum<?>>) genericType;
        } else {
            Assert.fail("The settings for Enum converter is invalid.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Enum<?> convert(String target) throws ConvertException {
        return this.convert(this.defaultType, target);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Enum<?> convert(int type, String target) throws ConvertException {
        switch (type) {
        case 1:
            // Type 1 turns a failed match into ConvertException; every other type, including the
            // default -1, returns null instead.
            return convertWithException(target);

        default:
            return parseEnum(target);
        }
    }

    /**
     * Convert to enum with throwing ConvertException.
     * <p>This method will throw ConvertException if failed to convert.
     *
     * @param target Object to be converted
     * @return enum
     * @throws ConvertException if failed to convert
     */
    private <T extends Enum<T>> T convertWithException(String target) throws ConvertException {
        final String methodName = "convertWithException";
        // A null target or a name with no matching constant gives null here.
        T convertedValue = parseEnum(target);
        if (convertedValue == null) {
            String maintenance = "value:" + target;
            LogMsg trcMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(maintenance);
            logger.put(methodName, trcMsg);
            throw new ConvertException(null, "Enum");
        }

        return convertedValue;
    }

    /**
     * Parse value with Enumraration
     * If conversion failed, return null.
     * @param target
     * @return
     */
    @SuppressWarnings("unchecked")
    private <T extends Enum<T>> T parseEnum(String target) {
        Assert.check(this.enumClass != null,
                "The settings for Enum converter is invalid.");

        if (target == null) {
            return null;
        }
        // The cast holds because setGenericType only stores classes assignable to Enum.
        T[] enumTypes = (T[]) enumClass.getEnumConstants();
        for (T p : enumTypes) {
            // The match ignores case, so "red" and "RED" both give the constant RED; the first
            // match in declaration order wins.
            if (target.equalsIgnoreCase(p.name())){
                return p;
            }
        }
        return null;
    }
}
