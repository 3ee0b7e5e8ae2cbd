package com.galdetor.mobile.am.core.utils;

public class StringUtils {

    /** null or "" */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
