/*
 * Request-scoped query context whose request, header, config and URI fields are filled in by
 * JAX-RS injection. Query parameters are read lazily from the decoded UriInfo query map and cached
 * in fields. Each one is looked up under several alias names in order, and the first alias present
 * wins. When both page and pageSize are present they override count and offset. The class also
 * wraps plain header access, parses semicolon-separated custom headers, and filters
 * Accept-Language against a supported list.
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
import javax.ws.rs.DefaultValue;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Providers;

/**
 * HTTPリクエストのクエリコンテキスト。
 * 
 * 以下のコンテキスト引数を保持する：
 * <ul>
 * <li>HTTPリクエストのクエリ条件を構築するための条件要素
 * <li>クエリ表示条件(ex. countは一度に表示する件数)
 * <li>HTTPリクエストを処理するために必要なデータ構造
 * </ul>
 */
public class QueryContext
{
    static final String HTTP_WARNING_CODE_MISC = "199";

    /**
     * QueryParam：表示する件数
     */
    private Integer count;

    /**
     * QueryParam：開始オフセット
     */
    private Integer offset;

    /**
     * QueryParam：ソート順
     */
    private String orderBy;

    /**
     * These caches use null to mean "not read yet" as well as "absent", so a missing parameter is
     * looked up again on every call.
     */
    private Integer page;
    private Integer pageSize;
    private List<String> query;
    private String fields;


    /**
     * URIインターフェイス。
     */
    @Context
    private UriInfo uriInfo;

    /**
     * HTTPヘッダ情報管理インターフェイス
     */
    @Context
    private HttpHeaders headers;

    /**
     * HTTPリクエストオブジェクト
     */
    @Context
    HttpServletRequest request;

    /**
     * HTTPレスポンスオブジェクト
     */
    @Context
    HttpServletResponse response;

    /**
     * サーブレット設定
     */
    @Context
    private ServletConfig servletConfig;

    /**
     * リソース設定
     */
    @Context
    private ResourceConfig resourceConfig;

    /**
     * プロバイダ
     */
    @Context
    private Providers providers;

    /**
     * HTTPリクエストのContent-Type
     */
    @HeaderParam("Content-Type")
    @DefaultValue("application/json")
    private MediaType contentType;

    /**
     * リクエストパラメータ【$count（またはHQL::count）】
     * 表示件数パラメータ。未指定の場合は100とする。
     * page と pageSize が指定されている場合は pageSize を返す。
     */
    @QueryParam("HQL::count")
    @DefaultValue("100")
    public Integer getCount()
    {
        // Aliases are tried in order, with "$count" first. Passing doThrow=true means a
        // non-numeric value such as "$count=abc" throws NumberFormatException instead of falling
        // back to 100.
        String[] paramNames =
                { "$count", "HQL::count" };
        if (this.count == null)
        {
            // 数値でない場合はNumberFormatExceptionを送出する
            this.count = getQueryParamAsInt(paramNames, 100, true);
        }
        // ページ要求されている場合は pageSize を件数とする
        final Integer nullablePage = this.getPage();
        final Integer nullablePageSize = this.getPageSize();
        // Example: page=3 and pageSize=20 make count 20 and overwrite the cached value, whatever
        // $count said.
        if (nullablePageSize != null && nullablePage != null)
        {
            this.count = nullablePageSize;
        }
        return this.count;

    }

    /**
     * リクエストパラメータ【$offset（またはHQL::offset）】
     * 開始オフセットパラメータ。未指定の場合は0とする。
     * page と pageSize が指定されている場合はそこから計算した値を返す。
     */
    @QueryParam("HQL::offset")
    @DefaultValue("0")
    public Integer getOffset()
    {
        String[] paramNames =
                { "$offset", "HQL::offset" };
        if (this.offset == null)
        {
            // 数値でない場合はNumberFormatExceptionを送出する
            this.offset = getQueryParamAsInt(paramNames, 0, true);
        }
        // ページ要求されている場合は pageSize からオフセット値を計算して上書きする。
        final Integer nullablePage = this.getPage();
        final Integer nullablePageSize = this.getPageSize();
        if (nullablePage != null && nullablePageSize != null)
        {
            // Pages count from 1. With page=3 and pageSize=20 the offset is 20*(3-1)=40, and
            // page=1 gives 0.
            this.offset = nullablePageSize * (nullablePage - 1);
        }
        return this.offset;
    }

