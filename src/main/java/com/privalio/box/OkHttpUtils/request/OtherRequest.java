/*
 * Holds everything for one HTTP request and turns it into an OkHttp Request. params become query
 * parameters, headers are added in map order, and the body is either the given RequestBody or
 * content wrapped as UTF-8 plain text. build wraps this object in a RequestCall, which calls
 * generateRequest only when executed.
 */
package com.privalio.box.OkHttpUtils.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 任意方法的请求: 参数拼到url上, 请求体为requestBody或文本content(没有则不带请求体)
 */
public class OtherRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private RequestBody requestBody;
    private String method;
    private String url;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    private int id;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        this.requestBody = requestBody;
        // A supplied requestBody wins, and content is used only when no body is passed. With both
        // null the request carries no body.
        if (requestBody == null && content != null) {
            this.requestBody = RequestBody.create(MEDIA_TYPE_PLAIN, content);
        }
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public int getId() {
        return id;
    }

    /**
     * url不合法时抛出IllegalArgumentException
     */
    public Request generateRequest() {
        String fullUrl = url;
        if (params != null && !params.isEmpty()) {
            // HttpUrl.parse returns null for a malformed url. The params are then skipped, and
            // Request.Builder.url below throws IllegalArgumentException.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl != null) {
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // HttpUrl encodes each key and value and appends them after any query already
                    // present in url.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                fullUrl = urlBuilder.build().toString();
            }
        }
        Request.Builder builder = new Request.Builder().url(fullUrl).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // OkHttp checks the method against the body: GET with a body or POST without one throws
        // IllegalArgumentException, which RequestCall reports through onError.
        return builder.method(method, requestBody).build();
    }
}
