/*
 * Runtime field annotation holding an item name plus minimum and maximum long bounds, which
 * default to Long.MIN_VALUE and Long.MAX_VALUE when omitted.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ValidateConditionLong {
	/**
	 * 項目名
	 * @return
	 */
	String value();

	/**
	 * 最小値
	 * @return
	 */
	long min() default Long.MIN_VALUE;

	/**
	 * 最大値
	 * @return
	 */
	long max() default Long.MAX_VALUE;
}
