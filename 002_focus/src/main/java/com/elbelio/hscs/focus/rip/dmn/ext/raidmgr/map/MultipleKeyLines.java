package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the CLI output keys of a model class that occur on several lines of one record
 * (see CliFieldMapping.CliJavaMapping#getMultiKeyLines).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MultipleKeyLines {

    /**
     * @return the keys that occur on several lines
     */
    String[] value();
}
