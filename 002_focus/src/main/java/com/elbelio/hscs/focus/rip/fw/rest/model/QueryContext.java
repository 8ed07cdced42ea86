/*
 * Wraps the per-request JAX-RS state that Jersey injects into its @Context fields and answers
 * questions about the request: paging, sort, field selection and filter parameters from the URL,
 * headers, the session token, client address and negotiated locales. Each URL-backed getter checks
 * a list of alias parameter names in priority order, takes the first one present and caches the
 * result in a field that the matching setter can preset. When both page and page size are given
 * they override count and offset. The injected fields must be filled before any getter runs, or
 * they throw NullPointerException.
 */
package com.elbelio.hscs.focus.rip.fw.rest.model;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.base.Tuple;
import com.sun.jersey.api.core.ResourceConfig;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang.ObjectUtils;

public class QueryContext
{
    static final String HTTP_WARNING_CODE_MISC = "199";
    /**
     * A null cache means not yet read; count and offset cache their defaults, but page, pageSize,
     * sortBy and fields stay null when absent, so they are looked up again on each call.
     */
    private Integer count;                              /* pagenation & hql  */
    private Integer offset;                             /* pagenation & hql  */
    private String sortBy;                              /* pagenation        */
    private Integer page;                               /* pagenation & hql  */
    private Integer pageSize;                           /* pagenation & hql  */
    private List<String> query;                         /* common            */
    private String fields;                              /* hql               */
    /**
     * Filled by Jersey for each request when this object is injected; none of these are assigned
     * in this class.
     */
    @Context
    private UriInfo uriInfo;
    @Context
    private HttpHeaders headers;
    @Context
    HttpServletRequest request;
    @Context
    HttpServletResponse response;
    @Context
    private ServletConfig servletConfig;
    @Context
    private ResourceConfig resourceConfig;
    
    /**
     * Not read from the URL; holds only what setTotalCount stored.
     */
    private Integer totalCount;                         /* pagenation & hql  */
    
    /**
     * One sort key; the no-argument form starts with an empty column in ascending order, and
     * getSortCondition overwrites both.
     */
    public static class Sort {
        public String column = "";
        public Direction direction = Direction.ASC;
        
        public Sort() {}
        public Sort(String column, Direction dir) {
            this.column = column;
            this.direction = dir;
        }
        
        /**
         * Adds the two hashes with null counting as 0, matching equals, which compares the same
         * two fields null-tolerantly.
         */
        public int hashCode() {
            return (column != null ? column.hashCode() : 0) + (direction != null ? direction.hashCode() : 0);
        }

        public boolean equals(Object obj)
        {
            if (obj == null) return false;
            if (!(obj instanceof Sort)) return false;
            Sort rhs = (Sort) obj;
            return ObjectUtils.equals(this.column, rhs.column) && ObjectUtils.equals(this.direction, rhs.direction);
        }
    }
    
    public static enum Direction
    {
        ASC, DESC
    }
    
    public void setTotalCount(Integer totalCount)
    {
        this.totalCount = totalCount;
    }
    
    public Integer getTotalCount()
    {
        return this.totalCount;
    }
    
    /**
     * For ?$count=20 this returns 20 and caches it; with ?$page=3&$page-size=10 it returns 10
     * whatever $count says, overwriting the cache; with none of them it returns and caches 100. A
     * non-numeric $count falls back to the next alias or the default.
     */
    public Integer getCount()
    {
        String[] QUERY_PARAM = new String[] { "$count", "HQL::count" };
        if (count == null) {
            count = getQueryParamAsInt(QUERY_PARAM, Integer.valueOf(100));
        }
        Integer _page     = getPage();
        Integer _pageSize = getPageSize();
        if (_pageSize != null && _page != null) {
            count = _pageSize;
        }
        return count;
    }
    
    public void setCount(Integer count)
    {
        this.count = count;
    }
    
