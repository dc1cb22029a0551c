/*
 * Shared state for the fluent request builders. The self type T lets url return the concrete
 * builder, so calls chain, for example get().url(u).addParams(k, v).build().
 */
package com.privalio.box.OkHttpUtils.builder;

import com.privalio.box.OkHttpUtils.request.RequestCall;

import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public abstract RequestCall build();
}
