/*
 * Builds the home screen from channel data, requested either for all channels or for one subject.
 * A request is made by loadChannel on pull-to-refresh and on refresh until the first success. The
 * fragment is its own callback for both request types. onResponseSuccess keeps the result in
 * allChannel, which onRefreshFragment checks so it does not reload. From that data it fills the
 * banner, long picture, two tile grids, top tags and a tabbed pager of ProductLoadFragment pages.
 * Banner and tile clicks open their channel through Channel.openChannel when the host is a
 * BaseActivity, and the search and classify buttons open search or switch the main activity's tab.
 */
package com.melsarel.android.app.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.BaseActivity;
import com.melsarel.android.app.activity.MainActivity;
import com.melsarel.android.app.activity.SearchActivity;
import com.melsarel.android.app.adapter.TabFragmentPageAdapter;
import com.melsarel.android.app.model.AllChannel;
import com.melsarel.android.app.model.Channel;
import com.melsarel.android.app.request.BaseRequest;
import com.melsarel.android.app.request.GetChannelAllRequest;
import com.melsarel.android.app.request.GetSubjectRequest;
import com.melsarel.android.app.util.GlideImageLoader;
import com.melsarel.android.app.util.ImageLoadUtil;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.StringUtil;
import com.melsarel.android.app.util.ToastUtil;
import com.melsarel.android.app.view.FlowLayout;
import com.melsarel.android.app.view.LongPicView;
import com.melsarel.android.app.view.TopTagView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.LinkedList;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener, BaseRequest.OnResponseCallback<AllChannel> {

    /**
     * The pages of this fragment's tabs. refreshChannelTab clears and refills it on each response.
     */
    private final List<Fragment> fragmentList = new LinkedList<>();

    private SmartRefreshLayout smartRefreshLayout;
    private View searchView;
    private View searchBtn;
    private View classifyBtn;
    private Banner bannerView;
    private ViewPager viewPager;
    private TabLayout classifyTabLayout;
    private LongPicView longPicLayout;
    private FlowLayout compose4Layout;
    private FlowLayout compose2Layout;
    private TopTagView topTagView;

    private Channel[] banners;
    private Channel subject;
    private AllChannel allChannel;
    private TabFragmentPageAdapter adapter;

    public void setPlat(int plat) {
    }

    /**
     * The subject is read on each loadChannel call. When it is set, only that subject is requested
     * by its key; when it is null, all channels are requested.
     */
    public void setSubject(Channel subject) {
        this.subject = subject;
    }

    @Override
    void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    View initView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_main, container, false);
        smartRefreshLayout = view.findViewById(R.id.view_refresh);

        searchView = view.findViewById(R.id.MainFragmentTitleIncludeSearchView);

        searchBtn = view.findViewById(R.id.MainFragmentTitleIncludeSearchBtn);
        searchBtn.setOnClickListener(this);

        classifyBtn = view.findViewById(R.id.MainFragmentTitleIncludeClassifyBtn);
        classifyBtn.setOnClickListener(this);

        bannerView = view.findViewById(R.id.MainFragmentBanner);
        bannerView.setBannerStyle(1);
        bannerView.setImageLoader(new GlideImageLoader());
        // The banner advances to its next page every 2000 ms.
        bannerView.setDelayTime(2000);

        viewPager = view.findViewById(R.id.MainFragmentViewPager);
        // Keeps up to three pages on each side of the current one alive, so nearby tab pages are
        // not rebuilt on swipe.
        viewPager.setOffscreenPageLimit(3);

        classifyTabLayout = view.findViewById(R.id.MainFragmentClassifyTabLayout);

        longPicLayout = view.findViewById(R.id.MainFragmentLongPicLayout);

        topTagView = view.findViewById(R.id.MainFragmentTopTagView);

        compose2Layout = view.findViewById(R.id.MainFragmentCompose2Layout);

        compose4Layout = view.findViewById(R.id.MainFragmentCompose4Layout);

        return view;
    }

    @Override
    void afterInitView() {
        super.afterInitView();

        // Both onResponseSuccess and onResponseFailed call finishRefresh, ending this
        // pull-to-refresh.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadChannel();
            }
        });
    }

    /**
     * Null input leaves the banner untouched. Null channels and channels without a picture are
     * skipped in both lists, keeping images and banners index-aligned. For input [A with pic, B
     * without, C with pic], images has two entries and banners is [A, C], so a click on position 1
     * opens C. If nothing remains, the banner is hidden.
     */
    private void refreshBanner(Channel[] channels) {
        if (channels == null) {
            return;
        }
        final List<String> images = new LinkedList<>();
        final List<Channel> shown = new LinkedList<>();
        for (Channel channel : channels) {
            if (channel != null) {
                if (StringUtil.IsNullOrEmpty(channel.channelPic)) {
                    continue;
                }
                images.add(channel.channelPic);
                shown.add(channel);
            }
        }
        // banners is replaced before the empty check, so it always reflects the latest response.
        banners = shown.toArray(new Channel[0]);
        if (images.size() == 0) {
            logD("获取到banner图片链接数为0");
            bannerView.setVisibility(View.GONE);
            return;
        }
        logD("显示banner共" + images.size());
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The listener reads the banners field at click time, so it checks the field
                // against the position again instead of trusting the list built above.
                if (banners == null) {
                    logD("banner为空");
                    return;
                }
                if (position >= banners.length) {
                    logD("banner下标越界" + position + "," + banners.length);
                    return;
                }
                logD("点击banner" + position);
                final Channel channel = banners[position];
                if (channel != null) {
                    final FragmentActivity activity = getActivity();
                    if (activity instanceof BaseActivity) {
                        channel.openChannel((BaseActivity) activity);
                    }
                }
            }
        });
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setImages(images);
        bannerView.start();
    }

    private void loadChannel() {
        if (subject == null) {
            // Without a subject the search view is shown; with a subject it is hidden. Either way,
            // the response comes back to this fragment's callbacks.
            new GetChannelAllRequest(this).request(getActivity());
            searchView.setVisibility(View.VISIBLE);
        } else {
            new GetSubjectRequest(subject.key, this).request(getActivity());
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    void onRefreshFragment() {
        super.onRefreshFragment();
        // Only a successful non-null response sets allChannel. A failed load therefore leads to a
        // retry on the next refresh, while later refreshes just redraw the pager pages.
        if (allChannel == null) {
            loadChannel();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (searchBtn == v) {
            startActivity(new Intent(getContext(), SearchActivity.class));
        } else if (classifyBtn == v) {
            final FragmentActivity activity = getActivity();
            // Switching to tab 1 happens only when the host is MainActivity; any other host
            // ignores the click.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).changeTab(1);
            }
        }
    }

    @Override
    public void onResponseSuccess(AllChannel data) {
        // This is called before the null check, so the refresh indicator stops even when no data
        // arrives.
        smartRefreshLayout.finishRefresh();
        if (data == null) {
            return;
        }
        allChannel = data;
        // Each section handles its own null or empty input. Banner, tile grids and tabs keep their
        // previous content in that case, while the long picture view receives the value as is.
        refreshBanner(allChannel.topPic);
        refreshLongPic(allChannel.longPic);
        refreshCompose4(allChannel.compose4);
        refreshCompose2(allChannel.compose2);
        //全局信息
        if (getActivity() instanceof MainActivity) {
            StaticUtil.setPlatTag(allChannel.platTag);
            StaticUtil.setPlatArray(allChannel.platAll);
        }
        topTagView.setTopTag(allChannel.topTag);
        refreshChannelTab(allChannel.slideTag);
    }

    /**
     * Null or empty input keeps the previous tiles. The layout is only ever made visible here,
     * never hidden. Each tile carries its channel as the view tag for onChannelClickListener.
     */
    private void refreshCompose2(Channel[] channels) {
        if (channels == null || channels.length == 0) {
            return;
        }
        compose2Layout.removeAllViews();
        for (Channel channel : channels) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_compose_2_item, compose2Layout, false);
            view.setTag(channel);
            view.setOnClickListener(onChannelClickListener);
            final ImageView image = view.findViewById(R.id.Compose2ItemViewImage);
            ImageLoadUtil.LoadImage(image, channel.channelPic, false);
            final TextView title = view.findViewById(R.id.Compose2ItemViewTitle);
            title.setText(channel.channelName);
            compose2Layout.addView(view);
        }
        if (compose2Layout.getChildCount() > 0) {
            compose2Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same rules as refreshCompose2, but its tiles carry only an image and no title.
     */
    private void refreshCompose4(Channel[] channels) {
        if (channels == null || channels.length == 0) {
            return;
        }
        compose4Layout.removeAllViews();
        for (Channel channel : channels) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_compose_4_item, compose4Layout, false);
            view.setTag(channel);
            view.setOnClickListener(onChannelClickListener);
            final ImageView image = view.findViewById(R.id.Compose4ItemViewImage);
            ImageLoadUtil.LoadImage(image, channel.channelPic, false);
            compose4Layout.addView(view);
        }
        if (compose4Layout.getChildCount() > 0) {
            compose4Layout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshLongPic(Channel[] channels) {
        // The array is passed through unchanged, null included.
        longPicLayout.setLongPic(channels);
    }

    /**
     * Null input keeps the previous tabs. Null entries are skipped for both titles and pages, so
     * titles[i] always names fragmentList.get(i). Each page is a ProductLoadFragment in channel
     * mode bound to its tag and that tag's plat.
     */
    private void refreshChannelTab(Channel[] classifyTags) {
        if (classifyTags == null) {
            logD("产品标签列表为空");
            return;
        }
        // The list is cleared in place, and the previous adapter was built on this same list
        // object before the new one replaces it.
        fragmentList.clear();
        final List<String> titles = new LinkedList<>();
        for (Channel tag : classifyTags) {
            if (tag != null) {
                titles.add(tag.channelName);
                final ProductLoadFragment loadFragment = new ProductLoadFragment();
                loadFragment.setMode(ProductLoadFragment.MODE_CHANNEL);
                loadFragment.setPlat(tag.plat);
                loadFragment.setChannel(tag);
                fragmentList.add(loadFragment);
            }
        }
        // A fresh adapter is made on each response and set on the pager. The tab strip is then
        // rebound and scrolled back to its start.
        adapter = new TabFragmentPageAdapter(getChildFragmentManager(), fragmentList, titles.toArray(new String[0]));
        viewPager.setAdapter(adapter);
        classifyTabLayout.setupWithViewPager(viewPager);
        classifyTabLayout.scrollTo(0, 0);
    }

    /**
     * The compose tiles share this listener, and it reads the Channel stored as the view's tag.
     * Views without a Channel tag, or a host that is not a BaseActivity, are ignored.
     */
    private View.OnClickListener onChannelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object tag = v.getTag();
            if (tag instanceof Channel) {
                final FragmentActivity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    ((Channel) tag).openChannel((BaseActivity) activity);
                }
            }
        }
    };

    @Override
    public void onResponseFailed(int code, String message) {
        // The server message is shown as a toast; allChannel and the current content are left as
        // they are.
        smartRefreshLayout.finishRefresh();
        ToastUtil.show(message);
    }

}
