package com.elbelio.hscs.focus.rip.fw.db.qry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maximum length of the text column of an entity field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbVarCharType {

	/** Maximum length of the text */
	int value();
}
