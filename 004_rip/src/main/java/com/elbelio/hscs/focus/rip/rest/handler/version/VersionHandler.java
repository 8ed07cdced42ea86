package com.elbelio.hscs.focus.rip.rest.handler.version;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.configuration.DefaultConfigurationHandler;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.version.logic.Version;

import java.net.HttpURLConnection;

/**
 * The /configuration/version resource: the REST API version of this server (see
 * RestUtil.getPFVersion, which asks another server for it). It answers without a login.
 */
public class VersionHandler extends DefaultConfigurationHandler {

    public VersionHandler(RipManagerContext rip) {
        // The resource is registered as Configs.Version.
        super(RestResourceDef.Configs.Version, rip);
        // /configuration/version carries no object ID, so the request is checked as one on the
        // collection; ConfigurationRequestHandler answers it through the single GET.
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);
    }

    /**
     * @return the API version that the server's version file gives (VersionEnv)
     */
    @Override
    public HttpResult<?> handleSingleGetMethodSync(RestQuery query) throws RipException {
        Version version = new Version();
        // Only apiVersion is set, so any other Version fields stay unset.
        version.setApiVersion(rip.getEnv().getVersionEnv().getApiVersion());
        // Always answers 200. Failures show up only as a thrown exception.
        return new HttpResult<Version>(HttpURLConnection.HTTP_OK, version);
    }
}
