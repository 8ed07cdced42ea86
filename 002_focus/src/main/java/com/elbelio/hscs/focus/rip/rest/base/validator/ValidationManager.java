package com.elbelio.hscs.focus.rip.rest.base.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the validators of a resource that apply to a request.
 * <p>
 * Validators are registered under a {@link ValidatorTypeInfo} (the handler class or an enum, and
 * the resource type or constant name). A subclass picks the type that a request is validated as in
 * {@link #createValidatorType(ValidationInfo)}, and then only the validators registered under
 * that type run, in the order they were registered. This base class picks none, and then every
 * registered validator runs, type by type in the order the types were first registered.
 */
public class ValidationManager implements IValidationManager {

	/** resource type of the URI */
	private final String uriResourceType;

	/** validators by "large classification / small classification", in order of registration */
	private final Map<String, List<IRestValidator>> validators = new LinkedHashMap<String, List<IRestValidator>>();

	public ValidationManager(String uriResourceType) {
		this.uriResourceType = uriResourceType;
	}

	@Override
	public synchronized void registerValidator(ValidatorTypeInfo typeInfo, IRestValidator validator) {
		String key = keyOf(typeInfo);
		List<IRestValidator> list = validators.get(key);
		if (list == null) {
			list = new ArrayList<IRestValidator>();
			validators.put(key, list);
		}
		list.add(validator);
	}

	@Override
	public void validate(ValidationInfo info) throws RipException {
		// Chosen before the lock is taken. If a subclass throws here, no validator runs.
		ValidatorTypeInfo type = createValidatorType(info);
		List<IRestValidator> targets = new ArrayList<IRestValidator>();
		// Copies the validators under the lock and runs them outside it. A slow validator then
		// does not block registration, and a concurrent registration cannot change the list being
		// iterated.
		synchronized (this) {
			if (type == null) {
				for (List<IRestValidator> list : validators.values()) {
					targets.addAll(list);
				}
			} else {
				List<IRestValidator> list = validators.get(keyOf(type));
				if (list != null) {
					targets.addAll(list);
				}
			}
		}
		// The first validator that throws stops the ones after it.
		for (IRestValidator validator : targets) {
			validator.validate(info);
		}
	}

	/**
	 * Picks the type that the request is validated as.
	 * @param validationInfo the request
	 * @return the type, or null to run every registered validator
	 * @throws RipException if the request cannot be told apart
	 */
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		return null;
	}

	/**
	 * @return resource type of the URI
	 */
	protected String getUriResourceType() {
		return uriResourceType;
	}

	private static String keyOf(ValidatorTypeInfo typeInfo) {
		Class<?> large = typeInfo.getLargeClassification();
		// For example, large class com.x.Foo with small classification "bar" gives
		// "com.x.Foo/bar". A null large class gives "/bar", and a null small classification gives
		// "com.x.Foo/null".
		return (large == null ? "" : large.getName()) + "/" + typeInfo.getSmallClassification();
	}
}
