package com.priterix.net;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * One request for HttpTask: the form fields of getData() are posted to domain + path.
 */
public class HttpTaskObject {
    private final String domain;
    private final String path;

    public HttpTaskObject(String domain, String path) {
        this.domain = domain;
        this.path = path;
    }

    public String getUrl() {
        return domain + path;
    }

    /** The base parameters: a new list on each call, which subclasses extend. */
    public ArrayList<BasicNameValuePair> getData() {
        return new ArrayList<BasicNameValuePair>();
    }
}
