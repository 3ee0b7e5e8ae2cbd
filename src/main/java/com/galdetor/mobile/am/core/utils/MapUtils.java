package com.galdetor.mobile.am.core.utils;

import java.util.Map;

public class MapUtils {

    /** null or no entry */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
