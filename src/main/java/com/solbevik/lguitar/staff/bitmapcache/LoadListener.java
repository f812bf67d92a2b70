/*
 * Load callbacks; ImageViewHandler calls onLoadFinish when a result reaches an ImageTag view.
 */
package com.solbevik.lguitar.staff.bitmapcache;

public interface LoadListener {
    /**
     * 图片下载开始
     */
    void onLoadStart();

    /**
     * 图片下载完成。
     */
    void onLoadFinish();
}