    /**
     * リクエストパラメータ【$order-by（またはHQL::order-by）】
     * ソート順パラメータ。未指定の場合はnullを返す。
     */
    @QueryParam("HQL::order-by")
    public String getOrderBy()
    {
        String[] paramNames =
                { "$order-by", "HQL::order-by" };
        if (this.orderBy == null)
        {
            // The default is null, so an absent order-by stays null and is looked up again next
            // time.
            this.orderBy = getQueryParamAsString(paramNames, null);
        }
        return this.orderBy;
    }

    @QueryParam("HQL::fields")
    public String[] getFields()
    {

        String[] paramNames =
                { "$fields", "HQL::fields" };
        if (this.fields == null)
        {
            this.fields = getQueryParamAsString(paramNames, null);
        }
        if (fields != null)
        {
            // The split does not trim, so "a, b" gives ["a", " b"]. A new array is built on each
            // call.
            return this.fields.split(",");
        }
        return null;
    }

    public Integer getPage()
    {
        // Unlike count and offset, there is a third, bare alias here. A non-numeric value is
        // skipped silently, and the result is null if no alias parses.
        String[] paramNames = { "$page", "HQL::page", "page" };
        if (this.page == null)
        {
            this.page = getQueryParamAsInt(paramNames, null);
        }
        return this.page;
    }

    public void setPage(Integer page)
    {
        this.page = page;
    }

    public Integer getPageSize()
    {
        String[] paramNames = { "$page-size", "HQL::pageSize", "pageSize" };
        if (this.pageSize == null)
        {
            this.pageSize = getQueryParamAsInt(paramNames, null);
        }
        return this.pageSize;
    }

    public void setPageSize(Integer pageSize)
    {
        this.pageSize = pageSize;
    }

    /**
     * @deprecated 未サポート。呼び出すとUnsupportedOperationExceptionを送出する。
     */
    @Deprecated
    public String getFilter()
    {
        throw new UnsupportedOperationException("getFilter is unsupported");
    }

    /**
     * @deprecated 未サポート。呼び出すとUnsupportedOperationExceptionを送出する。
     */
    @Deprecated
    public List<String> getFilters()
    {
        throw new UnsupportedOperationException("getFilters is unsupported");
    }

    /**
     * @deprecated 未サポート。呼び出すとUnsupportedOperationExceptionを送出する。
     */
    @Deprecated
    public void setFilter(String filter)
    {
        throw new UnsupportedOperationException("setFilter is unsupported");
    }

    /**
     * リクエストパラメータ【$query（またはHQL::query）】
     * Query条件パラメータ。指定された値をすべて返す。
     */
    @QueryParam("HQL::query")
    public List<String> getQuery()
    {
        String[] paramNames =
                { "$query", "HQL::query" };
        // The map is fetched even when a cached value exists. All values of the first alias
        // present are returned as the map's own list. If neither alias is present the field stays
        // null.
        MultivaluedMap<String, String> params = uriInfo.getQueryParameters(true);
        if (this.query == null)
        {
            for (String qp : paramNames) {
                this.query = params.get(qp);
                if (this.query != null) {
                    return this.query;
                }
            }
        }
        return this.query;
    }

    public void setQuery(List<String> query)
    {
        this.query = query;
    }

    /**
     * デコード済みのクエリパラメータを取得する。
     * 
     * @return マルチバリューなリクエストパラメータを保持するオブジェクト。
     */
    public MultivaluedMap<String, String> getParams()
    {
        // Passing true returns percent-decoded values. Every query-parameter helper here reads
        // through this decoded map.
        return uriInfo.getQueryParameters(true);
    }

    public URI getAbsolutePath()
    {
        return uriInfo.getAbsolutePath();
    }

    public MultivaluedMap<String, String> getHttpHeaders()
    {
        return headers.getRequestHeaders();
    }

    /**
     * 適用されるベースURIを返す。
     * @return ベースURI
     */
    public URI getBaseUri()
    {
        return uriInfo.getBaseUri();
    }

    public UriInfo getUriInfo()
    {
        return uriInfo;
    }

