package com.elbelio.hscs.focus.rip.fw.db.qry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Default value of the column of an entity field; rows that exist when the column is added get
 * it too.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbDefaultValue {

	/** Default value, as SQL text of a number or as the text of a string */
	String value();
}
