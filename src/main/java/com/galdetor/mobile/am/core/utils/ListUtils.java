package com.galdetor.mobile.am.core.utils;

import java.util.List;

public class ListUtils {

    /** null or no element */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
