/*
 * Shows a two-pane category browser: a column of top-level Classify entries and a panel with each
 * entry's sub groups and their third-level items. The list is fetched on resume until one
 * non-empty result has been shown, and setClassifyArray renders it. That method then selects the
 * first entry by simulating a click, and onMainClassifyClickListener passes the click to
 * showClassify, which fills the panel and sets currentClassify. Tapping a third-level item opens
 * the product list with that item, the parent cid and a readable path built by getClassifyKey.
 */
package com.melsarel.android.app.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.ClassifyProductListActivity;
import com.melsarel.android.app.activity.SearchActivity;
import com.melsarel.android.app.model.Classify;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.GetClassifyRequest;
import com.melsarel.android.app.util.ImageLoadUtil;
import com.melsarel.android.app.util.ToastUtil;

public class ClassifyFragment extends BaseFragment {

    private ViewGroup mainClassifyLayout;
    private ViewGroup subClassifyLayout;
    private View searchBtn;

    /**
     * Last non-empty response. When it is set, loadClassify renders it again instead of making a
     * request.
     */
    private Classify[] classifies;
    /**
     * Entry currently shown in the panel. The third-level click handler reads it, and showClassify
     * sets it before those item views are created.
     */
    private Classify currentClassify;

    private View.OnClickListener onMainClassifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the selected state on every main entry and then marks the tapped one, so only
            // that entry stays selected.
            int count = mainClassifyLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mainClassifyLayout.getChildAt(i);
                child.setSelected(false);
            }
            v.setSelected(true);
            Object classifyObject = v.getTag();
            // A view without a Classify tag still gets selected but leaves the panel as it is.
            if (classifyObject == null)
                return;
            if (classifyObject instanceof Classify)
                showClassify((Classify) classifyObject);
        }
    };

    private View.OnClickListener onThirdClassifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object classifyObject = v.getTag();
            if (classifyObject instanceof Classify.ThirdClassify) {
                Intent intent = new Intent(getActivity(), ClassifyProductListActivity.class);
                Classify.ThirdClassify thirdClassify = (Classify.ThirdClassify) classifyObject;
                intent.putExtra("third_classify", thirdClassify);
                // currentClassify is the entry whose panel holds this item, because the panel is
                // rebuilt whenever it changes.
                intent.putExtra("parent_cid", currentClassify.cid);
                intent.putExtra("classify_key", getClassifyKey(currentClassify, thirdClassify));
                startActivity(intent);
            }
        }
    };

    private String getClassifyKey(Classify currentClassify, Classify.ThirdClassify thirdClassify) {
        StringBuilder builder = new StringBuilder();
        if (currentClassify != null) {
            builder = builder.append(currentClassify.main_name);
            for (Classify.SubClassify subClassify : currentClassify.data) {
                for (Classify.ThirdClassify candidate : subClassify.info) {
                    // Matches by identity: the tag holds the same ThirdClassify object that sits
                    // in currentClassify.data. Example: main_name A, next_name B and son_name C
                    // give "A B C". With no match the key is just "A", and a null classify gives
                    // an empty string.
                    if (candidate == thirdClassify) {
                        builder.append(" ").append(subClassify.next_name).append(" ").append(thirdClassify.son_name);
                        return builder.toString();
                    }
                }
            }
        }
        return builder.toString();
    }

    @Override
    View initView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_classify, container, false);
        mainClassifyLayout = contentView.findViewById(R.id.ClassifyFragmentMainClassifyLayout);
        subClassifyLayout = contentView.findViewById(R.id.ClassifyFragmentSubClassifyLayout);
        searchBtn = contentView.findViewById(R.id.ClassifyFragmentSearchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        return contentView;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
    }

    private boolean isLoaded = false;

    @Override
    public void onRefreshFragment() {
        super.onRefreshFragment();
        // onRefreshFragment runs on every resume, so this flag stops reloading once a non-empty
        // list has been shown. A failed or empty response leaves it false, and the next resume
        // tries again.
        if (!isLoaded)
            loadClassify();
    }

    private void loadClassify() {
        if (classifies != null && classifies.length > 0) {
            setClassifyArray(classifies);
            return;
        }
        GetClassifyRequest request = new GetClassifyRequest(new BaseRequest.OnResponseCallback<Classify[]>() {
            @Override
            public void onResponseSuccess(Classify[] response) {
                setClassifyArray(response);
            }

            @Override
            public void onResponseFailed(int code, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
        request.request(getActivity());
    }

    private void setClassifyArray(Classify[] response) {
        // A null or empty response is ignored, which leaves isLoaded false and the old entries on
        // screen.
        if (response == null || response.length == 0)
            return;
        isLoaded = true;
        this.classifies = response;
        // Old entries are removed before rebuilding. After the loop the first entry is clicked in
        // code, which takes the same path as a user tap and fills the panel with that entry.
        mainClassifyLayout.removeAllViews();
        for (Classify classify : response) {
            View mainClassify = LayoutInflater.from(getContext()).inflate(R.layout.view_main_classify, mainClassifyLayout, false);
            TextView textView = mainClassify.findViewById(R.id.MainClassifyViewText);
            textView.setText(classify.main_name);
            mainClassify.setTag(classify);
            mainClassify.setOnClickListener(onMainClassifyClickListener);
            mainClassifyLayout.addView(mainClassify);
        }
        (mainClassifyLayout.getChildAt(0)).callOnClick();
    }

    private void showClassify(Classify classify) {
        // Sub group headers and their third-level items go into the same subClassifyLayout in
        // order, each header followed by its items, not into nested containers.
        subClassifyLayout.removeAllViews();
        this.currentClassify = classify;
        for (Classify.SubClassify subClassify : classify.data) {
            View subClassifyView = LayoutInflater.from(getContext()).inflate(R.layout.view_sub_classify, subClassifyLayout, false);
            TextView textView = subClassifyView.findViewById(R.id.SubClassifyViewText);
            textView.setText(subClassify.next_name);
            subClassifyLayout.addView(subClassifyView);

            for (Classify.ThirdClassify thirdClassify : subClassify.info) {
                View thirdClassifyView = LayoutInflater.from(getContext()).inflate(R.layout.view_third_classify, subClassifyLayout, false);
                thirdClassifyView.setTag(thirdClassify);
                thirdClassifyView.setOnClickListener(onThirdClassifyClickListener);
                ImageView imageView = thirdClassifyView.findViewById(R.id.ThirdClassifyViewImg);
                ImageLoadUtil.LoadImage(imageView, thirdClassify.imgurl);
                TextView thirdTextView = thirdClassifyView.findViewById(R.id.ThirdClassifyViewName);
                thirdTextView.setText(thirdClassify.son_name);
                subClassifyLayout.addView(thirdClassifyView);
            }
        }
    }
}
