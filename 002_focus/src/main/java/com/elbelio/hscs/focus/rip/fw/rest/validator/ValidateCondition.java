/*
 * Runtime class annotation naming the XML rule file that ModelValidator hands to
 * XmlElementValidator for that model class.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ValidateCondition {
	/**
	 * バリデーションを実行する XML ファイル名
	 * @return
	 */
	String xml();
}
