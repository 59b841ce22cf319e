/*
 * Generic holder whose ParseData returns null for any input string.
 */
package com.melsarel.android.app.util;

public class ParseDataUtil<T> {
    public T ParseData(String data) {
        return null;
    }
}
