package com.elbelio.hscs.focus.rip.rest.client;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;

import org.apache.commons.httpclient.methods.GetMethod;

/**
 * <<config>> style rest access class.
 *
 * <AR>
 * 	URL is "server base" / "service path" / configuration ...
 * </AR>
 * <DR>
 * Restriction
 * <BR>
 * 	When key value is stored as URL parameters ,
 * argument is nullified.Thus, this object can execute REST call for the object which have only one.
 * </DR>
 * @param <MDL>
 * 		mdl type
 * @param <QRY>
 * 		qry type
 * @param <ID>
 * 		id type
 */
public class ConfigRestClient<MDL extends BodyRootModelBase,QRY extends QueryModelBase,ID extends ObjectIdModelBase> {

	/**
	 * Client that supplies the base URL and performs the GET.
	 */
	private RestClient parent;
	private RestResourceModelDef<MDL,QRY,ID> def;
	/**
	 * constructor.
	 * <p>
	 * @param parent
	 * 			<<config>> style REST resource's parent
	 * @param def
	 * 			<<config>> style REST resource's def
	 *
	 */
	public ConfigRestClient(RestClient parent,RestResourceModelDef<MDL,QRY,ID> def)
	{
		this.parent = parent;
		this.def    = def;
	}
	/**
	 * execute REST GET Single with no option.
	 * <p>
	 * @throws RipException rip exception
	 * @return execute result
	 */
	public RestClientResult<MDL> getObject()
			throws RipException
	{
		// Passing null means the request is sent without a RestRequest builder.
		return getObject(null);
	}
	/**
	 * execute REST GET Single.
	 * <p>
	 *
	 * @param builder rest Request
	 * @throws RipException rip Exception
	 * @return execute result
	 */
	@SuppressWarnings("unchecked")
	public RestClientResult<MDL> getObject(RestRequest builder)
			throws RipException
	{
		// Takes no id: the configuration resource is addressed only by its type, so there is one
		// object per resource type.
		String  url = buildUrl();
		GetMethod method = new GetMethod(url);
		// The result is a single object; there is no collection variant for configuration
		// resources.
		return parent.getSingle(method,def,builder);
	}
	/**
	 *  built URL.
	 * @return url
	 * @throws RipException rip exception
	 */
	private String buildUrl() throws RipException
	{
		/*
		 * build url
		 */
		return parent.buildUrl()
		+ "/configuration/"
		+ def.getResourceType();
	}

}
