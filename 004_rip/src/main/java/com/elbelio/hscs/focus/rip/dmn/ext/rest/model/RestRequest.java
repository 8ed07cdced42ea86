package com.elbelio.hscs.focus.rip.dmn.ext.rest.model;

import com.elbelio.hscs.focus.rip.fw.rest.model.HeaderModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

/**
 * Options of one call of RestClient: query and header models, raw headers and queries, and the
 * Job timeout and polling interval (seconds, 0 for the default).
 */
public class RestRequest {

    private QueryModelBase query;
    private HeaderModelBase header;
    /**
     * LinkedHashMap keeps headers in first-insertion order; adding a key again changes its value
     * but not its position.
     */
    private Map<String, String> headers = new LinkedHashMap<String, String>();
    /**
     * A list rather than a map, so a repeated key stays as a separate pair, in insertion order.
     */
    private List<NameValuePair> queries = new ArrayList<NameValuePair>();
    /**
     * Seconds; 0 selects the default for both the Job timeout and the polling interval.
     */
    private int jobTimeout;
    private int jobPollingInterval;

    public RestRequest() {
        this(null);
    }

    public RestRequest(QueryModelBase query) {
        this.query = query;
    }

    public RestRequest setQuery(QueryModelBase query) {
        this.query = query;
        return this;
    }

    /**
     * Adding the same key again replaces its value.
     */
    public RestRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * A key added again is sent again.
     */
    public RestRequest addQuery(String key, String value) {
        queries.add(new NameValuePair(key, value));
        return this;
    }

    /**
     * Both getters return the live collections, not copies; changes made through them reach this
     * request.
     */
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
