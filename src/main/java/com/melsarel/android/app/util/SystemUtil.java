/*
 * Hides the soft keyboard for the window that holds the given view; when context is non-null,
 * inputTypeView must not be null, since its window token is read.
 */
package com.melsarel.android.app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SystemUtil {
    public static void hideKeyboard(Context context, View inputTypeView) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputTypeView.getWindowToken(), 0);
        }
    }
}
