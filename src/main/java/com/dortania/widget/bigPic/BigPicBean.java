package com.dortania.widget.bigPic;

/**
 * One picture of WBigPicView: its url, title and text, whether the text panel shows, and whether
 * it is the page to open on.
 */
public class BigPicBean {
    private String url;
    private String title;
    private String content;
    private boolean showContent;
    private boolean currentItem;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShowContent() {
        return showContent;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public boolean isCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(boolean currentItem) {
        this.currentItem = currentItem;
    }
}
