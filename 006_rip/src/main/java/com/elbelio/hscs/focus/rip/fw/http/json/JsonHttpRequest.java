package com.elbelio.hscs.focus.rip.fw.http.json;

import com.elbelio.hscs.focus.rip.fw.http.RipHttpRequest;

/**
 * A request that {@link JsonHttpClient} sends: a RipHttpRequest whose body is given as a model,
 * which the client writes as JSON before sending.
 *
 * @param <T> the type of the body model
 */
public class JsonHttpRequest<T> extends RipHttpRequest {

	/** The body as a model; null when the request has no body or a text body. */
	private T modeledBody;

	public T getModeledBody() {
		return modeledBody;
	}

	/**
	 * A model set here is written as JSON by the client before sending. Leave it null for no body
	 * or a text body.
	 */
	public void setModeledBody(T modeledBody) {
		this.modeledBody = modeledBody;
	}
}
