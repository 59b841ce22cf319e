// Stand-in for JD Kepler (com.kepler.jd): the status of opening a JD page: 0 opened, 2 bad address,
// 3 no app to open it.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String msg);
}
