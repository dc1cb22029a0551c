/*
 * Reuses the GET builder's url, tag, params, headers and id, but builds an OtherRequest with
 * method HEAD and no body.
 */
package com.privalio.box.OkHttpUtils.builder;

import com.privalio.box.OkHttpUtils.request.OtherRequest;
import com.privalio.box.OkHttpUtils.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }
}
