/*
 * Null-tolerant string helpers that treat null and the empty string alike.
 */
package com.melsarel.android.app.util;

import java.util.List;

/**
 * 字符工具类；
 */


public class StringUtil {
    public final static String EMPTY_STRING = "";

    public static boolean IsNullOrEmpty(String value) {
        if (value == null) {
            return true;
        }
        return EMPTY_STRING.equals(value);
    }

    /**
     * Null or empty input gives an empty array; the delimiter is a regular expression, as in
     * String.split, so characters such as . or | need escaping.
     */
    public static String[] Split(String value, String delimiter) {
        if (IsNullOrEmpty(value)) {
            return new String[0];
        }
        return value.split(delimiter);
    }

    public static boolean IsEqual(String str1, String str2) {
        // Two nulls, or the same reference, are equal; otherwise any null or empty argument gives
        // false, so two distinct empty string objects compare unequal.
        if (str1 == str2) {
            return true;
        }
        if (IsNullOrEmpty(str1) || IsNullOrEmpty(str2)) {
            return false;
        }
        return str1.equals(str2);
    }

    public static boolean Contains(String[] collection,
                                   String str) {
        if (collection == null || collection.length == 0) {
            return false;
        }
        if (IsNullOrEmpty(str)) {
            return false;
        }
        for (String tempStr : collection) {
            if (IsEqual(tempStr, str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips null and empty items and appends the separator after each kept item, then trims the
     * last one; e.g. [a, "", b] with "," builds "a,b," and returns "a,b". The list must not be
     * null.
     */
    public static String Join(List<String> list, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String str : list) {
            if (IsNullOrEmpty(str)) {
                continue;
            }
            builder.append(str);
            if (!IsNullOrEmpty(separator)) {
                builder.append(separator);
            }
        }
        // 去掉末尾多余的分隔符
        if (builder.length() > 0 && !IsNullOrEmpty(separator)) {
            builder.delete(builder.length() - separator.length(),
                    builder.length());
        }
        return builder.toString();
    }

    /**
     * 验证一个字符串是否为手机号码，以1开头，整个字符串由11位数字组成；
     */
    public static boolean IsTel(String tel) {
        String value = "^1[0-9]{10}$";
        // tel must not be null.
        return tel.matches(value);
    }
}
