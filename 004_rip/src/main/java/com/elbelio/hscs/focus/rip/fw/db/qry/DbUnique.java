package com.elbelio.hscs.focus.rip.fw.db.qry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an entity field whose column is unique, alone or together with the fields named in
 * {@link #add()}; the table gets a unique index on those columns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbUnique {

	/** Other fields (Java names) that are unique together with this one */
	String[] add() default {};
}
