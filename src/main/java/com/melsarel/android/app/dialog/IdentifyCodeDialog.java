/*
 * Four one-character input boxes for a verification code. Typing a single character moves focus to
 * the next box. Every change to the fourth box joins all four boxes and checks the length: a
 * complete code closes the popup, and a partial one clears the boxes for retyping. The refresh
 * button calls loadCode, which has an empty body.
 */
package com.melsarel.android.app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.BaseActivity;

public class IdentifyCodeDialog extends BaseDialog {

    private View closeBtn;

    private View refreshBtn;

    private EditText code1;

    private EditText code2;

    private EditText code3;

    private EditText code4;

    /**
     * The view and watchers are built by initView inside the super call.
     */
    public IdentifyCodeDialog(BaseActivity activity) {
        super(activity);


    }

    @Override
    View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.popup_indentify_code, parent, false);
        closeBtn = view.findViewById(R.id.IdentifyCodePopupCloseBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        refreshBtn = view.findViewById(R.id.IdentifyCodePopupRefreshBtn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCode();
            }
        });

        code1 = view.findViewById(R.id.IdentifyCodePopupInput1);
        code2 = view.findViewById(R.id.IdentifyCodePopupInput2);
        code3 = view.findViewById(R.id.IdentifyCodePopupInput3);
        code4 = view.findViewById(R.id.IdentifyCodePopupInput4);

        // Each box is made focusable so the requestFocus calls in the watchers can move the cursor
        // between them.
        code1.setFocusable(true);
        code2.setFocusable(true);
        code3.setFocusable(true);
        code4.setFocusable(true);


        code1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly one advances focus, so deleting text back to empty
                // leaves focus in this box.
                if (s.length() == 1) {
                    code2.requestFocus();
                }
            }
        });
        code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    code3.requestFocus();
                }
            }
        });
        code3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    code4.requestFocus();
                }
            }
        });
        code4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCode();
            }
        });
        return view;
    }

    private void checkCode() {
        // Prefixing "" makes the chain a String concatenation of the four Editables. Boxes "1",
        // "", "3" and "4" give "134", which has length 3, so every box is cleared.
        String identifyCode = "" + code1.getText() + code2.getText() + code3.getText() + code4.getText();
        checkIdentifyCode(identifyCode);
    }

    private void checkIdentifyCode(String code) {
        // Only the length is checked: four characters close the popup; any other length but 0
        // (boxes already clear, as when this clearing empties the last box) clears every box and
        // refocuses the first.
        if (code.length() == 4) {
            close();
        } else if (code.length() > 0) {
            code1.setText("");
            code2.setText("");
            code3.setText("");
            code4.setText("");
            code1.requestFocus();
        }
    }

    private void loadCode() {

    }

}
