/*
 * Checks feedback from the Mine tab. An empty submit only shows a hint. A real text is sent to the
 * stub server, closes the screen and shows a confirmation toast. The stored record is then read
 * back from the server's data.
 */
package com.melsarel.android.app;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melsarel.android.app.activity.FeedbackActivity;
import com.melsarel.android.app.activity.MainActivity;
import com.melsarel.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.melsarel.android.app.ScreenSteps.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void feedbackSentOrEmptyHint() throws Exception {
        ApiServer server = TestSupport.server();
        TestSupport.login("wx-code-1");
        MainActivity main = mainTab(3);
        click(main, R.id.MineFragmentUserFeedbackBtn);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        // With nothing typed, the empty hint is shown and no request is made.
        click(feedback, R.id.FeedbackActivitySubmitBtn);
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.FeedbackActivityInput)).setText(" 希望多些京东商品 ");
        click(feedback, R.id.FeedbackActivitySubmitBtn);
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.data.getJSONArray("feedbacks").getJSONObject(0);
        // The expected string has single spaces only, so the server must have received the content
        // trimmed and tagged with user id 1.
        assertEquals("1 希望多些京东商品", sent.getString("userId") + " " + sent.getString("content"));
    }
}
