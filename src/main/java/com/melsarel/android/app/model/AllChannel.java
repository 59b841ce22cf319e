package com.melsarel.android.app.model;

/**
 * The home page (or a subject page): its channel groups, the platforms with their filter tags
 * (platTag: a JSON object from plat to a FilterTag array) and the H5 host.
 */
public class AllChannel extends BaseModel {
    public String h5Host;
    public Channel[] topPic;
    public Channel[] longPic;
    public Channel[] compose2;
    public Channel[] compose4;
    public Channel[] topTag;
    public Channel[] slideTag;
    public Plat[] platAll;
    public String platTag;
}
