/*
 * Serves as the base of the app's pages. The final onCreate drives the subclass hooks, and resume
 * and pause call their hooks. Each resume may check the clipboard for new text and search it. The
 * class also passes activity results to registered listeners, lets an open popup take the back
 * key, and keeps one loading dialog per page. lastClipboardText is static, so all pages share the
 * record of which clipboard text was already handled.
 */
package com.melsarel.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.android.app.MyApplication;
import com.melsarel.android.app.dialog.BaseDialog;
import com.melsarel.android.app.dialog.LoadingDialog;
import com.melsarel.android.app.dialog.MonitorDialog;
import com.melsarel.android.app.dialog.SearchDialog;
import com.melsarel.android.app.model.SearchProductPage;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.SearchItemRequest;
import com.melsarel.android.app.util.ClipboardUtil;
import com.melsarel.android.app.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Lifecycle hooks run in a fixed order: onGetIntent, beforeInitView, initView, afterInitView;
 * onRefreshActivity on every resume and onActivityPause on every pause.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Pages that must not read the clipboard (the loading page) clear this.
     */
    protected boolean canAnalyClipBoard = true;

    /**
     * The last clipboard text that was searched or that the app copied itself, so such text is
     * offered only once or never.
     */
    public static String lastClipboardText;

    private final List<OnActivityResultListener> onActivityResultListeners = new LinkedList<>();
    private BaseDialog currentPopup;
    private LoadingDialog loadingDialog;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onGetIntent(getIntent());
        beforeInitView();
        // The content frame is passed as the parent so the layout's root parameters are resolved,
        // while subclasses inflate without attaching.
        ViewGroup container = findViewById(android.R.id.content);
        View view = initView(getLayoutInflater(), container);
        // A null view leaves the content unset here.
        if (view != null) {
            setContentView(view);
        }
        afterInitView();
    }

    protected void onGetIntent(Intent intent) {
    }

    protected void beforeInitView() {
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected void afterInitView() {
    }

    protected void onRefreshActivity() {
    }

    protected void onActivityPause() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefreshActivity();
        // onRefreshActivity runs before the clipboard check on every resume.
        if (canAnalyClipBoard) {
            analyClipBoard();
        }
    }

    @Override
    protected void onPause() {
        // The subclass hook runs before super.onPause.
        onActivityPause();
        super.onPause();
    }

    /**
     * New text on the clipboard is searched: a found product is offered in MonitorDialog, otherwise
     * SearchDialog offers to search the text.
     */
    private void analyClipBoard() {
        final String text = ClipboardUtil.GetClipboardText(this);
        if (StringUtil.IsNullOrEmpty(text) || text.equals(lastClipboardText)) {
            return;
        }
        // Stored before the request starts, so a resume while it runs does not search the same
        // text again. A failed search is also not retried for that text.
        lastClipboardText = text;
        new SearchItemRequest(text, 1, 0, null, null, new BaseRequest.OnResponseCallback<SearchProductPage>() {
            @Override
            public void onResponseSuccess(SearchProductPage data) {
                if (data != null && data.records != null && data.records.length > 0) {
                    // Only the first record is offered.
                    MonitorDialog.Show(BaseActivity.this, data.records[0]);
                } else {
                    SearchDialog.Show(BaseActivity.this, text);
                }
            }

            @Override
            public void onResponseFailed(int statusCode, String message) {
                SearchDialog.Show(BaseActivity.this, text);
            }
        }).request(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every listener is offered each result, looping over a copy so removal during the loop is
        // allowed. A listener is removed only when it returns true and isKeep is false; one that
        // ignores a result stays registered.
        for (OnActivityResultListener listener : new LinkedList<>(onActivityResultListeners)) {
            if (listener.onActivityResult(this, requestCode, resultCode, data) && !listener.isKeep()) {
                onActivityResultListeners.remove(listener);
            }
        }
    }

    public void addOnActivityResultListener(OnActivityResultListener listener) {
        onActivityResultListeners.add(listener);
    }

    public void setCurrentPopup(BaseDialog popup) {
        currentPopup = popup;
    }

    @Override
    public void onBackPressed() {
        // While a popup is set, the back key never reaches the activity. It closes the popup only
        // if the popup allows that.
        if (currentPopup != null) {
            if (currentPopup.canBackDismiss()) {
                currentPopup.close();
            }
            return;
        }
        super.onBackPressed();
    }

    public void showLoadingDialog() {
        // Created on first use and reused for the life of the page.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(this);
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    public void logD(String msg) {
        // Tagged with the subclass's simple name, and logged only in debuggable builds.
        MyApplication.application.logD(getClass().getSimpleName(), msg);
    }

    public interface OnActivityResultListener {
        /**
         * @return true when the listener handled the result
         */
        boolean onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data);

        /**
         * @return true to stay registered after handling a result
         */
        boolean isKeep();
    }
}
