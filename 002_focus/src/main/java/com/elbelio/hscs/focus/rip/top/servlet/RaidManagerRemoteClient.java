/*
 * Starts and stops a paired RAID Manager instance on the remote storage through that storage's
 * REST API. Each call builds a template from the pair definition as seen from the remote side,
 * opens a REST client to the remote storage's REST address, and sends a "start" or "stop" PUT
 * action to the private rmcli instance service. On start, the new instance number is read from the
 * end of the first affected-resource path in the returned job.
 */
package com.elbelio.hscs.focus.rip.top.servlet;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.IRaidManagerRemoteClient;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.client.RestClient;
import com.elbelio.hscs.focus.rip.rest.client.RestClientResult;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.rmcli.RemotePairInstanceTemplate;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;

/**
 * Starts and stops RAID Manager instances on the remote storage through its REST API.
 */
public class RaidManagerRemoteClient implements IRaidManagerRemoteClient {

	/**
	 * Set once by the constructor and applied by createClient to every client it builds.
	 */
	private boolean isSecure;
	private String contextPath;
	private String restVersion;

	public RaidManagerRemoteClient(boolean isSecure, String contextPath, String restVersion) {
		this.isSecure = isSecure;
		this.contextPath = contextPath;
		this.restVersion = restVersion;
	}

	@Override
	public int createRemoteInstance(RemotePairInstanceDef def, Credential remoteCredit, int selfPort) throws RipException {
		// Same start path as the five-argument form, but the template's address and cipher mode
		// are left unset.
		return startRemoteInstance(def, remoteCredit, createTemplate(def, selfPort));
	}

	/**
	 * As the three-argument form, and tells the remote storage the REST address that its instance
	 * reaches this side at and whether the pair is in cipher mode.
	 */
	@Override
	public int createRemoteInstance(RemotePairInstanceDef def, Credential remoteCredit, int selfPort,
			String remoteRestIpAdress, boolean isCipherMode) throws RipException {
		RemotePairInstanceTemplate template = createTemplate(def, selfPort);
		template.setIpAdress(remoteRestIpAdress);
		template.setCipherMode(isCipherMode);
		return startRemoteInstance(def, remoteCredit, template);
	}

	private int startRemoteInstance(RemotePairInstanceDef def, Credential remoteCredit,
			RemotePairInstanceTemplate template) throws RipException {
		RestClient client = createClient(def, remoteCredit);
		// The returned job's body must list the created instance as its first affected resource;
		// startRemoteInstance reads the instance number from it.
		RestClientResult<Job> job = client.services(RestResourceDef.Services.PrivateRmcliInstance).putAction("start", template);
		String[] ret = job.getBody().getAffectedResources();
		// A null resource array, or a null first entry, is reported as an unexpected-error
		// RipException.
		if (ret == null || ret[0] == null) {
			throw new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
		}
		// Takes the text after the last slash, e.g. "…/instances/12" gives 12; a non-numeric tail
		// makes parseInt throw NumberFormatException.
		int index = ret[0].lastIndexOf('/');
		if (index == -1) {
			throw new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
		}
		return Integer.parseInt(ret[0].substring(index + 1));
	}

	@Override
	public void destroyRemoteInstance(RemotePairInstanceDef def, Credential remoteCredit, int remotePort) throws RipException {
		RestClient client = createClient(def, remoteCredit);
		// Here the port names the remote instance to stop, whereas on start it is this side's
		// port.
		RemotePairInstanceTemplate template = createTemplate(def, remotePort);
		client.services(RestResourceDef.Services.PrivateRmcliInstance).putAction("stop", template);
	}

	private RemotePairInstanceTemplate createTemplate(RemotePairInstanceDef def, int port) {
		RemotePairInstanceTemplate template = new RemotePairInstanceTemplate();
		// Written from the remote storage's point of view: the primary flag is inverted, and self
		// and remote device IDs and device group names are swapped.
		template.setPrimary(!def.isPrimary());
		template.setSelfStorageDevId(def.getRemoteStorage().getDevId());
		template.setRemoteStorageDevId(def.getSelfStorage().getDevId());
		template.setCopyGroupName(def.getCopyGroupName());
		template.setSelfDeviceGroupName(def.getRemoteDeviceGroupName());
		template.setRemoteDeviceGroupName(def.getSelfDeviceGroupName());
		template.setPath(def.getRemotePathGroupId());
		template.setPort(port);
		return template;
	}

	private RestClient createClient(RemotePairInstanceDef def, Credential remoteCredit) {
		// The REST address and port come from the pair's remote storage, while the device ID used
		// for authentication comes from the credential's own storage.
		String ip = def.getRemoteStorage().getRestIp();
		int port = def.getRemoteStorage().getRestPort();
		String devId = remoteCredit.getStorage().getDevId();
		String credentialInfo = remoteCredit.getCredentialInfo();
		RestClient client = new RestClient(isSecure, ip, port, contextPath) //
				.setVersion(restVersion)
				.setAuthentication(devId, credentialInfo);
		return client;
	}

}
