/*
 * Checks that ParameterizedClass works as a java.lang.reflect.Type. With the codehaus Jackson
 * mapper, it gives a generic collection answer the element type it names, and for a plain class
 * TypeUtil.replaceToParameterizedClass returns that class with no type arguments.
 */
package com.elbelio.hscs.focus.rip.fw.base;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ext.salam.model.SalamanderCollectionResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.model.SalamanderState;

import java.lang.reflect.Type;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;

public class ParameterizedClassTest {

	@Test
	public void jsonIsReadAsTheGenericTypeItNames() throws Exception {
		// As JsonHttpClient reads a collection answer: the element type comes from the type argument.
		final ParameterizedClass<SalamanderCollectionResponse> type = new ParameterizedClass<>(
				SalamanderCollectionResponse.class, new Type[] {SalamanderState.class});
		// The anonymous TypeReference overrides getType and returns the built ParameterizedClass,
		// so the mapper uses SalamanderState as the element type instead of the wildcard written
		// in the declaration.
		SalamanderCollectionResponse<?> response = new ObjectMapper().readValue(
				"{\"data\":[{\"isMaster\":true,\"isReady\":false}]}",
				new TypeReference<SalamanderCollectionResponse<?>>() {
					@Override
					public Type getType() {
						return type;
					}
				});
		// This cast works only if the element was read as SalamanderState and not as a generic
		// map.
		SalamanderState state = (SalamanderState) response.getData().get(0);
		assertEquals(Boolean.TRUE, state.getIsMaster());
		assertEquals(Boolean.FALSE, state.getIsReady());
	}

	@Test
	public void withoutTypeArgumentsItIsThePlainClass() {
		ParameterizedClass<SalamanderState> type = TypeUtil.replaceToParameterizedClass(SalamanderState.class);
		assertEquals(SalamanderState.class, type.getRawType());
		assertEquals(0, type.getActualTypeArguments().length);
		// With no type arguments, toString is just the class name.
		assertEquals(SalamanderState.class.getName(), type.toString());
	}
}
