package com.elbelio.hscs.focus.rip.dmn.ext.rest.header;

import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;

/**
 * Sets the headers of a request to the REST server of another storage (the REST layer
 * implements it and registers it with RestClientHeaderFactory.init).
 */
public interface IRestClientHeaderFactory {

    /**
     * Sets the authentication of the remote storage on the request.
     *
     * @param postRequest the request
     * @param remoteCredit the credential of the remote storage
     * @return the request
     */
    RestRequest setRemoteAuthentication(RestRequest postRequest, Credential remoteCredit);
}
