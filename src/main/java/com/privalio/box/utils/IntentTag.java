/*
 * Intent extra keys. APKLIST names the extra that carries the ApkSend list to VideoActivity.
 */
package com.privalio.box.utils;

public class IntentTag {
    public static final String APKLIST = "apkList";
     public static final String SEARCH_LIST ="searchList" ;
}
