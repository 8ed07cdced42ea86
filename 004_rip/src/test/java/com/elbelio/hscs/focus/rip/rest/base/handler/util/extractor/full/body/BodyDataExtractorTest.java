/*
 * Checks that BodyDataExtractor reads a JSON action body into ActionTemplateBodyModel and turns
 * its parameters into the template class named in the option. Here that class is
 * AddUserGroupTemplate. The Providers field offers a Jackson reader for every type and media type
 * and nothing else, and that is enough for this body.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.full.body;

import static org.junit.Assert.assertArrayEquals;

import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.AddUserGroupTemplate;

import java.io.ByteArrayInputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Providers;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.junit.Test;

public class BodyDataExtractorTest {

	/** The JSON reader that web.xml switches on (POJOMappingFeature). */
	private static final Providers JSON = new Providers() {
		// The cast is unchecked because one raw JacksonJsonProvider serves every type; a new one
		// is made on each call.
		@SuppressWarnings("unchecked")
		public <T> MessageBodyReader<T> getMessageBodyReader(Class<T> type, Type genericType,
				Annotation[] annotations, MediaType mediaType) {
			return (MessageBodyReader<T>) new JacksonJsonProvider();
		}

		public <T> MessageBodyWriter<T> getMessageBodyWriter(Class<T> type, Type genericType,
				Annotation[] annotations, MediaType mediaType) {
			// No writer, exception mapper or context resolver is offered; null means that none
			// exists for the asked type.
			return null;
		}

		public <T extends Throwable> ExceptionMapper<T> getExceptionMapper(Class<T> type) {
			return null;
		}

		public <T> ContextResolver<T> getContextResolver(Class<T> contextType, MediaType mediaType) {
			return null;
		}
	};

	@Test
	public void anActionsParametersAreReadAsItsTemplate() throws Exception {
		BodyExtractOption option = new BodyExtractOption();
		option.setContentType(MediaType.APPLICATION_JSON_TYPE);
		option.setProviders(JSON);
		// The template type decides which class the parameters object is read into.
		option.setTemplateType(AddUserGroupTemplate.class);
		// The list of user group names sits under parameters, as ActionTemplateBodyModel expects,
		// and holds the one name g1.
		byte[] body = "{\"parameters\":{\"userGroupNames\":[\"g1\"]}}".getBytes(StandardCharsets.UTF_8);

		ActionTemplateBodyModel<?> model = new BodyDataExtractor().extract(new ByteArrayInputStream(body), option,
				ActionTemplateBodyModel.class);

		// The cast throws ClassCastException if the parameters were read as anything other than
		// AddUserGroupTemplate.
		assertArrayEquals(new String[] { "g1" }, ((AddUserGroupTemplate) model.getParameters()).getUserGroupNames());
	}
}
