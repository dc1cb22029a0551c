/*
 * Holds the preference key constant UPDATE_NOTE as a public static string.
 */
package com.privalio.box.utils;

public class SharePreferenceAPI {
    public static final String UPDATE_NOTE = "qu_xiu_xian";
}
