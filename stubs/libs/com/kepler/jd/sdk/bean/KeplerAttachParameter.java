// Stand-in for JD Kepler (com.kepler.jd): extra parameters for opening a JD page; the app sets none.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
