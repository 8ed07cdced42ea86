package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def;

/**
 * Where a JSON-API call is sent on the GUM: the public interface, or the internal one that carries
 * the binary new-communication requests.
 */
public enum JsonInterfaceDomain {
    /** The public JSON interface. */
    External("/cgi-bin/easygui.cgi"),
    /** The internal interface for the new-communication (binary) requests. */
    Internal("/cgi-bin/internal.cgi");

    /** Context path of the domain. */
    private final String url;

    /**
     * Each constant fixes its path, so callers choose a domain, never a path.
     */
    private JsonInterfaceDomain(String url) {
        this.url = url;
    }

    /**
     * @return the context path of the domain
     */
    public String getUrl() {
        return url;
    }
}
