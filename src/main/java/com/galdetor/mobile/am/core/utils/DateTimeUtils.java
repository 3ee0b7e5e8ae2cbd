package com.galdetor.mobile.am.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    private static final String SHOW_FORMAT = "yyyy-MM-dd HH:mm";
    /** Forms the server sends: "2016-01-02 10:00:00.0" (read up to the minutes), the picker's, or milliseconds. */
    private static final String[] READ_FORMATS = {"yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd"};

    /**
     * Server time text as "yyyy-MM-dd HH:mm"; text it cannot read is returned as it is.
     */
    public static String getCurrenFormatTime(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        Date date = null;
        if (time.matches("\\d{10,}")) {
            date = new Date(Long.parseLong(time));
        }
        for (int i = 0; date == null && i < READ_FORMATS.length; i++) {
            try {
                date = new SimpleDateFormat(READ_FORMATS[i], Locale.CHINA).parse(time);
            } catch (ParseException e) {
                // next form
            }
        }
        return date == null ? time : new SimpleDateFormat(SHOW_FORMAT, Locale.CHINA).format(date);
    }
}
