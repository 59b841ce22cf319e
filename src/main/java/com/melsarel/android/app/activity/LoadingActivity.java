/*
 * Startup page that runs a fixed chain before it opens MainActivity: runtime permissions, then a
 * version check, then a login check, then a one-second delayed jump while channel images are
 * preloaded. Each step starts the next one from its callback, so callbacks, not return values,
 * keep the order: requestPermission leads to checkVersion, checkVersion to checkLogin, and
 * checkLogin (or login) to loadInfo. The from field is read from the launch intent and carried to
 * gotoNextPage, where it decides whether MainActivity opens on its message tab. The shared handler
 * holds the pending jump, and onDestroy clears it.
 */
package com.melsarel.android.app.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.android.app.R;
import com.melsarel.android.app.dialog.NewVersionDialog;
import com.melsarel.android.app.model.AllChannel;
import com.melsarel.android.app.model.AppVersion;
import com.melsarel.android.app.model.Channel;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.CheckVersionRequest;
import com.melsarel.android.app.request.GetChannelAllRequest;
import com.melsarel.android.app.util.ImageLoadUtil;
import com.melsarel.android.app.util.NotificationUtil;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.UserUtil;

/**
 * 加载中页面
 *
 * 申请权限、检测版本、校验登陆后预加载图片并跳转到主页
 */
public class LoadingActivity extends BaseActivity {

    /**
     * 来源
     */
    public static final String PARAM_FROM = "from";
    /**
     * 来源，默认入口
     */
    public static final int FROM_DEFAULT = 0;
    /**
     * 来源，消息通知入口
     */
    public static final int FROM_MESSAGE = 1;
    /**
     * 消息通知ID
     */
    public static final String PARAM_NOTIFICATION_ID = "notification_id";

    /**
     * 来源
     */
    private int from;

    @Override
    public void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // A missing extra falls back to FROM_DEFAULT, so only an explicit FROM_MESSAGE changes the
        // tab MainActivity opens on.
        from = intent.getIntExtra(PARAM_FROM,FROM_DEFAULT);
        int id=intent.getIntExtra(PARAM_NOTIFICATION_ID,-1);
        // The -1 default means no notification ID was passed. Only a positive ID removes a
        // notification, so a plain launch skips this.
        if(id>0) {
            NotificationUtil.Remove(this, id);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_loading, container, false);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Starts the startup chain; nothing else moves this page forward.
        requestPermission();
        // Turns off the inherited canAnalyClipBoard flag for this page.
        canAnalyClipBoard=false;
    }

    /**
     * 发送版本检测请求
     */
    private void checkVersion(){
        new CheckVersionRequest(new BaseRequest.OnResponseCallback<AppVersion>() {
            @Override
            public void onResponseSuccess(final AppVersion responseData) {
                // A null response counts as "no new version", and the chain goes on to the login
                // check.
                if(responseData!=null&&responseData.hasNewVersion()){
                    // The confirm path only starts the download and does not call checkLogin, so
                    // the chain stops there; the cancel path resumes it.
                    NewVersionDialog.Show(LoadingActivity.this, responseData.chineseDescription, responseData.isForce(), new NewVersionDialog.OnUpdateClickListener() {
                        @Override
                        public void onConfirmUpdate() {
                            responseData.downloadApp(LoadingActivity.this);
                        }

                        @Override
                        public void onCancelUpdate() {
                            checkLogin();
                        }
                    });
                }else {
                    checkLogin();
                }
            }

            @Override
            public void onResponseFailed(int code, String msg) {
                // A failed version request does not block startup; it moves on as if no update
                // existed.
                checkLogin();
            }
        }).request(this);
    }

    /**
     * 校验登陆状态
     */
    private void checkLogin(){
        UserUtil.CheckLogin(this, new UserUtil.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                loadInfo();
            }

            @Override
            public void onLoginFailed() {
                login();
            }
        });
    }

    /**
     * 跳转登陆，并发送登陆请求
     */
    private void login(){
        UserUtil.Login(this, new UserUtil.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                loadInfo();
            }

            @Override
            public void onLoginFailed() {
                // Each failed login attempt starts another one, so this page moves on only once
                // login succeeds.
                login();
            }
        });
    }

    /**
     * 请求权限
     */
    private void requestPermission(){
        // The runtime request is made only on Android 6.0 (API 23) and above; below it the version
        // check follows at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //需要申请读写手机和读取位置权限
            ActivityCompat.requestPermissions(this,new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            },123);
        } else {
            // Below Android 6.0 no permission result callback arrives, so the version check must
            // be called here directly.
            checkVersion();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs the version check whatever the request code or grant results are, so a denied
        // permission does not halt startup.
        checkVersion();
    }

    /**
     * 发送请求获取页面所需的数据信息
     */
    private void loadInfo(){
        // The jump is scheduled before the channel request is sent, so MainActivity opens after
        // one second whether the request succeeds, fails or is still pending. The response only
        // sets the H5 host and warms the image cache.
        delayJump();
        //获取页面所需的图片，以预加载到缓存中
        new GetChannelAllRequest(new BaseRequest.OnResponseCallback<AllChannel>() {
            @Override
            public void onResponseSuccess(AllChannel responseData) {
                StaticUtil.setH5Host(responseData.h5Host);
                preloadImg(responseData.longPic);
                preloadImg(responseData.compose2);
                preloadImg(responseData.compose4);
                preloadImg(responseData.topPic);
            }

            @Override
            public void onResponseFailed(int code, String msg) {

            }
        }).request(this);

    }

    private void preloadImg(Channel[] channels){
        // Null or empty arrays are skipped, and null entries inside an array are skipped one by
        // one.
        if(channels==null||channels.length==0) return;
        for(Channel channel:channels){
            if(channel!=null){
                ImageLoadUtil.Preload(channel.channelPic);
            }
        }
    }

    /**
     * 延迟一秒后执行跳转
     */
    private void delayJump(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoNextPage();
            }
        },1000);
    }

    /**
     * Created along with the activity on the main thread, so the delayed jump runs on the main
     * thread.
     */
    private Handler handler=new Handler();

    @Override
    protected void onDestroy() {
        // A page left before the delay ends opens no main page.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 跳转到主页
     */
    private void gotoNextPage(){
        Intent intent=new Intent(this,MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed and the intent is delivered to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(from==FROM_MESSAGE){
            intent.putExtra(MainActivity.PARAM_DEFAULT_TAB,MainActivity.TAB_MESSAGE);
        }
        startActivity(intent);
        // Finishing takes this page off the back stack, so Back from the main page does not return
        // to it.
        finish();
    }
}
