/*
 * Marks fields with a runtime-visible annotation that carries an integer order.
 */
package com.elbelio.hscs.focus.rip.rest.base.map;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * Class name : ObjectIdMapKey
 * </pre>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectIdMapKey {

	/**
	 * Fields that set no order get -1.
	 */
	int order() default -1;

}
