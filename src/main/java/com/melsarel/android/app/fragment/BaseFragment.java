/*
 * Sends each Fragment lifecycle callback to a matching hook and makes the callbacks final, so
 * subclasses override only the hooks. Creation runs beforeInitView in onCreate, initView in
 * onCreateView and afterInitView in onActivityCreated, and each resume calls onRefreshFragment.
 * The class also tracks the user-visible hint and passes changes to onVisibleChanged, and it
 * routes logging to the application logger.
 */
package com.melsarel.android.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.android.app.MyApplication;

public abstract class BaseFragment extends Fragment {

    /**
     * 初始化View，完成后 initView会被调用
     */
    @CallSuper
    void beforeInitView() {
    }

    /**
     * 初始化View，返回view
     */
    abstract View initView(LayoutInflater inflater, ViewGroup container);

    /**
     * initView 调用完成后调用
     */
    @CallSuper
    void afterInitView() {

    }

    /**
     * 刷新Fragment
     */
    @CallSuper
    void onRefreshFragment() {
    }

    /**
     * pause页面
     */
    @CallSuper
    protected void onPauseFragment() {
    }

    /**
     * stop页面
     */
    @CallSuper
    protected void onStopFragment() {
    }

    /**
     * 销毁页面
     */
    @CallSuper
    protected void onDestroyFragment() {
    }

    /**
     * 销毁View前调用
     */
    @CallSuper
    protected void beforeDestroyView() {

    }


    @CallSuper
    protected void onVisibleChanged(boolean visible) {
        logD("切换visible显示" + getClass().getSimpleName() + visible);
    }

    private boolean isVisible;

    private boolean isFragmentVisible() {
        return isVisible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a real change fires onVisibleChanged. Because isVisible starts false, an initial
        // hint of false gives no callback, and repeating the same hint is ignored.
        if (isVisibleToUser != isVisible) {
            isVisible = isVisibleToUser;
            onVisibleChanged(isVisible);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeInitView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever initView returns becomes the fragment's view; the superclass method is not
        // called here.
        return initView(inflater, container);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterInitView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so subclasses must guard any loading they
        // want done once.
        onRefreshFragment();
    }

    @Override
    public final void onPause() {
        // Teardown hooks run before the superclass callback, so subclasses clean up before the
        // framework finishes that stage.
        onPauseFragment();
        super.onPause();
    }

    @Override
    public final void onStop() {
        onStopFragment();
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        beforeDestroyView();
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        onDestroyFragment();
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    void logD(String msg) {
        MyApplication.application.logD(msg);
    }

    void logD(String tag, String msg) {
        MyApplication.application.logD(tag, msg);
    }

    void logE(Throwable throwable) {
        MyApplication.application.logE(throwable);
    }
}
