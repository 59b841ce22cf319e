/*
 * Sends requests through a minimal BaseRequest subclass and turns each callback into one string:
 * the user id, or the status code and message. The string gets a prefix when the callback did not
 * run on the main looper. The cases cover a request without a token, the same request after login,
 * a failed login, and a list answer where a User is expected.
 */
package com.melsarel.android.app.request;

import android.os.Looper;

import com.melsarel.android.app.TestSupport;
import com.melsarel.android.app.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @Test
    public void serverAnswersReachTheCallbackOnTheMainThread() throws Exception {
        TestSupport.server();
        // No token: no header, so the server refuses.
        assertEquals("401 登录已失效，请重新登录", call("getUserById", "userId", "1"));
        // After login the token is set, so the same request now succeeds.
        TestSupport.login("wx-code-1");
        assertEquals("user 1", call("getUserById", "userId", "1"));
        // The stub refuses an unknown login code with 1001.
        assertEquals("1001 登录失败，授权码无效", call("login", "code", "wx-code-x"));
        // A list where a user is expected fails to parse.
        assertEquals("10001 数据分析异常:解析失败", call("getClassify", null, null));
    }

    private static String call(String url, String key, String value) throws Exception {
        String[] answer = new String[1];
        // Both callbacks fill the same slot, so waitFor stops at whichever callback comes.
        Probe probe = new Probe(url, new BaseRequest.OnResponseCallback<User>() {
            @Override
            public void onResponseSuccess(User data) {
                answer[0] = main() + "user " + data.id;
            }

            @Override
            public void onResponseFailed(int statusCode, String message) {
                answer[0] = main() + statusCode + " " + message;
            }
        });
        // For getClassify both key and value are null.
        probe.addParam(key, value);
        probe.request(RuntimeEnvironment.getApplication());
        TestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private static String main() {
        // Empty on the main looper, so an answer delivered there shows no prefix.
        return Looper.myLooper() == Looper.getMainLooper() ? "" : "off main thread: ";
    }

    static class Probe extends BaseRequest<User> {
        Probe(String url, OnResponseCallback<User> callback) {
            super(callback, User.class);
            // url is set after super, so the request goes to the name given here.
            this.url = url;
        }

        @Override
        User getDemoData() {
            return null;
        }
    }
}
