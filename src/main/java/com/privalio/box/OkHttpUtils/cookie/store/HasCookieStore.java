/*
 * Gives access to the CookieStore that an implementing object holds.
 */
package com.privalio.box.OkHttpUtils.cookie.store;

/**
 * ================================================
 * 暴露拥有第三方 {@link CookieStore} 的接口
 * ================================================
 */
public interface HasCookieStore {

    CookieStore getCookieStore();
}
