/*
 * Logs in, then goes through binding a payout account, cashing out and reading the bill list, all
 * on the Mine tab. Each screen is opened by clicking its button on the main screen and picking up
 * the next started activity. The cash-out amount is checked three ways: a value that is not a
 * number, a value over the balance, and an accepted value. After the accepted value, the bill list
 * must show the new withdrawal first.
 */
package com.melsarel.android.app;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.melsarel.android.app.activity.BillListActivity;
import com.melsarel.android.app.activity.BindZFBActivity;
import com.melsarel.android.app.activity.CashOutActivity;
import com.melsarel.android.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.melsarel.android.app.ScreenSteps.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CashOutJobTest {

    @Test
    public void bindThenCashOutThenBills() throws Exception {
        TestSupport.server();
        // The stub answers code "wx-code-1" with user 1, whose balance is 128.50.
        TestSupport.login("wx-code-1");
        MainActivity main = mainTab(3);
        // Here the balance button opens the account binding screen.
        click(main, R.id.MineFragmentBalanceBtn);
        BindZFBActivity bind = next(main, BindZFBActivity.class);
        ((EditText) bind.findViewById(R.id.BindZFBActivityNameInput)).setText("米粒");
        ((EditText) bind.findViewById(R.id.BindZFBActivityAccountInput)).setText("mili@example.com");
        click(bind, R.id.BindZFBActivitySaveBtn);
        // Saving is asynchronous, so the test polls until the binding screen closes.
        TestSupport.waitFor(bind::isFinishing);

        click(main, R.id.MineFragmentMyIncomeApplyCashOut);
        CashOutActivity cash = next(main, CashOutActivity.class);
        TestSupport.waitFor(() -> TestSupport.screenText(cash).contains("可提现余额：¥128.50"));
        EditText amount = cash.findViewById(R.id.CashOutActivityAmountInput);
        // "." is not a number, so the hint toast appears at once without a server request.
        amount.setText(".");
        click(cash, R.id.CashOutActivityApplyBtn);
        assertEquals(cash.getString(R.string.cash_out_amount_hint), ShadowToast.getTextOfLatestToast());
        // Over the balance the server refuses, and the screen shows its message.
        amount.setText("128.51");
        click(cash, R.id.CashOutActivityApplyBtn);
        TestSupport.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The server accepts 28.5, so the balance shown drops from 128.50 to 100.00.
        amount.setText("28.5");
        click(cash, R.id.CashOutActivityApplyBtn);
        TestSupport.waitFor(() -> TestSupport.screenText(cash).contains("可提现余额：¥100.00"));
        assertEquals(cash.getString(R.string.cash_out_applied), ShadowToast.getTextOfLatestToast());

        click(main, R.id.MineFragmentMyBillBtn);
        BillListActivity bills = next(main, BillListActivity.class);
        RecyclerView list = list(bills.getWindow().getDecorView());
        // Eleven items are 10 bill rows plus one extra row at the end. The newest bill, the 28.50
        // just applied for, comes first.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("¥28.50", row(list, 0, R.id.CashOutInfoItemViewPrice));
        // Loading the next page gives 13 items, that is 12 rows plus the end row. Row 11, the last
        // bill, is ¥60.00.
        assertEquals(13, pageOn(list));
        assertEquals("¥60.00", row(list, 11, R.id.CashOutInfoItemViewPrice));
    }
}
