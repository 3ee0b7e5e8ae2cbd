package com.galdetor.mobile.am.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeUtils {
    private static final String SHOW_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Server time text ("2016-01-02 10:00:00.0", read up to the minutes) as "yyyy-MM-dd HH:mm";
     * text it cannot read is returned as it is.
     */
    public static String getCurrenFormatTime(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(SHOW_FORMAT, Locale.CHINA);
        try {
            return format.format(format.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
