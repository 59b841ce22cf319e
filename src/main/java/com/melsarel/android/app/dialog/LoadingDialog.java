/*
 * Non-interactive popup that shows the popup_loading layout centred, with no extra behaviour
 * beyond BaseDialog.
 */
package com.melsarel.android.app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.android.app.R;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    View initView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.popup_loading, parent, false);
    }

}