    /**
     * Pages are 1-based: ?$page=3&$page-size=10 gives 10 * (3 - 1) = 20, and page 1 gives 0.
     * Without both, $offset or HQL::offset is used, else 0.
     */
    public Integer getOffset()
    {
        String[] QUERY_PARAM = new String[] { "$offset", "HQL::offset" };
        if (offset == null) {
            offset = getQueryParamAsInt(QUERY_PARAM, Integer.valueOf(0));
        }
        Integer _page     = getPage();
        Integer _pageSize = getPageSize();
        if (_page != null && _pageSize != null) {
            int _offset = _pageSize * (_page - 1);
            offset = _offset;
        }
        return offset;
    }
    
    public void setOffset(Integer offset)
    {
        this.offset = offset;
    }
    
    public String getSortBy()
    {
        // Aliases are tried in this order, so $order-by wins over sortBy when both appear.
        String[] QUERY_PARAM = new String[] { "$order-by", "$sort-by", "HQL::orderBy", "HQL::sortBy", "sortBy" };
        if (sortBy == null) {
            sortBy = getQueryParamAsString(QUERY_PARAM, null);
        }
        return sortBy;
    }
    
    /**
     * Splits on bare commas without trimming, so "name, id" yields "name" and " id".
     */
    public String[] getFields()
    {
        String[] QUERY_PARAM = new String[] { "$fields", "$properties", "HQL::fields", "HQL::properties" };
        if (fields == null) {
            fields = getQueryParamAsString(QUERY_PARAM, null);
        }
        if (fields != null) {
            return fields.split(",");
        }
        return null;
    }
    
    /**
     * Parses a comma-separated list of column and optional direction; "name desc, id" gives [name
     * DESC, id ASC]. No sort parameter gives an empty list, never null.
     */
    public List<Sort> getSortCondition() {
        List<Sort> list = new ArrayList<Sort>();
        String _sort = getSortBy();
        if (_sort != null) {
            String[] sorts = _sort.split("\\s*,\\s*");
            for (int i = 0; i < sorts.length; i++) {
                String[] pair = sorts[i].split("\\s+");
                Sort s = new Sort();
                s.column = pair[0];
                if (pair.length < 2) {
                    s.direction = Direction.ASC;
                } else {
                    // The word is upper-cased first, so "desc" and "DESC" are both accepted; any
                    // other word throws IllegalArgumentException.
                    s.direction = Direction.valueOf(pair[1].toUpperCase(Locale.ENGLISH));
                }
                list.add(s);
            }
        }
        return list;
        
    }
    
    public void setSortBy(String sortBy)
    {
        this.sortBy = sortBy;
    }
    
    /**
     * No default: null when no alias is present or every present one is non-numeric.
     */
    public Integer getPage()
    {
        String[] QUERY_PARAM = new String[] { "$page", "HQL::page", "page" };
        if (page == null) {
            page = getQueryParamAsInt(QUERY_PARAM, null);
        }
        return page;
    }
    
    public void setPage(Integer page)
    {
        this.page = page;
    }
    
    /**
     * Same lookup as getPage: null when absent or non-numeric.
     */
    public Integer getPageSize()
    {
        String[] QUERY_PARAM = new String[] { "$page-size", "HQL::pageSize", "pageSize" };
        if (pageSize == null) {
            pageSize = getQueryParamAsInt(QUERY_PARAM, null);
        }
        return pageSize;
    }
    
    public void setPageSize(Integer pageSize)
    {
        this.pageSize = pageSize;
    }
    
    /**
     * Filter access goes through getQuery; these three always throw UnsupportedOperationException.
     */
    @Deprecated
    public String getFilter()
    {
        throw new UnsupportedOperationException("getFilter is unsupported");
    }
    
    @Deprecated
    public List<String> getFilters()
    {
        throw new UnsupportedOperationException("getFilters is unsupported");
    }
    
    @Deprecated
    public void setFilter(String filter)
    {
        throw new UnsupportedOperationException("setFilter is unsupported");
    }
    
