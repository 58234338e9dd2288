package com.dortania.widget.adapter.bean;

/**
 * Marker item of the paged adapters: its class picks the row type, and it carries the row layout.
 */
public class FooterBean {
    private int layoutId;

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }
}
