/*
 * Confirmation popup with a title, a message and cancel and confirm buttons. A button tap closes
 * the popup first and then reports the choice to the optional listener. Backdrop taps are disabled
 * in the constructor.
 */
package com.melsarel.android.app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.android.app.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleText;
    private TextView messageText;
    private View cancelBtn;
    private View confirmBtn;
    private OnConfirmClickListener listener;

    public ConfirmDialog(Activity activity) {
        // initView has already run inside super, so the setters below can use the looked-up views
        // as soon as construction ends.
        super(activity);
        setOutsideCloseable(false);
    }

    @Override
    View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.popup_confirm, parent, false);
        titleText = view.findViewById(R.id.ConfirmPopupTitleText);
        messageText = view.findViewById(R.id.ConfirmPopupMessageText);
        cancelBtn = view.findViewById(R.id.ConfirmPopupCancelBtn);
        cancelBtn.setOnClickListener(this);
        confirmBtn = view.findViewById(R.id.ConfirmPopupConfirmBtn);
        confirmBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        close();
        if (listener == null) {
            return;
        }
        if (v == confirmBtn) {
            listener.onConfirm();
        }

        if (v == cancelBtn) {
            listener.onCancel();
        }
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setTitle(int stringId) {
        titleText.setText(stringId);
    }

    public void setMessageText(String messageText) {
        this.messageText.setText(messageText);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    public void setCancelShow(boolean show) {
        // GONE removes the cancel button from the layout, leaving confirm alone.
        cancelBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    public interface OnConfirmClickListener {

        void onConfirm();

        void onCancel();
    }

}
