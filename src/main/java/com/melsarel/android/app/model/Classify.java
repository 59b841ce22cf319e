package com.melsarel.android.app.model;

/**
 * A main category (cid, main_name) with its sub categories, each holding third-level ones.
 */
public class Classify extends BaseModel {
    public int cid;
    public String main_name;
    public SubClassify[] data;

    public static class SubClassify extends BaseModel {
        public String next_name;
        public ThirdClassify[] info;
    }

    public static class ThirdClassify extends BaseModel {
        public String son_name;
        public String imgurl;
    }

    public static Classify[] GetArrayInstance() {
        return new Classify[0];
    }
}
