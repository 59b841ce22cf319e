// Stand-in for the tag flow layout library (com.zhy.view.flowlayout): the parent type of the tags,
// laid out in wrapping rows by the app's own FlowLayout.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.melsarel.android.app.view.FlowLayout {
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
