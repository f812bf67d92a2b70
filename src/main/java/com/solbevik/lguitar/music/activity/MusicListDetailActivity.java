/*
 * Shows one score's detail page, built from the "item" extra, in the WebView supplied by
 * BaseListDetailActivity, with share and collect buttons. initData reads the entity, wires the
 * buttons and loads the page. setDataSource has CollectMusic reflect the entity's collected state
 * on collectToolsView. The WebViewClient catches links carrying guitar_open_player with a positive
 * ypid and starts the score's download and playback instead of navigating. A result code of 1111
 * produces a toast chosen by login state.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.tan8staff.util.BasicUtils;
import com.solbevik.lguitar.tan8staff.util.CollectMusic;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.MusicDownAndPlay;
import com.solbevik.lguitar.tan8staff.util.ShareUtil;

public class MusicListDetailActivity extends BaseListDetailActivity<MusicianMusicEntity> implements
        View.OnClickListener {
    MusicianMusicEntity entity;
    boolean isCollected = false;
    /**
     * Set when a player link is caught and the score download starts.
     */
    boolean autoPlay = false;

    @Override
    protected void initData() {
        // The "item" extra is required; loadWebPage and both buttons read this entity.
        entity = (MusicianMusicEntity) getIntent().getSerializableExtra("item");
        shareToolsView.setOnClickListener(this);
        collectToolsView.setOnClickListener(this);
        loadWebPage();
    }

    @Override
    protected void setDataSource() {
        CollectMusic.getInStance().checkCollectMusic(this, collectToolsView, entity.getId());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void loadWebPage() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The entity id fills the detail URL pattern; the share button builds the same URL.
        String url = String.format(Constants.getMUSIC_DETAIL_URL(this), entity.getId());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // The marker must appear after the first character, since indexOf returning 0 fails
            // the > 0 test.
            if (url != null && url.length() > 0 && url.indexOf("guitar_open_player") > 0) {
                // ypid only gates the download; the score downloaded is always this activity's
                // entity, not the one ypid names.
                int ypid = BasicUtils.getParamMapInt(BasicUtils.getUrlParams(url), "ypid");
                if (entity != null && ypid > 0) {// 曲谱单曲播放逻辑
                    result = true;
                    autoPlay = true;
                    MusicDownAndPlay.downloadMusic(MusicListDetailActivity.this, entity);
                }
            }
            // Links that are not caught load in the same WebView, and cookies are synced after
            // each one.
            if (!result) {
                view.loadUrl(url);
                CookieSyncManager.getInstance().sync();
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so the page is not shown.
            handler.cancel();
        }

        public void onProgressChanged(WebView view, int progress) {
            // Scaled by 100 to map 0–100 onto the window progress range of 0–10000.
            MusicListDetailActivity.this.setProgress(progress * 100);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1111 shows a toast: the success text if the user is logged in, the
        // failure text otherwise.
        if (resultCode == 1111) {
            String text;
            if (ClientInfo.GetInstance(mContext).getIsLogin()) {
                text = getResources().getString(R.string.Hint_CollectionSuc);
            } else {
                text = getResources().getString(R.string.Hint_CollectionFail);
            }
            DialogUtil.getInstance(mContext).showToast(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ptv_communitydetail_share:// 分享
            // Shares title, singer, picture and the same detail URL the WebView loaded.
            ShareUtil.setSharePopur(v, this, entity.getTitle(), entity.getSinger(), entity.getTitlepic(), String.format(Constants.getMUSIC_DETAIL_URL(this), entity.getId()));
            break;
        case R.id.ptv_communitydetail_collect:// 收藏
            CollectMusic.getInStance().collectMusic();
            break;
        }
    }
}
