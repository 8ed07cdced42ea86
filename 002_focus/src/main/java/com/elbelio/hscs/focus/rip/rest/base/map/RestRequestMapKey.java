package com.elbelio.hscs.focus.rip.rest.base.map;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * Class name: RestRequestMapKey
 *
 * 
 * Set key for RestRequestMap
 * </pre>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RestRequestMapKey {

	/**
	 * Key under which the annotated field is put in RestRequestMap; there is no default, so every
	 * use must supply one.
	 */
	String value();

}
