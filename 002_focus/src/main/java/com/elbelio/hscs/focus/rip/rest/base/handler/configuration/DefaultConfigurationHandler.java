package com.elbelio.hscs.focus.rip.rest.base.handler.configuration;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultActionHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultRestHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;

/**
 * Base class of the handlers of /configuration/{type} resources, which answer without a login.
 * A subclass overrides the methods that its resource provides; the others are unsupported.
 */
public abstract class DefaultConfigurationHandler extends DefaultRestHandler {

	public DefaultConfigurationHandler(RestResourceModelDef<?, ?, ?> def, RipManagerContext rip) {
		super(def, rip);
		// Assigned after super(), so these handlers replace any that the base constructor set.
		this.resourceHandler = new ConfigurationResourceHandler(def, rip, this);
		this.actionHandler = new DefaultActionHandler();
	}

	/**
	 * PUT on the configuration. Override to provide it.
	 */
	public HttpResult<?> handleConfigurationPutMethod(RestQuery query) throws RipException {
		// A subclass that does not override this throws what Assert.unsupported() returns; this
		// method never returns a result.
		throw Assert.unsupported();
	}

	/**
	 * POST on the configuration. Override to provide it.
	 */
	public HttpResult<?> handleConfigurationPostMethod(RestQuery query) throws RipException {
		throw Assert.unsupported();
	}

	/**
	 * DELETE on the configuration. Override to provide it.
	 */
	public HttpResult<?> handleConfigurationDeleteMethod(RestQuery query) throws RipException {
		throw Assert.unsupported();
	}
}
