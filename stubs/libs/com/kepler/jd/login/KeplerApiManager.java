// Stand-in for JD Kepler (com.kepler.jd): opens a JD page with an ACTION_VIEW intent (the JD app or a
// browser) and reports the status.
package com.kepler.jd.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final KeplerApiManager webViewService = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return webViewService;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        if (url == null || url.isEmpty()) {
            action.onStatus(2, "no address");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            action.onStatus(3, url);
            return;
        }
        context.startActivity(intent);
        action.onStatus(0, url);
    }
}