    /**
     * Unlike the other getters it returns every value of the first alias found, so
     * ?$filter=a&$filter=b yields [a, b], and it caches that list. It reads uriInfo even when a
     * list is already cached or preset, so uriInfo must be injected.
     */
    public List<String> getQuery()
    {
        String[] QUERY_PARAM = new String[] { "$query",
                                              "$filter",    /* alias of $query */
                                              "HQL::query",
                                              "HQL::filter", /* alias of HQL::query */
                                              "filter" };    /* alias of $query */
        MultivaluedMap<String, String> params = uriInfo.getQueryParameters(true);
        if (query == null) {
            for (String qp: QUERY_PARAM) {
                query = params.get(qp);
                if (query != null) {
                    return query;
                }
            }
        }
        return query;
    }
    
    public void setQuery(List<String> query)
    {
        this.query = query;
    }
    
    public MultivaluedMap<String, String> getParams() {
        return uriInfo.getQueryParameters(true);
    }
    
    public URI getAbsolutePath() {
        return uriInfo.getAbsolutePath();
    }
    
    public MultivaluedMap<String, String> getHttpHeaders() {
        return headers.getRequestHeaders();
    }
    
    public URI getBaseUri() {
        return uriInfo.getBaseUri();
    }
    
    public UriInfo getUriInfo()
    {
        return uriInfo;
    }

    /**
     * Takes the first X-HSSO-TOKEN value; a request without that header ends with HTTP 400 via
     * WebApplicationException.
     */
    public String getSessionId()
    {
        List<String> xSessionIdHeader = headers.getRequestHeader("X-HSSO-TOKEN");
        if (xSessionIdHeader == null)
        {
            throw new WebApplicationException(400);
        }
        return xSessionIdHeader.get(0);
    }
    
    public Object getAttribute(String key)
    {
        return request.getAttribute(key);
    }
    
    public String getHttpMethod()
    {
        return request.getMethod();
    }
    
    public String getHttpHeader(String name)
    {
        return this.request.getHeader(name);
    }
    
    /**
     * Get customized HTTP header field
     * 
     * Example:
     *  X-Csrf-Token: 5fe080a0; StoragePlugin="Default Storage Plugin"; timeout=600;
     * 
     * In this example, the field-name 'X-Csrf-Token' is the first parameter.
     * This returns following Tuple<String, String>.
     * 
     * value1 = Tuple("X-Csrf-Token",      "5fe080a0")
     * value2 = Tuple("StoragePlugin",     "Default Storage Plugin")
     * value3 = Tuple("timeout",            "600")
     * 
     * @param   fieldName   A HTTP header field name
     * @return  List of field name-value pair
     */
    public List<Tuple<String, String>> getCustomHeaderField(String fieldName)
    {
        return getCustomHeaderField(fieldName, ";", "=");
    }
    
    /**
     * Get customized HTTP header field, delimiter can be set.
     * 
     * It has following parameters.
     * 
     * @param   fieldName           A HTTP header field name
     * @param   fieldDelimiter      field delimiter (';' as default)
     * @param   keyValueDelimiter   key-value delimiter ('=' as default)
     */
    private List<Tuple<String, String>> getCustomHeaderField(String fieldName, String fieldDelimiter, String keyValueDelimiter)
    {
        List<Tuple<String, String>> fields = new ArrayList<Tuple<String, String>>();
        String parentValue = this.getHttpHeader(fieldName);
        if (parentValue == null) {
            return null;
        }
        // Delimiters are regular expressions for String.split, which drops trailing empty pieces;
        // a header made only of delimiters such as ";;" yields an empty array and takes the else
        // branch below.
        String params[] = parentValue.split(fieldDelimiter);
        
        // 1st field
        if (0 < params.length) {
            fields.add(new Tuple<String, String>(fieldName, params[0].trim()));
        } else {
            // Set "fieldName=null" as this item may be effective.
            fields.add(new Tuple<String, String>(fieldName, null));
        }
        
        // Over 2nd field
        for (int i = 1; i < params.length; i++) {
            // Extra pieces are dropped: "a=b=c" gives ("a", "b"), and a bare "a" gives ("a",
            // null).
            String keyValue[] = params[i].trim().split(keyValueDelimiter);
            
            if (2 <= keyValue.length) {
                // "xxx=yyy" format
                fields.add(new Tuple<String, String>(keyValue[0].trim(), keyValue[1].trim()));
            } else if (1 == keyValue.length) {
                // "xxx" format
                // Set "xxx=null" as this item may be effective.
                fields.add(new Tuple<String, String>(keyValue[0].trim(), null));
            }
        }
        
        return fields;
    }
    
