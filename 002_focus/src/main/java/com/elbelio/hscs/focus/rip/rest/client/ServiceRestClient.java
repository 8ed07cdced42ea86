/*
 * Holds the parent RestClient and the resource definition, and uses both to build service URLs and
 * to send action requests as jobs.
 */
package com.elbelio.hscs.focus.rip.rest.client;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;

import org.apache.commons.httpclient.methods.PutMethod;

/**
 * Client of a storage system service (/{version}/{devId}/services/{type}): invokes its actions.
 */
public class ServiceRestClient<MDL extends BodyRootModelBase,QRY extends QueryModelBase,ID extends ObjectIdModelBase> {

	private RestClient parent;
	private RestResourceModelDef<MDL,QRY,ID> def;

	public ServiceRestClient(RestClient parent,RestResourceModelDef<MDL,QRY,ID> def)
	{
		this.parent = parent;
		this.def    = def;
	}

	/**
	 * The same call with no request builder, passed on as null.
	 */
	public RestClientResult<Job> putAction(String actionKey, TemplateBodyModelBase template)
			throws RipException
	{
		return putAction(actionKey,template,null);
	}

	/**
	 * Sends PUT .../services/{type}/actions/{actionKey}/invoke with the template as the parameters
	 * of the body, and follows the job that the server answers with.
	 */
	public RestClientResult<Job> putAction(String actionKey, TemplateBodyModelBase template,RestRequest builder)
			throws RipException
	{
		// For an action key "k", the URL is the services URL of the resource type followed by
		// "/actions/k/invoke"; the key is appended as given.
		String  url = RestClientExecuteJob.buildServicesUrl(def.getResourceType(), parent)
				+ "/actions/" + actionKey + "/invoke";
		// The template goes into the parameters of an action body model, not into the body itself.
		ActionTemplateBodyModel<TemplateBodyModelBase> obj = new ActionTemplateBodyModel<TemplateBodyModelBase>();
		obj.setParameters(template);
		// The PUT, body, builder and parent client are handed to RestClientExecuteJob, which
		// produces the Job result.
		return RestClientExecuteJob.executeJob(new PutMethod(url),obj,builder,parent,def.getResourceType());
	}
}