    /**
     * リクエストヘッダ X-HSSO-TOKEN の値を取得する。
     * @return セッションID
     */
    public String getSessionId()
    {

        // リクエストのヘッダの中にアクセストークンが存在しなければ 400エラー
        List<String> xSessionIdHeader = headers.getRequestHeader("X-HSSO-TOKEN");
        // A missing header becomes HTTP 400. When the header repeats, only its first value is
        // used.
        if (xSessionIdHeader == null)
        {
            throw new WebApplicationException(400);
        }

        return xSessionIdHeader.get(0);
    }

    public HttpServletRequest getHttpRequest()
    {
        return request;
    }

    /**
     * リクエストの属性を取得する。
     * @return 指定属性の値
     */
    public Object getAttribute(String key)
    {
        return request.getAttribute(key);
    }

    /**
     * HTTPリクエストメソッド（GET/PUT/POST/DELETEなど）を返す。
     * @return 文字列
     */
    public String getHttpMethod()
    {
        return request.getMethod();
    }

    /**
     * HTTPヘッダ内のフィールドのいずれかの値を返す。
     * （例）getHttpHeader("Content-Type")
     * @return 文字列
     */
    public String getHttpHeader(String name)
    {
        return request.getHeader(name);
    }

    /**
     * カスタムヘッダのフィールド値を取得する
     * @param fieldName フィールド名
     * @return フィールド値のリスト
     */
    public List<Tuple<String, String>> getCustomHeaderField(String fieldName)
    {
        // Uses ';' between fields and '=' between key and value.
        return getCustomHeaderField(fieldName, ";", "=");
    }

    /**
     * カスタムヘッダのフィールド値を取得する
     * @param fieldName フィールド名
     * @param fieldDelimiter フィールドの区切り文字
     * @param keyValueDelimiter フィールドの名－値の区切り文字
     * @return フィールド値のリスト
     */
    private List<Tuple<String, String>> getCustomHeaderField(String fieldName,
            String fieldDelimiter, String keyValueDelimiter)
    {
        // Example: "X: main; a=1; b" gives [(X,"main"), (a,"1"), (b,null)]. The first segment is
        // stored under the header's own name.
        List<Tuple<String, String>> fields = new ArrayList<Tuple<String, String>>();

        // An absent header returns null, while a present header yields a list.
        String parentValue = getHttpHeader(fieldName);
        if (parentValue == null)
        {
            return null;
        }

        // Both delimiters are used as regular expressions by String.split. A value made only of
        // delimiters, such as ";;", splits into zero elements, and that is the case the else
        // branch below handles.
        String params[] = parentValue.split(fieldDelimiter);

        // 先頭だけ、key無し
        if (0 < params.length)
        {
            fields.add(new Tuple<String, String>(fieldName, params[0].trim()));
        }
        else
        {
            fields.add(new Tuple<String, String>(fieldName, (String) null));
        }

        // 2番目以降はkey-value形式
        for (int i = 1; i < params.length; i++)
        {
            // "a=1=2" keeps only (a,"1"). An empty segment, as in "x;;y", is recorded as
            // ("",null). A bare "=" splits to nothing and is skipped.
            String keyValue[] = params[i].trim().split(keyValueDelimiter);
            // valueがなくても登録する
            if (keyValue.length >= 2)
            {
                fields.add(new Tuple<String, String>(keyValue[0].trim(),
                        keyValue[1].trim()));
            }
            else if (keyValue.length == 1)
            {
                fields.add(new Tuple<String, String>(keyValue[0].trim(), (String) null));
            }
        }
        return fields;
    }

    /**
     * x-forwarded-for ヘッダの値をクライアントのIPアドレスとして返す。
     * ヘッダが無ければnullが返る。
     */
    public String getClientIpAddress()
    {
        // The header is returned as it is, without splitting any comma-separated list of
        // addresses.
        return getHttpHeader("x-forwarded-for");
    }

    /*
     * Accept-Languageの内容をサポートされる範囲内で取得する
     * 
     * @return 優先順の言語（Locale）のリスト。該当が無い場合は英語のみ。
     */
    public List<Locale> getLocale(List<Locale> supported)
    {
        // Needs the injected headers field to be set before it is called.
        return QueryContext.getLocale(this.headers, supported);
    }

