package com.privalio.box.OkHttpUtils.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * ================================================
 * Cookie 容器存储规范
 * Cookie containers specification storage
 * ================================================
 */
public interface CookieStore {

    /**
     * 将此 cookie 添加到指定的 uri 中
     * Will cookies to add to the specified uri
     *
     * @param uri    cookie 要与之关联的 HttpUrl 对象
     *               HttpUrl objects to associate cookies
     * @param cookie 要添加的 cookie 列表
     *               list of cookies to add
     */
    void add(HttpUrl uri, List<Cookie> cookie);

    /**
     * 从指定的 uri 中获取 cookie, 然后返回
     * Get cookies from the specified uri , then return
     *
     * @param uri HttpUrl object references in place of cookie
     * @return cookie 与指定的 uri 关联的 cookie. 空, 如果没有为指定的 uri 找到 cookie 或没有任何 cookie
     * cookie associated with the specified uri. If you do not find any cookie specified to the uri or without any cookie is empty
     */
    List<Cookie> get(HttpUrl uri);

    /**
     * 返回本存储人所有cookie
     * Return all of your storage cookies
     *
     * @return acquire您保存的所有 cookie, 如果没有则为空 .
     * acquire the cookies you have saved , is EMPTY if not
     */
    List<Cookie> getCookies();

    /**
     * 从指定的 URI 中移除指定的 cookie
     * Remove the specified cookie from the specified URI
     *
     * @param uri URL object references in place of cookie
     * @param cookie 要移除的 cookie
     * the cookie to remove
     * @return 如果要移除的 cookie 已成功删除, 则为 true, 否则为 false
     * true if successfully deleted, false otherwise
     */
    boolean remove(HttpUrl uri, Cookie cookie);

    /**
     * 移除所有 cookie
     */
    boolean removeAll();
}
