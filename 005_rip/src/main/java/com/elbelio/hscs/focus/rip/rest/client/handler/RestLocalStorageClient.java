/*
 * Fetches one storage's device information from the REST API of its cooperating SVP, using the
 * storage given to the constructor for the host address and the device ID. Each call sets the
 * host, the credentials and the request URL on state kept by the base class, then connects and
 * parses the body into a LocalStorageDevice.
 */
package com.elbelio.hscs.focus.rip.rest.client.handler;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;

/**
 * ストレージ装置の情報 (storages) を取得するREST APIのクライアント
 */
public class RestLocalStorageClient extends ClientFunctionBase {
	private StorageEntity storage;

	public RestLocalStorageClient(StorageEntity storage) {
		this.storage = storage;
	}

	/**
	 * 対協SVPのREST APIから、対象ストレージの情報を取得する。
	 */
	public LocalStorageDevice getLocalStorageFromCooperatingSvp(Authentication auth) throws RipException {
		setHostInfo(storage.getCooperatingSvpIp(), null);
		setAuthorization(auth.getUserId(), auth.getUserPassword());
		// The proxy URL is built from the host info set two lines above, so setHostInfo has to run
		// first.
		setUrlInfo(AllowMethod.GET, CreateUrlUtils.createProxyUrl(getHostInfo(), "v1/objects/storages/" + storage.getDevId()));
		RipHttpResponse response = connection();
		// Every status other than 200 throws with the parsed error body, 404 included; nothing is
		// returned as null.
		if (response.getStatusCode() != 200) {
			throw new RestCipherProxyException(response.getStatusCode(), errorResponseAnalizer(response));
		}
		return singleResponseAnalizer(response, LocalStorageDevice.class);
	}
}
