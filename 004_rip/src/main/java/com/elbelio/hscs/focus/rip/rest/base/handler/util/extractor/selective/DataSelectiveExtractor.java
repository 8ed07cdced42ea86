package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil.Accessor;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.cvt.ConvertException;
import com.elbelio.hscs.focus.rip.fw.cvt.ConvertManager;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.ExtractOption;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.IDataExtractor;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;

import java.util.Map;

/**
 * Base of the extractors that fill a model field by field: each field with a
 * {@link RestRequestMapKey} takes the value of that name from the data source, converted by the
 * field's MapCvt. Fields without the annotation, and names that the request does not give, stay
 * as the model sets them.
 */
public abstract class DataSelectiveExtractor implements IDataExtractor {

	@Override
	public <E extends ModelBase> E extract(Object dataSource, ExtractOption option, Class<E> modelType)
			throws RestException {
		// The option must be a SelectiveExtractOption or the cast throws ClassCastException, and a
		// null option throws NullPointerException. Without preset accessors, they are fetched from
		// the model type on every call.
		Map<String, Accessor> accessors = ((SelectiveExtractOption) option).getAccessors();
		if (accessors == null) {
			accessors = BeanUtil.fetchAccessors(modelType);
		}
		// A new model is made on every call. A field that is skipped below keeps whatever value
		// the model itself gives it.
		E model = ReflectionUtil.newInstance(modelType);
		for (Accessor accessor : accessors.values()) {
			RestRequestMapKey key = accessor.findAnnotation(RestRequestMapKey.class);
			if (key == null) {
				continue;
			}
			String value = getValue(dataSource, key.value());
			// Only a missing value is skipped. An empty string is not null, so it still goes to
			// the converter.
			if (value == null) {
				continue;
			}
			try {
				accessor.setValue(model, new ConvertManager(accessor).convert(value));
			} catch (ConvertException e) {
				LogMsg msg = e.getMsg();
				if (msg == null) {
					msg = RipMessage.get().REST_INVALID_TYPE(key.value(), value, e.getType());
				}
				// Any failed conversion becomes status 400. The converter's own message is kept
				// when it has one; otherwise the message names the key, the raw value and the
				// target type.
				throw new ConvertException(400, msg);
			}
		}
		return model;
	}

	/**
	 * @param dataSource the part of the request
	 * @param name name of the value
	 * @return the value, or null when the request does not give it
	 */
	protected abstract String getValue(Object dataSource, String name);
}
