/*
 * Contract for request builders that accept parameters as a map or one pair at a time.
 */
package com.privalio.box.OkHttpUtils.builder;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);
    OkHttpRequestBuilder addParams(String key, String val);
}
