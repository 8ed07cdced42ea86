package com.elbelio.hscs.focus.rip.fw.rest.provider;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;

import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBContext;

/**
 * The settings of the REST API that InitServlet makes at start-up: the JAXB context of the
 * registered models and the REST environment.
 */
public class RestConfig {

    /**
     * A JAXBContext knows only the classes it was built from; types registered later are not in
     * it.
     */
    private JAXBContext context;

    private RestEnv restEnv;

    public JAXBContext getContext() {
        return context;
    }

    public void setContext(JAXBContext context) {
        this.context = context;
    }

    public RestEnv getRestEnv() {
        return restEnv;
    }

    public void setRestEnv(RestEnv restEnv) {
        this.restEnv = restEnv;
    }

    /**
     * @return the locales that responses can be written in (from the REST environment)
     */
    public List<Locale> getSupportLocales() {
        // Throws NullPointerException if called before setRestEnv.
        return restEnv.getSupportLocales();
    }
}
