/*
 * Describes an RMI API by its name, pattern and function type.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;

public interface IRmiApiMeta
{
	/**
	 * Matches Enum.name(), so an enum can implement this directly.
	 */
	public String name();

	public RmiApiPattern getApiPattern();

	public RmiApiFunctionType getFunctionType();

}
