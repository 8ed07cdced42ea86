package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the CLI output key (column or row name) that fills a field of a model class
 * (see CliFieldMapping.createCliJavaMapping).
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface CliMapKey {

    /**
     * @return the key in the CLI output
     */
    String value();

    /**
     * @return the key that comes before this one, to tell fields apart that share a key
     */
    String prevKey() default "";

    /**
     * @return 1 when the value may hold spaces (it is not split into columns)
     */
    int whiteSpace() default 0;

    /**
     * @return values that are skipped in this column
     */
    String[] skipWords() default { "" };
}
