/*
 * Keeps a most-recent-first list of up to 20 search keywords. The list is loaded once from
 * CacheUtil as a JSON array string and written back after every change. One lazily created
 * instance is shared, and the context passed to GetInstance is used only for that first load.
 */
package com.melsarel.android.app.util;

import android.content.Context;

import com.melsarel.android.app.MyApplication;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryUtil {
    private static final int MAX_SEARCH_NUM = 20;
    private static SearchHistoryUtil instance;
    private List<String> keyList = new LinkedList<>();

    private SearchHistoryUtil(Context context) {
        String keyArrayStr = CacheUtil.loadString(context, "_search_history", null);
        if (StringUtil.IsNullOrEmpty(keyArrayStr)) {
            return;
        }
        JSONArray array;
        try {
            array = new JSONArray(keyArrayStr);
        } catch (JSONException e) {
            MyApplication.application.logE(e);
            return;
        }
        final int length = array.length();
        for (int i = 0; i < length; i++) {
            keyList.add(array.optString(i));
        }
    }

    public static SearchHistoryUtil GetInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryUtil(context);
        }
        return instance;
    }

    public void addSearchHistory(Context context, String key) {
        if (context == null) {
            return;
        }
        if (key == null) {
            return;
        }
        key = key.trim();
        if (StringUtil.IsNullOrEmpty(key)) {
            return;
        }

        // Moves an existing key to the front instead of duplicating it, e.g. [b, a] plus a gives
        // [a, b]; a 21st distinct key drops the oldest entry at the end.
        keyList.remove(key);
        keyList.add(0, key);
        if (keyList.size() > MAX_SEARCH_NUM) {
            keyList.remove(keyList.size() - 1);
        }
        save(context);
    }

    public List<String> loadSearchHistory() {
        // Returns the live list, not a copy, so it shows later adds and clears.
        return keyList;
    }

    private void save(Context context) {
        JSONArray array = new JSONArray(keyList);
        CacheUtil.save(context, "_search_history", array.toString());
    }

    public void clear(Context context) {
        keyList.clear();
        save(context);
    }
}
