/*
 * Base for composite views: each of the three constructors runs the LinearLayout setup, then asks
 * the subclass for a content view through initView and adds it as a child only when it is
 * non-null.
 */
package com.melsarel.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseView extends LinearLayout {
    public BaseView(Context context) {
        super(context);
        initContentView(context);
    }

    /**
     * Runs inside the superclass constructor, so subclass field initializers run after initView
     * returns and would overwrite anything it assigned to those fields.
     */
    private void initContentView(Context context) {
        View view=initView(LayoutInflater.from(context),this);
        if(view!=null)
            super.addView(view);
    }

    /**
     * 创建视图，返回null时不添加子视图
     */
    protected abstract View initView(LayoutInflater layoutInflater, ViewGroup parent);

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContentView(context);
    }
}
