package com.melsarel.android.app.model;

/**
 * One page of members invited by the user; current is 1-based, pages the number of pages.
 */
public class ChildPage extends BaseModel {
    public Child[] records;
    public int current;
    public int pages;

    public boolean hasMore() {
        return current < pages;
    }
}
