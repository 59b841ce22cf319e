/*
 * Builds the user's profile screen: it inflates the layout, finds each row and button, labels the
 * shared-row buttons and registers itself as their click listener. On each refresh it shows the
 * locally read avatar and name at once, then asks UserUtil to refresh user data and, on success,
 * fills the income amounts, level icon, level name and invite code. Clicks are matched by view
 * reference in onClick and open order lists with a status extra, the cash-out or binding screen,
 * web pages under the H5 host, or other screens. initView must run before onRefreshFragment or any
 * click, because it assigns every view field those methods read.
 */
package com.melsarel.android.app.fragment;

import android.content.Intent;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.android.app.R;
import com.melsarel.android.app.activity.BillListActivity;
import com.melsarel.android.app.activity.BindZFBActivity;
import com.melsarel.android.app.activity.CashOutActivity;
import com.melsarel.android.app.activity.FeedbackActivity;
import com.melsarel.android.app.activity.MyGroupActivity;
import com.melsarel.android.app.activity.OrderListActivity;
import com.melsarel.android.app.activity.SettingActivity;
import com.melsarel.android.app.activity.WebViewActivity;
import com.melsarel.android.app.util.ClipboardUtil;
import com.melsarel.android.app.util.ImageLoadUtil;
import com.melsarel.android.app.util.StaticUtil;
import com.melsarel.android.app.util.ToastUtil;
import com.melsarel.android.app.util.UserUtil;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Avatar image, loaded in onRefreshFragment from the image value UserUtil returns.
     */
    private ImageView headImg;
    private TextView nameText;

    /**
     * Level badge; reloadUserInfo sets it to one of two VIP icons depending on the stored level.
     */
    private ImageView userLevel;
    private TextView userLevelName;
    private TextView inviteCode;
    /**
     * Shares the cash-out branch of onClick with balanceBtn, so both lead to the same screen.
     */
    private View topCashOutBtn;


    /**
     * These four amount fields stay as laid out until a user-data refresh succeeds, then each gets
     * a price_format string.
     */
    private TextView totalIncomeText;
    private TextView waitAmountText;
    private TextView balanceText;
    private TextView spreadIncomeText;

    /**
     * Clickable views compared by reference in onClick; several pairs share one branch there.
     */
    private View waitAmountBtn;
    private View balanceBtn;
    private View topOrderBtn;
    private View allOrderBtn;
    private View waitOrderBtn;
    private View incomeOrderBtn;
    private View invalidOrderBtn;

    private View onlineServiceBtn;
    private View settingBtn;
    private View guideBtn;
    private View feedbackBtn;

    private View inviteBtn;
    private View groupBtn;
    private View billBtn;
    private View userLicenceBtn;
    private View secretBtn;
    private View copyBtn;

    @Override
    View initView(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false because the fragment returns the view and its container attaches
        // it; attaching here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_mine, viewGroup, false);
        headImg = view.findViewById(R.id.MainFragmentUserHead);
        nameText = view.findViewById(R.id.MainFragmentUserName);

        userLevel = view.findViewById(R.id.MineFragmentUserLevel);
        userLevelName = view.findViewById(R.id.MineFragmentUserLevelName);
        inviteCode = view.findViewById(R.id.MineFragmentInviteCode);
        topCashOutBtn = view.findViewById(R.id.MineFragmentMyIncomeApplyCashOut);
        topCashOutBtn.setOnClickListener(this);

        totalIncomeText = view.findViewById(R.id.MineFragmentTotalIncomeText);
        waitAmountText = view.findViewById(R.id.MineFragmentWaitAmountText);
        balanceText = view.findViewById(R.id.MineFragmentBalanceText);
        spreadIncomeText = view.findViewById(R.id.MineFragmentTotalSpreadText);
        waitAmountBtn = view.findViewById(R.id.MineFragmentWaitAmountBtn);
        waitAmountBtn.setOnClickListener(this);
        balanceBtn = view.findViewById(R.id.MineFragmentBalanceBtn);
        balanceBtn.setOnClickListener(this);
        topOrderBtn = view.findViewById(R.id.MineFragmentMyOrderBtn);
        topOrderBtn.setOnClickListener(this);

        allOrderBtn = view.findViewById(R.id.MineFragmentAllOrderBtn);
        allOrderBtn.setOnClickListener(this);
        waitOrderBtn = view.findViewById(R.id.MineFragmentWaitOrderBtn);
        waitOrderBtn.setOnClickListener(this);
        incomeOrderBtn = view.findViewById(R.id.MineFragmentIncomeOrderBtn);
        incomeOrderBtn.setOnClickListener(this);
        invalidOrderBtn = view.findViewById(R.id.MineFragmentInvalidOrderBtn);
        invalidOrderBtn.setOnClickListener(this);

        onlineServiceBtn = view.findViewById(R.id.MineFragmentOnlineServiceBtn);
        // Each row button reuses one included layout, so its label TextView has the same id in
        // every row and must be looked up inside that button rather than in the whole view.
        TextView onlineServiceName = onlineServiceBtn.findViewById(R.id.SingleRowBtnIncludeValueName);
        onlineServiceName.setText(R.string.help_center);
        onlineServiceBtn.setOnClickListener(this);
        settingBtn = view.findViewById(R.id.MineFragmentSettingBtn);
        TextView settingBtnName = settingBtn.findViewById(R.id.SingleRowBtnIncludeValueName);
        settingBtnName.setText(R.string.setting);
        settingBtn.setOnClickListener(this);
        guideBtn = view.findViewById(R.id.MineFragmentOnlineGuideBtn);
        TextView onlineGuideName = guideBtn.findViewById(R.id.SingleRowBtnIncludeValueName);
        onlineGuideName.setText(R.string.new_guide);
        guideBtn.setOnClickListener(this);
        feedbackBtn = view.findViewById(R.id.MineFragmentUserFeedbackBtn);
        TextView feedbackName = feedbackBtn.findViewById(R.id.SingleRowBtnIncludeValueName);
        feedbackName.setText(R.string.user_feedback);
        feedbackBtn.setOnClickListener(this);


        // Unlike the rows around it, the invite button gets no label here, so its text comes from
        // the layout itself.
        inviteBtn = view.findViewById(R.id.MineFragmentInviteBtn);
        inviteBtn.setOnClickListener(this);
        groupBtn = view.findViewById(R.id.MineFragmentMyGroupBtn);
        TextView userGroupName = groupBtn.findViewById(R.id.SingleRowBtnIncludeValueName);
        userGroupName.setText(R.string.my_group);
        groupBtn.setOnClickListener(this);
        billBtn = view.findViewById(R.id.MineFragmentMyBillBtn);
        TextView billListName = billBtn.findViewById(R.id.SingleRowBtnIncludeValueName);
        billListName.setText(R.string.my_bill);
        billBtn.setOnClickListener(this);
        userLicenceBtn = view.findViewById(R.id.MineFragmentUserLicenceBtn);
        TextView userLicenceName = userLicenceBtn.findViewById(R.id.SingleRowBtnIncludeValueName);
        userLicenceName.setText(R.string.user_licence);
        userLicenceBtn.setOnClickListener(this);
        secretBtn = view.findViewById(R.id.MineFragmentSecretLicenceBtn);
        TextView secretName = secretBtn.findViewById(R.id.SingleRowBtnIncludeValueName);
        secretName.setText(R.string.secret_licence);
        secretBtn.setOnClickListener(this);

        // Copies the invite code in onClick; it has no label of its own set here.
        copyBtn = view.findViewById(R.id.MineFragmentCopyBtn);
        copyBtn.setOnClickListener(this);
        return view;
    }

    @Override
    @CallSuper
    void onRefreshFragment() {
        // Calls the base first; the CallSuper annotation requires any override of this method to
        // call super as well.
        super.onRefreshFragment();
        // Avatar and name come from values UserUtil already holds, so they appear before the
        // network refresh below finishes.
        ImageLoadUtil.LoadImage(headImg, UserUtil.getImg(getContext()));
        nameText.setText(UserUtil.getName(getContext()));
        // The amounts, level and invite code are updated only through this asynchronous refresh.
        reloadUserInfo();
    }

    private void reloadUserInfo() {
        // The listener runs after the request finishes, so it writes into the views that initView
        // assigned.
        UserUtil.RefreshUserData(getActivity(), new UserUtil.OnRefreshUserInfoListener() {

            @Override
            public void onRefreshUserInfoSuccess() {
                // Each amount is passed as the argument of the price_format string; the total
                // income field shows the total withdrawal amount.
                totalIncomeText.setText(getString(R.string.price_format, UserUtil.GetTotalWithdrawalAmount(getContext())));
                waitAmountText.setText(getString(R.string.price_format, UserUtil.GetPreBalance(getContext())));
                balanceText.setText(getString(R.string.price_format, UserUtil.GetBalance(getContext())));
                spreadIncomeText.setText(getString(R.string.price_format, UserUtil.GetPromoteAmount(getContext())));
                // Level 0 gets the first VIP icon; every other value, including negative ones,
                // gets the second.
                if (UserUtil.getLevel(getContext()) == 0) {
                    userLevel.setImageResource(R.mipmap.icon_vip_one);
                } else {
                    userLevel.setImageResource(R.mipmap.icon_vip_two);
                }
                inviteCode.setText(UserUtil.getInviteCode(getContext()));
                userLevelName.setText(UserUtil.getUserLevelName(getContext()));
            }

            @Override
            public void onRefreshUserInfoFailed() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both the pending-amount button and the pending-orders button open the order list with
        // param_status 1.
        if (view == waitAmountBtn || view == waitOrderBtn) {
            Intent waitAmountIntent = new Intent(getContext(), OrderListActivity.class);
            waitAmountIntent.putExtra("param_status", 1);
            startActivity(waitAmountIntent);
        } else if (view == balanceBtn || view == topCashOutBtn) {
            // Cash-out opens only when the binding check passes; otherwise a toast is shown and
            // the binding screen opens instead.
            if (UserUtil.IsBindZfb(getActivity())) {
                startActivity(new Intent(getContext(), CashOutActivity.class));
            } else {
                ToastUtil.show("请先绑定支付宝");
                startActivity(new Intent(getActivity(), BindZFBActivity.class));
            }
        } else if (view == allOrderBtn || view == topOrderBtn) {
            Intent intent = new Intent(getContext(), OrderListActivity.class);
            intent.putExtra("param_status", 0);
            startActivity(intent);
        } else if (view == incomeOrderBtn) {
            Intent intent = new Intent(getContext(), OrderListActivity.class);
            intent.putExtra("param_status", 2);
            startActivity(intent);
        } else if (view == invalidOrderBtn) {
            Intent intent = new Intent(getContext(), OrderListActivity.class);
            intent.putExtra("param_status", 3);
            startActivity(intent);
        } else if (view == onlineServiceBtn) {
            // Web pages are opened in default mode with a URL built by appending a fixed path to
            // the H5 host; the path starts with a slash, so a host ending in a slash would give a
            // double slash.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("param_mode", WebViewActivity.MODE_DEFAULT);
            intent.putExtra("param_url", StaticUtil.getH5Host() + "/html/service.html");
            startActivity(intent);
        } else if (view == settingBtn) {
            startActivity(new Intent(getContext(), SettingActivity.class));
        } else if (view == guideBtn) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("param_mode", WebViewActivity.MODE_DEFAULT);
            intent.putExtra("param_url", StaticUtil.getH5Host() + "/html/guid.html");
            startActivity(intent);
        } else if (view == feedbackBtn) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else if (view == inviteBtn) {
            // Inviting is left entirely to UserUtil.Invite with the hosting activity.
            UserUtil.Invite(getActivity());
        } else if (view == groupBtn) {
            startActivity(new Intent(getActivity(), MyGroupActivity.class));
        } else if (view == billBtn) {
            startActivity(new Intent(getActivity(), BillListActivity.class));
        } else if (view == userLicenceBtn) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // Extras are keyed by name, so their order here, reversed from the other web rows,
            // makes no difference.
            intent.putExtra("param_url", StaticUtil.getH5Host() + "/html/agreement.html");
            intent.putExtra("param_mode", WebViewActivity.MODE_DEFAULT);
            startActivity(intent);
        } else if (view == secretBtn) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("param_url", StaticUtil.getH5Host() + "/html/privacy.html");
            intent.putExtra("param_mode", WebViewActivity.MODE_DEFAULT);
            startActivity(intent);
        } else if (view == copyBtn) {
            // The code is read from UserUtil rather than from the inviteCode text view, so the
            // copy does not depend on what that view shows.
            ClipboardUtil.CopyToClipboard(getContext(), UserUtil.getInviteCode(getContext()));
            ToastUtil.show(R.string.copy_invite_code_hint);
        }
    }
}
