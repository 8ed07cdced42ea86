package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective;

import com.elbelio.hscs.focus.rip.fw.base.BeanUtil.Accessor;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.ExtractOption;

import java.util.Map;

/**
 * What a selective extractor needs: the accessors of the model's fields.
 */
public abstract class SelectiveExtractOption extends ExtractOption {

	/**
	 * Null means the extractor fetches the accessors from the model type. Only the map's values
	 * are used, never its keys.
	 */
	private Map<String, Accessor> accessors;

	public Map<String, Accessor> getAccessors() {
		return accessors;
	}

	public void setAccessors(Map<String, Accessor> accessors) {
		this.accessors = accessors;
	}
}
