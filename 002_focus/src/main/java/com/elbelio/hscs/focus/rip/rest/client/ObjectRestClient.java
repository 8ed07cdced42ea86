package com.elbelio.hscs.focus.rip.rest.client;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;

import java.util.List;

import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;

/**
 * <<objects>> style rest access class.
 *
 * <AR>
 * 	URL is "server base" / "service path" / objects .. / rip object id
 * </AR>
 * <P>
 * URL Parameter is parsed per def definition.
 * </P>
 * @param <MDL>
 * 		mdl type
 * @param <QRY>
 * 		qry type
 * @param <ID>
 * 		id type
 */
public class ObjectRestClient<MDL extends BodyRootModelBase,QRY extends QueryModelBase,ID extends ObjectIdModelBase>{

	/**
	 * Client that supplies the base URL and executes requests.
	 */
	private RestClient parent;
	private RestResourceModelDef<MDL,QRY,ID> def;
	/**
	 * constructor.
	 * <p>
	 * @param parent
	 * 			<<objects>> style REST resource's parent
	 * @param def
	 * 			<<objects>> style REST resource's def
	 *
	 */
	public ObjectRestClient(RestClient parent,RestResourceModelDef<MDL,QRY,ID> def)
	{
		this.parent = parent;
		this.def    = def;
	}
	/**
	 * execute REST GET Single with no option.
	 * <p>
	 * @param id key object
	 * @throws RipException rip exception
	 * @return execute result
	 */
	public RestClientResult<MDL> getObject(ID id)
			throws RipException
	{
		// Passing null means the request is sent without a RestRequest builder.
		return getObject(id,null);
	}
	/**
	 * execute REST GET Single.
	 * <p>
	 * @param id key object
	 * @param builder rest request
	 * @throws RipException rip Exception
	 * @return execute result
	 */
	@SuppressWarnings("unchecked")
	public RestClientResult<MDL> getObject(ID id,RestRequest builder)
			throws RipException
	{
		String  url = buildUrl(id);
		GetMethod method = new GetMethod(url);
		return parent.getSingle(method,def,builder);
	}
	/**
	 * execute REST GET List with no option.
	 * <p>
	 * @throws RipException rip exception
	 * @return execute result
	 */
	@SuppressWarnings("unchecked")
	public RestClientResult<List<MDL>> getObjects()
			throws RipException
	{
		return getObjects(null);
	}
	/**
	 * execute REST GET List.
	 * <p>
	 *
	 * @param builder rest request
	 * @throws RipException rip Exception
	 * @return execute result
	 */
	@SuppressWarnings("unchecked")
	public RestClientResult<List<MDL>> getObjects(RestRequest builder)
			throws RipException
	{
		// A null id builds the collection URL with no object id segment.
		String  url = buildUrl(null);
		GetMethod method = new GetMethod(url);
		return parent.getCollection(method,def,builder);
	}
	/**
	 * execute REST PUT Single with no option.
	 *
	 * @param id object id
	 * @param object object model
	 * @throws RipException rip exception
	 * @return execute result
	 */
	public RestClientResult<Job> putObject(ObjectIdModelBase id,MDL object)
			throws RipException
	{
		// Passing null means the request is sent without a RestRequest builder.
		return putObject(id,object,null);
	}
	/**
	 * execute REST PUT Single.
	 * <p>
	 *
	 * @param id object id
	 * @param object object model
	 * @param builder rest request
	 * @throws RipException rip exception
	 * @return execute result
	 */
	public RestClientResult<Job> putObject(ObjectIdModelBase id,MDL object,RestRequest builder)
			throws RipException
	{
		// Unlike the GET and DELETE methods, this accepts any ObjectIdModelBase, not only ID.
		String  url = buildUrl(id);
		// Writes go through executeJob and return a Job describing the operation rather than the
		// updated model.
		return RestClientExecuteJob.executeJob(new PutMethod(url),object,builder,parent,def.getResourceType());
	}
	/**
	 * execute REST POST Single with no option.
	 *
	 * @param object object model
	 * @throws RipException rip exception
	 * @return execute result
	 */
	public RestClientResult<Job> postObject(MDL object	)
			throws RipException
	{
		return postObject(object,null);
	}
	/**
	 * execute REST POST Single.
	 * <p>
	 *
	 * @param object object model
	 * @param builder rest request
	 * @throws RipException rip exception
	 * @return execute result
	 */
	public RestClientResult<Job> postObject(MDL object,RestRequest builder)
			throws RipException
	{
		// POST targets the collection URL because the new object has no id yet.
		String  url = buildUrl(null);
		return RestClientExecuteJob.executeJob(new PostMethod(url),object,builder,parent,def.getResourceType());
	}
	/**
	 * execute REST DELETE Single with no option.
	 *
	 * @param id object id
	 * @throws RipException rip exception
	 * @return execute result
	 */
	public RestClientResult<Job> deleteObject(ID id)
			throws RipException
	{
		// Sends no body and no builder.
		return deleteObject(id,null,null);
	}
	/**
	 * execute REST DELETE Single with no option.
	 *
	 * @param id object id
	 * @param object object
	 * @throws RipException rip exception
	 * @return execute result
	 */
	public RestClientResult<Job> deleteObject(ID id,MDL object)
			throws RipException
	{
		return deleteObject(id,object,null);
	}

