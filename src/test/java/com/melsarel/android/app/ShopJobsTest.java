/*
 * Exercises the shopping screens under Robolectric against the API server from TestSupport.server:
 * MainActivity's home and classify tabs, subject pages, search with history and hot keys, product
 * detail, buying through the auth web page, sharing, clipboard offers and the web page screen.
 * Each test edits server.data to shape what the screens load, drives views by id and reads the
 * result back through screenText, toasts, started intents or the list helpers at the end. Loads
 * and results arrive after the clicks, so checks go through waitFor with a condition. setUp
 * fetches the server before each test, and most tests log in first.
 */
package com.melsarel.android.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsarel.android.app.activity.ClassifyProductListActivity;
import com.melsarel.android.app.activity.LoadingActivity;
import com.melsarel.android.app.activity.MainActivity;
import com.melsarel.android.app.activity.ProductDetailActivity;
import com.melsarel.android.app.activity.SearchActivity;
import com.melsarel.android.app.activity.SearchResultActivity;
import com.melsarel.android.app.activity.SubjectProductListActivity;
import com.melsarel.android.app.activity.WebViewActivity;
import com.melsarel.android.app.model.Channel;
import com.melsarel.android.app.util.SearchHistoryUtil;
import com.melsarel.stub.ApiServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static com.melsarel.android.app.ScreenSteps.*;
import static com.melsarel.android.app.TestSupport.screenText;
import static com.melsarel.android.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, subjects, classify, search, detail, buy, share, clipboard and web pages, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * Its data JSON is what the screens load; tests change it mid-test to drive refreshes,
     * failures and missing items.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void homeTab() throws Exception {
        TestSupport.login("wx-code-1");
        // Removing the second top picture's channelPic leaves the banner one picture short, which
        // the banner click further down relies on.
        server.data.getJSONObject("home").getJSONArray("topPic").getJSONObject(1).remove("channelPic");
        // A null intent builds MainActivity the way Robolectric starts a default launch.
        MainActivity main = open(MainActivity.class, null);
        ViewPager tabs = main.findViewById(R.id.MainFragmentViewPager);
        // The first page of the first home tab is 20 products plus the footer row.
        waitFor(() -> rows(list(page(tabs))) == 20);
        String s = screenText(main);
        // The expected string fixes the order in which the banner indicator, compose channels and
        // slide tags appear in the shown text.
        assertTrue(s, s.contains("●○ | 夏日穿搭 | 数码装备 | 女装 | 数码 | 零食 | 京东 | 精选 | 女装 | 数码 | 京东"));
        assertEquals(4, group(main, R.id.MainFragmentCompose4Layout).getChildCount());
        // Position 20 is the footer of a 21-item list; scrolling there loads the next page, and
        // four more products make 24.
        list(page(tabs)).scrollToPosition(20);
        waitFor(() -> rows(list(page(tabs))) == 24);
        tabs.setCurrentItem(1);
        // The second home tab lists 7 products for its channel.
        waitFor(() -> rows(list(page(tabs))) == 7);
        SmartRefreshLayout refresh = main.findViewById(R.id.view_refresh);
        // Two different names are used in turn so each pull must show newly loaded data; a single
        // name would already match after the first refresh.
        for (String name : new String[]{"夏日新品", "夏日上新"}) {
            server.data.getJSONObject("home").getJSONArray("compose2").getJSONObject(0).put("channelName", name);
            pull(refresh);
            // Also waiting for RefreshState.None makes each refresh finish before the next pull
            // starts.
            waitFor(() -> screenText(main).contains(name + " | 数码装备") && refresh.getState() == RefreshState.None);
        }
        // A refresh that changes a tab's channel lists the new channel's products under it.
        server.data.getJSONObject("home").getJSONArray("slideTag").getJSONObject(1).fluentPut("channelName", "坚果").fluentPut("plat", 0).put("key", "坚果");
        pull(refresh);
        waitFor(() -> screenText(main).contains("| 精选 | 坚果 |") && refresh.getState() == RefreshState.None);
        tabs.setCurrentItem(1);
        // After the refresh, the second tab lists the new channel's 3 products instead of the old
        // 7.
        waitFor(() -> rows(list(page(tabs))) == 3);
        // A refresh that the server fails ends too.
        server.data.remove("home");
        // With no home data the server answers with an error, and the refresh must still return to
        // RefreshState.None.
        pull(refresh);
        waitFor(() -> toast() != null && toast().startsWith("服务器错误") && refresh.getState() == RefreshState.None);
        // The second picture is the third banner channel's (the second has none).
        ((ViewGroup) group(main, R.id.MainFragmentBanner).getChildAt(0)).getChildAt(1).performClick();
        // The click is read back from the Channel carried in the started intent's subject extra.
        assertEquals("jd", ((Channel) started(main, "subject").getSerializableExtra("subject")).key);
        group(main, R.id.MainFragmentLongPicLayout).getChildAt(0).performClick();
        // The first long picture opens the snack subject.
        assertEquals("snack", ((Channel) started(main, "subject").getSerializableExtra("subject")).key);
        main.findViewById(R.id.MainFragmentTitleIncludeSearchBtn).performClick();
        next(main, SearchActivity.class);
        main.findViewById(R.id.MainFragmentTitleIncludeClassifyBtn).performClick();
        // The classify button switches MainActivity's own pager to page 1 instead of starting a
        // screen.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.MainActivityViewPager)).getCurrentItem());
    }

    @Test
    public void subjectPage() throws Exception {
        TestSupport.login("wx-code-1");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager homeTabs = home.get().findViewById(R.id.MainFragmentViewPager);
        waitFor(() -> rows(list(page(homeTabs))) == 20);
        // The first compose2 entry starts a subject page; its intent is kept so the page can be
        // opened directly.
        group(home.get(), R.id.MainFragmentCompose2Layout).getChildAt(0).performClick();
        Intent intent = started(home.get(), "subject");
        // Home is paused and stopped as if left. The subject page reuses the home fragment's view
        // ids, so after the restart home must still show its 4 tabs.
        home.pause().stop();
        Activity page = open(SubjectProductListActivity.class, intent);
        ViewPager tabs = page.findViewById(R.id.MainFragmentViewPager);
        waitFor(() -> rows(list(page(tabs))) == 3);
        String s = screenText(page);
        // The subject page titles itself with the subject's name behind a back button, and it
        // hides the search view.
        assertTrue(s, s.startsWith(" | 返回 | 夏日穿搭 |") && s.contains("| T恤 | 连衣裙 | 纯棉短袖T恤"));
        assertEquals(View.GONE, page.findViewById(R.id.MainFragmentTitleIncludeSearchView).getVisibility());
        home.restart().resume();
        TestSupport.idle();
        assertEquals(4, homeTabs.getAdapter().getCount());
        // A subject without top pictures shows no banner.
        ((Channel) intent.getSerializableExtra("subject")).key = "snack";
        Activity snack = open(SubjectProductListActivity.class, intent);
        ViewPager snackTabs = snack.findViewById(R.id.MainFragmentViewPager);
        waitFor(() -> rows(list(page(snackTabs))) == 3);
        // A subject without top pictures gets 3 products but a hidden banner.
        assertEquals(View.GONE, snack.findViewById(R.id.MainFragmentBanner).getVisibility());
        ((Channel) intent.getSerializableExtra("subject")).key = "winter";
        open(SubjectProductListActivity.class, intent);
        // An unknown key makes the server report the subject missing, which is shown as a toast.
        waitFor(() -> "专题不存在".equals(toast()));
        open(SubjectProductListActivity.class, new Intent());
        // An intent with no subject extra is refused at once, so no wait is needed.
        assertEquals("缺少专题参数", toast());
    }

    @Test
    public void classify() throws Exception {
        TestSupport.login("wx-code-1");
        MainActivity main = open(MainActivity.class, null);
        ViewGroup mains = group(main, R.id.ClassifyFragmentMainClassifyLayout);
        // Three main classify entries must appear; waiting for the home tab text as well makes
        // sure the home data loaded too.
        waitFor(() -> mains.getChildCount() == 3 && screenText(main).contains("精选"));
        mains.getChildAt(1).performClick();
        // Clicking the second main entry replaces the sub classify area with that entry's groups
        // and items.
        assertTrue(screenText(main).contains("| 手机配件 | 数据线 | 充电器 | 影音 | 耳机 | 音箱 |"));
        mains.getChildAt(0).performClick();
        group(main, R.id.ClassifyFragmentSubClassifyLayout).getChildAt(1).performClick();
        Intent intent = started(main, "classify_key");
        // The classify_key extra joins the main, group and sub names with spaces, and the list
        // page titles itself with the last of them.
        assertEquals("女装 上装 T恤", intent.getStringExtra("classify_key"));
        Activity list = open(ClassifyProductListActivity.class, intent);
        RecyclerView rv = list.findViewById(R.id.RefreshableListFragmentRecyclerView);
        waitFor(() -> rows(rv) == 3);
        assertEquals("T恤", ((TextView) list.findViewById(R.id.TitleIncludeTitleText)).getText().toString());
        list.findViewById(R.id.ProductListFragmentSalesSortBtn).performClick();
        // Each sort button reloads the list, and the titles must come back in that sort's order.
        waitFor(() -> "纯棉短袖T恤 重磅纯棉T恤 条纹T恤".equals(titles(rv)));
        list.findViewById(R.id.ProductListFragmentPriceSortBtn).performClick();
        waitFor(() -> "条纹T恤 纯棉短袖T恤 重磅纯棉T恤".equals(titles(rv)));
        list.findViewById(R.id.ProductListFragmentPriceFilterBtn).performClick();
        // The filter opens as a popup; the first tag plus a minimum price of 50 leaves one
        // product.
        View filter = popup();
        group(filter, R.id.FilterPopupTagFlowLayout).getChildAt(0).performClick();
        ((EditText) filter.findViewById(R.id.FilterPopupMinPrice)).setText("50");
        filter.findViewById(R.id.FilterPopupConfirm).performClick();
        waitFor(() -> rows(rv) == 1 && "重磅纯棉T恤".equals(titles(rv)));
        // A reload that the server fails ends too.
        server.data.remove("products");
        list.findViewById(R.id.ProductListFragmentComplexSortBtn).performClick();
        waitFor(() -> toast() != null && toast().startsWith("服务器错误") && !((SwipeRefreshLayout) rv.getParent().getParent()).isRefreshing());
    }

    @Test
    public void search() throws Exception {
        // Resetting SearchHistoryUtil's static instance keeps history from earlier tests out of
        // this one.
        TestSupport.setStatic(SearchHistoryUtil.class, "instance", null);
        TestSupport.login("wx-code-1");
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> screenText(main).contains("精选"));
        main.findViewById(R.id.MainFragmentTitleIncludeSearchBtn).performClick();
        Activity search = next(main, SearchActivity.class);
        ViewGroup history = group(search, R.id.SearchActivitySearchHistoryLayout);
        ViewGroup hot = group(search, R.id.SearchActivityHotKeyLayout);
        // Six hot keys mark the search screen as loaded.
        waitFor(() -> hot.getChildCount() == 6);
        // Blank input is refused with a toast and adds no history.
        type(search, "  ");
        assertEquals("请输入搜索内容", toast());
        // Input is trimmed, so this is stored without spaces. Typing the same text again later
        // adds no duplicate and moves it to the front.
        type(search, " T恤 ");
        type(search, "连衣裙");
        // The intent of the second search is kept and opened later as the result screen.
        Intent typed = started(search, "search_text");
        type(search, "T恤");
        assertEquals(" | T恤 | 连衣裙", screenText(history));
        hot.getChildAt(3).performClick();
        // Hot key 3 starts a search for its own text.
        assertEquals("耳机", started(search, "search_text").getStringExtra("search_text"));
        ((TabLayout) search.findViewById(R.id.SearchActivityTabLayout)).getTabAt(1).select();
        history.getChildAt(1).performClick();
        Intent tapped = started(search, "search_text");
        assertEquals("连衣裙/1", tapped.getStringExtra("search_text") + "/" + tapped.getIntExtra("default_plat_index", 0));
        search.findViewById(R.id.SearchActivityClearSearchHistory).performClick();
        // Clearing history removes all of its views at once.
        assertEquals(0, history.getChildCount());
        Activity result = open(SearchResultActivity.class, typed);
        ViewPager pages = result.findViewById(R.id.SearchResultActivityViewPager);
        // page() takes the pager's current fragment, the first platform tab, before its list has
        // loaded.
        View taobao = page(pages);
        RecyclerView rv = list(taobao);
        waitFor(() -> rows(rv) == 2);
        assertTrue(screenText(result).contains("| 淘宝 | 京东 |"));
        // Pressing the same sort again reverses it, so sales, sales, price, price alternate
        // between the two titles.
        String[] orders = {"雪纺连衣裙 碎花连衣裙", "碎花连衣裙 雪纺连衣裙", "雪纺连衣裙 碎花连衣裙", "碎花连衣裙 雪纺连衣裙"};
        for (int i = 0; i < 4; i++) {
            taobao.findViewById(i < 2 ? R.id.ProductListFragmentSalesSortBtn : R.id.ProductListFragmentPriceSortBtn).performClick();
            String order = orders[i];
            waitFor(() -> order.equals(titles(rv)));
        }
        taobao.findViewById(R.id.ProductListFragmentPriceFilterBtn).performClick();
        View filter = popup();
        // This platform's filter offers three tags; the second tag plus a maximum price of 100
        // leaves one product.
        assertEquals(" | 天猫 | 包邮 | 金牌卖家", screenText(group(filter, R.id.FilterPopupTagFlowLayout)));
        group(filter, R.id.FilterPopupTagFlowLayout).getChildAt(1).performClick();
        ((EditText) filter.findViewById(R.id.FilterPopupMaxPrice)).setText("100");
        filter.findViewById(R.id.FilterPopupConfirm).performClick();
        waitFor(() -> rows(rv) == 1 && "碎花连衣裙".equals(titles(rv)));
        // Searching from the result screen reloads the same list with the 3 products for the new
        // text.
        type(result, "T恤");
        waitFor(() -> rows(rv) == 3);
    }

    @Test
    public void productDetail() throws Exception {
        TestSupport.login("wx-code-1");
        MainActivity main = open(MainActivity.class, null);
        ViewPager tabs = main.findViewById(R.id.MainFragmentViewPager);
        waitFor(() -> rows(list(page(tabs))) == 20);
        // Tapping the first product row opens the product detail screen.
        list(page(tabs)).getChildAt(0).performClick();
        Activity detail = next(main, ProductDetailActivity.class);
        ViewGroup similar = group(detail, R.id.RecommendProductViewRecommendLayout);
        // The shop name and 6 similar products mark the detail as loaded.
        waitFor(() -> screenText(detail).contains("棉语旗舰店") && similar.getChildCount() == 6);
        String s = screenText(detail);
        // The pattern fixes the price, coupon, sales and shop blocks; the coupon dates vary, so
        // they are matched as two ten-character runs of digits and dots.
        assertTrue(s, s.matches(" \\| 返回 \\| 商品详情 \\| 1/3 \\| 券后 \\| 49 \\| ¥59.00 \\| 返2.50元 \\|   纯棉短袖T恤女 宽松百搭夏季上衣 \\| 10 \\| 优惠券 \\| "
                + "[0-9.]{10} - [0-9.]{10} .* \\| 月销12800 \\| 棉语旗舰店 \\| 宝贝描述 4.8 \\| 卖家服务 4.7 \\| 物流服务 4.9 .* \\| ¥46.50 \\| 分享 \\| 立即购买"));
        // The detail content holds six sections once everything has loaded.
        assertEquals(6, group(detail, R.id.ProductDetailActivityScrollViewContent).getChildCount());
        similar.getChildAt(0).performClick();
        assertEquals("610002", started(detail, "product_id").getStringExtra("product_id"));
        ScrollView scroll = detail.findViewById(R.id.ProductDetailActivityScrollView);
        // Scrolling 300 pixels down must show the back-to-top button.
        scroll.scrollTo(0, 300);
        View top = detail.findViewById(R.id.ProductDetailActivityTopBtn);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        // computeScroll advances the smooth scroll one step, so the wait repeats it until the top
        // is reached.
        waitFor(() -> {
            scroll.computeScroll();
            return scroll.getScrollY() == 0;
        });
        detail.findViewById(R.id.ProductDetailViewRuleBtn).performClick();
        assertTrue(started(detail, "param_url").getStringExtra("param_url").endsWith("/html/flgz.html"));
        // An id the server does not know gives an empty detail, so buy and share answer with
        // loading toasts.
        Intent missing = new Intent().putExtra("product_id", "999").putExtra("plat", 1);
        Activity gone = open(ProductDetailActivity.class, missing);
        waitFor(() -> "商品不存在或已下架".equals(toast()));
        gone.findViewById(R.id.ProductDetailActivityBuyBtn).performClick();
        assertEquals("商品加载中，请稍候", toast());
        gone.findViewById(R.id.ProductDetailActivityShareBtn).performClick();
        assertEquals("商品数据加载中，请稍候", toast());
    }

    @Test
    public void buy() throws Exception {
        TestSupport.login("wx-code-1");
        Activity detail = detail("610001", 1);
        detail.findViewById(R.id.ProductDetailActivityBuyBtn).performClick();
        // The first buy starts the auth page for a result, and a cancelled result gives the auth
        // failure toast.
        Intent auth = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(auth, Activity.RESULT_CANCELED, null);
        assertEquals("授权失败", toast());
        detail.findViewById(R.id.ProductDetailActivityBuyBtn).performClick();
        auth = shadowOf(detail).getNextStartedActivityForResult().intent;
        Uri oauth = Uri.parse(auth.getStringExtra("param_url"));
        // As in the setting test, the redirect is called directly with the state from the auth
        // URL.
        HttpURLConnection taobao = (HttpURLConnection) new URL(oauth.getQueryParameter("redirect_uri") + "?code=x&state="
                + oauth.getQueryParameter("state")).openConnection();
        assertEquals(200, taobao.getResponseCode());
        Activity page = open(WebViewActivity.class, auth);
        WebView web = page.findViewById(R.id.WebViewActivityWebView);
        // The auth page loads exactly the URL handed to it in param_url.
        assertEquals(oauth.toString(), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, taobao.getURL().toString(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Consumes every activity started so far, so the next started() call only sees intents
        // that follow the result.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            continue;
        }
        // Delivering RESULT_OK lets the buy go on and open the coupon page.
        shadowOf(detail).receiveResult(auth, Activity.RESULT_OK, null);
        page = open(WebViewActivity.class, started(detail, "param_url"));
        // The coupon link carries the item id and the relation id bound by the redirect.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.WebViewActivityWebView)).getLastLoadedUrl()
                .startsWith("https://uland.taobao.com/coupon/edetail?itemId=610001&relationId=20880001&"));
        // Back on the screen, buying again shows the loading dialog a second time.
        waitFor(() -> !latestPopup().isShowing());
        detail.findViewById(R.id.ProductDetailActivityBuyBtn).performClick();
        started(detail, "param_url");
        detail("100001", 2).findViewById(R.id.ProductDetailActivityBuyBtn).performClick();
        // A plat 2 product is bought in another app; with that app absent, a toast says it is not
        // installed.
        waitFor(() -> "未安装京东APP".equals(toast()));
    }

    @Test
    public void share() throws Exception {
        TestSupport.login("wx-code-1");
        // Clearing ShareAction.last first means the wait can only be met by this share.
        ShareAction.last = null;
        detail("610003", 1).findViewById(R.id.ProductDetailActivityShareBtn).performClick();
        waitFor(() -> ShareAction.last != null);
        UMWeb web = ShareAction.last.web;
        assertTrue(web.url.startsWith("https://uland.taobao.com/coupon/edetail?itemId=610003&couponUrl="));
        // The share link points at the item's coupon page, and its title and description are the
        // product's.
        assertEquals("碎花连衣裙/法式碎花连衣裙 收腰显瘦长裙", web.title + "/" + web.description);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.MineFragmentInviteBtn).performClick();
        // The invite share must replace the product's UMWeb, and it carries the user's invite code
        // in its link.
        waitFor(() -> ShareAction.last.web != web);
        assertEquals("邀请你一起领券省钱", ShareAction.last.web.title);
        assertTrue(ShareAction.last.web.url.endsWith("/html/guid.html?inviteCode=A1B2C3"));
    }

    @Test
    public void clipboard() throws Exception {
        TestSupport.login("wx-code-2");
        // The search screen is built first; it is the screen that is paused and resumed to make
        // clipboard checks happen.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        copyElsewhere("纯棉短袖T恤女 宽松百搭夏季上衣");
        // LoadingActivity is started after the copy; the offer is then read on the next resume of
        // the search screen.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        TestSupport.idle();
        // null keeps the copied text, so the resume alone must bring up a new offer popup.
        View offer = offer(search, null);
        // The offer's buy button shows the saving amount.
        assertEquals("省12.50元 立即购买", ((TextView) offer.findViewById(R.id.MonitorPopupConfirmBtn)).getText().toString());
        offer.findViewById(R.id.MonitorPopupCloseBtn).performClick();
        waitFor(() -> !latestPopup().isShowing());
        // Another product title gives an offer whose detail button opens that product.
        offer(search, "雪纺连衣裙 夏季V领中长款").findViewById(R.id.MonitorPopupDetailBtn).performClick();
        assertEquals("610004", started(search.get(), "product_id").getStringExtra("product_id"));
        // Confirm on an offer starts the coupon page for the matched item.
        offer(search, "条纹T恤女 圆领短袖打底衫").findViewById(R.id.MonitorPopupConfirmBtn).performClick();
        assertTrue(started(search.get(), "param_url").getStringExtra("param_url").contains("itemId=610002&"));
        // Text that matches no product gives a guess popup offering a search for it.
        offer = offer(search, "火星车模型");
        assertEquals("火星车模型", ((TextView) offer.findViewById(R.id.SearchGuessPopupText)).getText().toString());
        offer.findViewById(R.id.SearchGuessPopupSearchBtn).performClick();
        assertEquals("火星车模型", started(search.get(), "search_text").getStringExtra("search_text"));
        // A resume with nothing newly copied must not show another popup.
        PopupWindow last = latestPopup();
        search.pause().resume();
        TestSupport.idle();
        assertEquals(last, latestPopup());
    }

    @Test
    public void webPages() throws Exception {
        // The html pages sit beside the API: api/ in api_host is swapped for html/.
        String html = RuntimeEnvironment.getApplication().getString(R.string.api_host).replace("api/", "html/");
        String url = html + "service.html";
        Activity page = open(WebViewActivity.class, new Intent().putExtra("param_url", url));
        WebView web = page.findViewById(R.id.WebViewActivityWebView);
        // Every loaded URL gets a timestamp query appended.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(url + "\\?timestamp=\\d+"));
        ProgressBar bar = page.findViewById(R.id.WebViewActivityProgressBar);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        // Below 100 the progress bar is visible with that value; at 100 it hides, and the received
        // title goes into the title bar.
        assertEquals(View.VISIBLE + "/40", bar.getVisibility() + "/" + bar.getProgress());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "客服中心");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("客服中心", ((TextView) page.findViewById(R.id.TitleIncludeTitleText)).getText().toString());
        // A link inside the page loads in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, html + "guid.html");
        assertEquals(html + "guid.html", shadowOf(web).getLastLoadedUrl());
        // Two history entries let the first back press go back instead of finishing the page.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(html + "guid.html");
        View back = page.findViewById(R.id.TitleIncludeLeftImg);
        back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!page.isFinishing());
        // With no history left, back finishes the page.
        back.performClick();
        assertTrue(page.isFinishing());
        // With param_mode 1, a page start that is not the redirect leaves the page open, and back
        // returns RESULT_CANCELED.
        Activity auth = open(WebViewActivity.class, new Intent().putExtra("param_url", url).putExtra("param_mode", 1));
        web = auth.findViewById(R.id.WebViewActivityWebView);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertTrue(!auth.isFinishing());
        auth.findViewById(R.id.TitleIncludeLeftImg).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
    }

    /**
     * Opens ProductDetailActivity for an id and a platform, then waits for all six content
     * sections, so callers act on a loaded product.
     */
    static Activity detail(String id, int plat) throws Exception {
        Activity detail = open(ProductDetailActivity.class, new Intent().putExtra("product_id", id).putExtra("plat", plat));
        waitFor(() -> group(detail, R.id.ProductDetailActivityScrollViewContent).getChildCount() == 6);
        return detail;
    }

    /** Copies text in another app (null: keeps the clipboard), resumes the screen and returns the new popup's content. */
    static View offer(ActivityController<?> screen, String text) throws Exception {
        // Keeps the popup shown before, so the wait can tell a new popup from the old one; a
        // resume that shows none never meets the wait.
        PopupWindow before = latestPopup();
        if (text != null) {
            copyElsewhere(text);
        }
        // The screen is expected to check the clipboard on resume, so pause then resume triggers
        // it.
        screen.pause().resume();
        waitFor(() -> latestPopup() != before);
        return popup();
    }

    static void copyElsewhere(String text) {
        // Sets the primary clip, with no label, through the system ClipboardManager.
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    static String toast() {
        // The text of the latest toast Robolectric recorded; callers check it for null before use.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the screen to start an activity whose intent has this extra. */
    static Intent started(Activity activity, String extra) throws Exception {
        Intent[] found = new Intent[1];
        // Started intents without the extra are consumed and skipped while waiting.
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null && found[0].hasExtra(extra));
        return found[0];
    }

    static PopupWindow latestPopup() {
        // Robolectric's record of the most recently shown PopupWindow in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static View popup() {
        return latestPopup().getContentView();
    }

    static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.SearchTitleIncludeInput)).setText(text);
        activity.findViewById(R.id.SearchTitleIncludeSearchBtn).performClick();
    }

    /**
     * Sends a down at y 20, moves in 20-pixel steps to 400 and an up there, all with one event
     * time, so the refresh layout sees a 380-pixel pull.
     */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 400, 0));
    }

    static ViewGroup group(Object root, int id) {
        // Finds by id in an Activity or a View. The generic findViewById result is cast to
        // ViewGroup, so a view of another type throws ClassCastException.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    /** Products in a list (the footer is not one). */
    public static int rows(RecyclerView list) {
        // One less than the adapter count, because the last row is the footer: 21 items mean 20
        // products. A missing list gives -1, so wait conditions stay false instead of throwing.
        return list == null ? -1 : list.getAdapter().getItemCount() - 1;
    }

    /** The titles of all products in the list as shown, in order. */
    static String titles(RecyclerView list) throws Exception {
        // Joins the shown titles of every product row, leaving out the footer.
        return texts(list, rows(list), R.id.ProductViewTitleText);
    }
}
