/*
 * Minimal screen that inflates its own layout, without attaching it to the container, and adds no
 * other behavior.
 */
package com.melsarel.android.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.android.app.R;

public class TestActivity extends BaseActivity
{
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container)
	{
		return inflater.inflate(R.layout.activity_test,container,false);
	}
}
