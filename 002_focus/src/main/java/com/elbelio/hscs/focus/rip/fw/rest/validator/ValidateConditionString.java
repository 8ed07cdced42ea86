package com.elbelio.hscs.focus.rip.fw.rest.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The default regexp and length bounds accept any string unless narrowed.
 */
@Target (value = {ElementType.FIELD})
@Retention (value = RetentionPolicy.RUNTIME)
public @interface ValidateConditionString {
	/**
	 * 項目名
	 * @return 項目名
	 */
	String value();

	/**
	 * 正規表現の指定
	 * @return 正規表現の配列
	 */
	String[] regexp() default {"^.*$"};

	/**
	 * 文字列長の最小値
	 * @return 最小値
	 */
	int minLength() default Integer.MIN_VALUE;

	/**
	 * 文字列長の最大値
	 * @return 最大値
	 */
	int maxLength() default Integer.MAX_VALUE;

	/**
	 * 文字列かどうかチェックするか否か
	 * @return 文字列かどうかチェックをするか否か。true の場合、数値型のパラメータをチェックするために String 型として処理する
	 */
	boolean defaultCheck() default false;

	/**
	 * defaultCheck が true のときの、判定対象の数値型(Classオブジェクト)
	 * @return
	 */
	Class<? extends Number> as() default Number.class;
}