	/**
	 * execute REST DELETE Single.
	 * <p>
	 *
	 * @param id object id
	 * @param object object
	 * @param builder rest request
	 * @throws RipException rip exception
	 * @return execute result
	 */
	public RestClientResult<Job> deleteObject(ID id,MDL object,RestRequest builder)
			throws RipException
	{
		// The object is passed to executeJob as the body and may be null, as in deleteObject(ID).
		String  url = buildUrl(id);
		// POST method reporting itself as DELETE so that a request body can be sent
		PostMethod method = new PostMethod(url){
			@Override
			public String getName(){
				return "DELETE";
			}
		};
		return RestClientExecuteJob.executeJob(method,object,builder,parent,def.getResourceType());
	}

	/**
	 * execute REST PUT Single with no option.
	 *
	 * @param id object id
	 * @param actionKey action key
	 * @param template action template
	 * @throws RipException rip exception
	 * @return execute result
	 */
	public RestClientResult<Job> putAction(ID id,String actionKey, TemplateBodyModelBase template)
			throws RipException
	{
		return putAction(id,actionKey,template,null);
	}
	/**
	 * execute REST PUT Action.
	 * <p>
	 *
	 * @param id object id
	 * @param actionKey action key
	 * @param template action request
	 * @param builder rest request
	 * @throws RipException rip exception
	 * @return execute result
	 */
	public RestClientResult<Job> putAction(ID id,String actionKey, TemplateBodyModelBase template,RestRequest builder)
			throws RipException
	{
		// actionKey is appended without encoding, so it must already be a valid path segment. For
		// example, buildUrl(id) + "/actions/stop/invoke".
		String  url = buildUrl(id) + "/actions/" + actionKey + "/invoke";
		// The template is wrapped as the parameters of an ActionTemplateBodyModel, so the body
		// sent is this wrapper, not the template itself.
		ActionTemplateBodyModel<TemplateBodyModelBase> obj = new ActionTemplateBodyModel<TemplateBodyModelBase>();
		obj.setParameters(template);
		return RestClientExecuteJob.executeJob(new PutMethod(url),obj,builder,parent,def.getResourceType());
	}
	/**
	 * build Url.
	 * <p>
	 * @param id instance id
	 * @throws RipException rip exception
	 * @return url
	 */
	private String buildUrl(ObjectIdModelBase id) throws RipException
	{
		/*
		 * build url
		 */

		return RestClientExecuteJob.buildObjectsUrl(def.getResourceType(),id,parent);
	}

}
