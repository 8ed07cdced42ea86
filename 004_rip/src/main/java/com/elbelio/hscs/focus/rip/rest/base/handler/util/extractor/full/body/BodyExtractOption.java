package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.full.body;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.ExtractOption;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Providers;

/**
 * What BodyDataExtractor needs to read a request body: the content type and headers of the
 * request, the JAX-RS providers that hold the message body readers, and the template type of an
 * action request.
 */
public class BodyExtractOption extends ExtractOption {

	/**
	 * Plain holders with no checks. A field left unset is read back as null by whoever uses the
	 * option.
	 */
	private MediaType contentType;

	private MultivaluedMap<String, String> httpHeaders;

	/**
	 * JAX-RS Providers, through which a message body reader is found by Java type and media type.
	 */
	private Providers providers;

	/**
	 * Bounded by TemplateBodyModelBase, the same bound as the template classes that RestActionDef
	 * binds to actions.
	 */
	private Class<? extends TemplateBodyModelBase> templateType;

	public MediaType getContentType() {
		return contentType;
	}

	public void setContentType(MediaType contentType) {
		this.contentType = contentType;
	}

	public MultivaluedMap<String, String> getHttpHeaders() {
		return httpHeaders;
	}

	public void setHttpHeaders(MultivaluedMap<String, String> httpHeaders) {
		this.httpHeaders = httpHeaders;
	}

	public Providers getProviders() {
		return providers;
	}

	public void setProviders(Providers providers) {
		this.providers = providers;
	}

	public Class<? extends TemplateBodyModelBase> getTemplateType() {
		return templateType;
	}

	public void setTemplateType(Class<? extends TemplateBodyModelBase> templateType) {
		this.templateType = templateType;
	}
}
