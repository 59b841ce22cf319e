/*
 * Wraps a ConfirmDialog to announce a new version with its info text. The confirm and cancel
 * buttons are forwarded to the optional OnUpdateClickListener, and a null listener makes both
 * buttons only close the prompt.
 */
package com.melsarel.android.app.dialog;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.BaseActivity;

public class NewVersionDialog {
    public static void Show(BaseActivity activity, String versionInfo, boolean forceUpdate, final OnUpdateClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.new_version_found);
        dialog.setMessageText(versionInfo);
        dialog.canBackDismiss = true;
        dialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                if (listener != null)
                    listener.onConfirmUpdate();
            }

            @Override
            public void onCancel() {
                if (listener != null)
                    listener.onCancelUpdate();
            }
        });
        // When forceUpdate is true the cancel button is hidden, but back can still dismiss the
        // dialog because canBackDismiss is true.
        dialog.setCancelShow(!forceUpdate);
        dialog.show(activity);
    }

    public interface OnUpdateClickListener {
        void onConfirmUpdate();

        void onCancelUpdate();
    }
}
