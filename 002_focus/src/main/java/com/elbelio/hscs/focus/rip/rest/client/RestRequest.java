/*
 * Collects the per-call options read by RestClient.setupMethod and
 * RestClientExecuteJob.executeJob: optional query and header models, explicit headers and query
 * pairs, and job timing. Setters return this, so calls can be chained.
 */
package com.elbelio.hscs.focus.rip.rest.client;

import com.elbelio.hscs.focus.rip.fw.rest.model.HeaderModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

public class RestRequest {

	private QueryModelBase query;
	private HeaderModelBase header;
	/**
	 * Insertion-ordered; adding the same name again replaces the earlier value, and setupMethod
	 * looks up Content-Type and Authorization here by exact key.
	 */
	private Map<String, String> headers = new LinkedHashMap<String, String>();
	/**
	 * A list, so the same query name may be added more than once and each pair is sent.
	 */
	private List<NameValuePair> queries = new ArrayList<>();
	/**
	 * In seconds; 0 keeps the executeJob default of 3 hours.
	 */
	private int jobTimeout;
	/**
	 * In seconds; 0 keeps the executeJob default of 5 seconds.
	 */
	private int jobPollingInterval;

	public RestRequest() {
		this(null, null);
	}

	public RestRequest(QueryModelBase query) {
		this(query, null);
	}

	public RestRequest(HeaderModelBase header) {
		this(null, header);
	}

	public RestRequest(QueryModelBase query, HeaderModelBase header) {
		this.query = query;
		this.header = header;
	}

	public RestRequest setQuery(QueryModelBase query) {
		this.query = query;
		return this;
	}

	public RestRequest setHeader(HeaderModelBase header) {
		this.header = header;
		return this;
	}

	public RestRequest addHeader(String key, String value) {
		headers.put(key, value);
		return this;
	}

	public RestRequest addQuery(String key, String value) {
		queries.add(new NameValuePair(key, value));
		return this;
	}

	public RestRequest setJobTimeout(int sec) {
		this.jobTimeout = sec;
		return this;
	}

	public RestRequest setJobPollingInterval(int sec) {
		this.jobPollingInterval = sec;
		return this;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public List<NameValuePair> getQueries() {
		return queries;
	}

	public QueryModelBase getQuery() {
		return query;
	}

	public HeaderModelBase getHeader() {
		return header;
	}

	public int getJobTimeout() {
		return jobTimeout;
	}

	public int getJobPollingInterval() {
		return jobPollingInterval;
	}
}
