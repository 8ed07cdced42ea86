/*
 * Gives subclasses a reflective toString that lists their fields in short-prefix style.
 */
package com.elbelio.hscs.focus.rip.fw.base;

public class ModelBase {

	@Override
	public String toString() {
		return StringUtil.toString(this);
	}

}