    public String getClientIpAddress()
    {
        // Returns the X-Forwarded-For header exactly as sent, which can list several
        // comma-separated addresses, or null when absent.
        return this.getHttpHeader("x-forwarded-for");
    }
    
    public List<Locale> getLocale(List<Locale> supported)
    {
        return QueryContext.getLocale(headers, supported);
    }
    
    /**
     * Keeps the Accept-Language locales, in the quality order JAX-RS returns them, that appear in
     * the supported list, using Locale.equals, so en-US does not match en. With Accept-Language
     * "fr, en" and supported [en, ja] the result is [en]; a wildcard entry replaces the list with
     * all supported locales; a null supported list keeps every accepted locale. An empty result
     * becomes [English], so callers can read element 0. The list from HttpHeaders is changed in
     * place.
     */
    public static List<Locale> getLocale(HttpHeaders headers, List<Locale> supported)
    {
        List<Locale> locales = headers.getAcceptableLanguages();
        if (supported != null)
        {
            for (Iterator<Locale> iter = locales.iterator(); iter.hasNext();)
            {
                Locale l = iter.next();
                if (l.getDisplayLanguage().equals("*"))
                {
                    locales.clear();
                    locales.addAll(supported);
                    break;
                }
                if (!supported.contains(l))
                {
                    iter.remove();
                }
            }
        }
        if (locales.isEmpty())
        {
            locales.add(Locale.ENGLISH);
        }
        return locales;
    }
    
    public ServletConfig getServletConfig()
    {
        return this.servletConfig;
    }
    
    public ResourceConfig getResourceConfig()
    {
        return this.resourceConfig;
    }
    
    public MediaType getContentType()
    {
        return headers.getMediaType();
    }
    
    public String toString()
    {
        return StringUtil.toString(this);
    }
    
    /**
     * Public single-name form; it wraps the name in a one-element candidate array.
     */
    public Integer getQueryParamAsInt(final String name, final Integer defaultValue)
    {
        return getQueryParamAsInt(new String[] { name }, defaultValue);
    }
    
    /**
     * Tries candidates in order and reads only the first value of each; a name whose value is not
     * an integer is skipped, so ?$count=abc&HQL::count=5 yields 5. Values are percent-decoded
     * because getQueryParameters is called with true.
     */
    private Integer getQueryParamAsInt(final String[] candidates, final Integer defaultValue)
    {
        MultivaluedMap<String, String> params = uriInfo.getQueryParameters(true);
        for(String name: candidates) {
            List<String> value = params.get(name);
            if (value == null || value.isEmpty()) continue;
            try {
                return Integer.parseInt(value.get(0));
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }
    
    public Long getQueryParamAsLong(final String name, final Long defaultValue)
    {
        return getQueryParamAsLong(new String[] { name }, defaultValue);
    }
    
    /**
     * Same search as the integer form, parsing with Long.parseLong.
     */
    private Long getQueryParamAsLong(final String[] candidates, final Long defaultValue)
    {
        MultivaluedMap<String, String> params = uriInfo.getQueryParameters(true);
        for(String name: candidates) {
            List<String> value = params.get(name);
            if (value == null || value.isEmpty()) continue;
            try {
                return Long.parseLong(value.get(0));
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }
    
    public String getQueryParamAsString(final String name, final String defaultValue)
    {
        return getQueryParamAsString(new String[] { name }, defaultValue);
    }
    
    /**
     * An empty value such as ?sortBy= is returned as an empty string, not the default; only a
     * missing name is skipped.
     */
    private String getQueryParamAsString(final String[] candidates, final String defaultValue)
    {
        MultivaluedMap<String, String> params = uriInfo.getQueryParameters(true);
        for(String name: candidates) {
            List<String> value = params.get(name);
            if (value == null || value.isEmpty()) continue;
            return value.get(0);
        }
        return defaultValue;
    }
}
