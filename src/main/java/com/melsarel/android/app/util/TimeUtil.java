/*
 * Formats millisecond timestamps as date strings using three shared SimpleDateFormat patterns. The
 * one-argument helpers each pick a fixed pattern and delegate to the two-argument parseString,
 * which does the actual formatting.
 */
package com.melsarel.android.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {


    private static final SimpleDateFormat format_YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat format_YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Unlike the two private patterns, this one is public so callers can pass it to
     * parseString(long, SimpleDateFormat) to get dotted dates.
     */
    public static final SimpleDateFormat format_date_point = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * 转换字符，格式为  2015-05-05 15:00:00
     *
     * @param l
     * @return
     */
    public static String parseString(long l) {
        return parseString(l, format_YYYY_MM_DD_HH_MM_SS);
    }

    /**
     * 将时间戳转换为需要的格式的字符串
     *
     * @param time
     * @param format
     * @return
     */
    public static String parseString(long time, SimpleDateFormat format) {
        // A null format returns an empty string instead of throwing.
        if (format == null) {
            return "";
        }
        return format.format(new Date(time));
    }

    /**
     *转换字符，格式为 2015-05-05
     *@param l
     * @return
     */
    public static String parseStringYYYYMMDD(long l){
        return parseString(l, format_YYYY_MM_DD);
    }
}