    /*
     * Accept-Languageの内容をサポートされる範囲内で取得する
     * 
     * @return 優先順の言語（Locale）のリスト。該当が無い場合は英語のみ。
     * @param supported サポートしている言語
     * 
     */
    public static List<Locale> getLocale(HttpHeaders headers, List<Locale> supported)
    {
        // The list from getAcceptableLanguages is in preference order and is changed in place by
        // the removals below. A null supported list skips filtering altogether. Matching uses
        // Locale.equals, so "en-US" does not match "en". Example: "ja, fr" against [en, ja] gives
        // [ja].
        List<Locale> locales = headers.getAcceptableLanguages();
        if (supported != null)
        {
            Iterator<Locale> iter = locales.iterator();
            while (iter.hasNext())
            {
                final Locale l = iter.next();
                // A wildcard entry replaces the whole result with the supported list in its given
                // order and stops scanning.
                if (l.getDisplayLanguage().equals("*"))
                {
                    // all for *
                    locales.clear();
                    locales.addAll(supported);
                    break;
                }
                if (supported.contains(l) == false)
                {
                    iter.remove();
                }
            }
        }
        if (locales.isEmpty())
        {
            // add English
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

    public Providers getProviders()
    {
        return this.providers;
    }

    public MediaType getRawContentType()
    {
        // This is the actual Content-Type header and may be null. getContentType returns the
        // injected value, which defaults to application/json.
        return headers.getMediaType();
    }

    public MediaType getContentType()
    {
        return this.contentType;
    }

    /**
     * クエリコンテキストの内容を文字列に変換して返す。
     * @return クエリコンテキストの情報
     */
    @Override
    public String toString()
    {
        return StringUtil.toString(this);
    }

    /**
     * リクエストパラメータの指定キーの値をInteger型で返す。
     * 
     * @param name パラメータ名
     * @param defaultValue 未指定または数値でない場合の値
     * @return パラメータの値
     */
    public Integer getQueryParamAsInt(String name, Integer defaultValue)
    {
        // The public single-name form never throws on bad input. It returns defaultValue instead.
        return getQueryParamAsInt(new String[] { name }, defaultValue);
    }

    private Integer getQueryParamAsInt(String[] candidates, Integer defaultValue)
    {
        return this.getQueryParamAsInt(candidates, defaultValue, false);
    }

    private Integer getQueryParamAsInt(String[] candidates, Integer defaultValue, boolean doThrow)
    {
        // A value that does not parse, with doThrow false, moves on to the next alias rather than
        // returning the default at once. So "$offset=x&HQL::offset=5" gives 5 here, but throws
        // when doThrow is true. Only the first value of each alias is read.
        MultivaluedMap<String, String> params = uriInfo.getQueryParameters(true);
        for (String name : candidates)
        {
            List<String> value = params.get(name);
            if (value != null && !value.isEmpty())
            {
                try
                {
                    return Integer.parseInt(value.get(0));
                }
                catch (NumberFormatException e)
                {
                    if (doThrow) {
                        throw e;
                    }
                }
            }
        }

        return defaultValue;
    }

    public Long getQueryParamAsLong(String name, Long defaultValue)
    {
        return getQueryParamAsLong(new String[] { name }, defaultValue);
    }

    private Long getQueryParamAsLong(String[] candidates, Long defaultValue)
    {
        // Like the Integer form without doThrow, this never throws on a bad number. It tries the
        // next alias and then falls back to the default.
        MultivaluedMap<String, String> params = this.getParams();
        for (String name : candidates)
        {
            List<String> value = params.get(name);
            if (value != null && !value.isEmpty())
            {
                try
                {
                    return Long.parseLong(value.get(0));
                }
                catch (NumberFormatException e)
                {
                }
            }
        }

        return defaultValue;
    }

    public String getQueryParamAsString(String name, String defaultValue)
    {
        return getQueryParamAsString(new String[] { name }, defaultValue);
    }

    private String getQueryParamAsString(String[] candidates, String defaultValue)
    {

        MultivaluedMap<String, String> params = this.getParams();
        for (String name : candidates)
        {
            List<String> value = params.get(name);
            if (value != null && !value.isEmpty())
            {
                // A parameter given with no value, such as "?$order-by=", returns an empty string
                // rather than the default.
                return value.get(0);
            }
        }

        return defaultValue;
    }
}
