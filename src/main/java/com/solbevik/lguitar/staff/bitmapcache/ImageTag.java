package com.solbevik.lguitar.staff.bitmapcache;

/**
 * 图片加载回调实体类 借用ImageView的TAG。
 */
public final class ImageTag {

    /**
     * Carries a url and a listener and is placed on a view's tag.
     */
    public ImageTag() {
        super();
    }

    /**
     * 加载图片回调事件
     */
    private LoadListener callback;
    /** 图片URL */
    private String url;

    /**
     * Set by whoever places the tag on a view; the load's handler reads them back.
     */
    public void setCallback(LoadListener callback) {
        this.callback = callback;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final LoadListener getCallback() {
        return callback;
    }
}
