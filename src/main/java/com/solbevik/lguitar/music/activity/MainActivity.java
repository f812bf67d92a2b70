/*
 * Hosts the app's main tabs as fragments in ll_main_layout, with a bottom menu bar that switches
 * between them. init creates the four fragments once but adds only the guitar fragment.
 * changeFragment hides the current fragment, adds or shows the target, and keeps fragmentInpage in
 * sync. The third menu entry opens SearchDeviceActivity instead of a tab. The stored language
 * preference is applied in onCreate and again in onResume, and back must be pressed twice within
 * two seconds to exit.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.analytics.tracking.SessionTracker;
import com.tencent.bugly.crashreport.CrashReport;
import com.solbevik.lguitar.music.fragment.GuiTarFragment;
import com.solbevik.lguitar.music.fragment.LearnFragment;
import com.solbevik.lguitar.music.fragment.MineFragment;
import com.solbevik.lguitar.music.fragment.ToolFragment;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.update.UpdateManger;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout mb_layoutMain;
    /**
     * Search icon that is visible only while the guitar fragment is shown.
     */
    private ImageView mb_imvMainSearch;

    GuiTarFragment guiTarFragment;
    LearnFragment learnFragment;
    ToolFragment toolFragment;
    MineFragment mineFragment;
    /**
     * The fragment currently visible; changeFragment hides this one before showing the next.
     */
    Fragment fragmentInpage;

    private SharedPreferences prefs;
    /**
     * 当前选中的菜单栏位置，0为吉他界面
     */
    int pageIn = 0;
    // 退出控制
    private long secondTime = 0;
    /**
     * Maximum gap in milliseconds between two back presses that still counts as an exit, here
     * 2000.
     */
    private long lasttime = 2 * 1000;

    static {
        // Runs once when the class is initialized, before any instance exists; if the library
        // cannot be loaded, the class fails to initialize.
        System.loadLibrary("tan8staff");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When the preference is unset it defaults to "cn", which maps to "ch"; any other stored
        // value selects English.
        String currentLanguage = prefs.getString("music_language", "cn");
        if ("cn".equals(currentLanguage)) {
            Constants.setLanguage("ch", this);
        } else {
            Constants.setLanguage("en", this);
        }
        // The language is applied before the layout is inflated.
        setContentView(R.layout.activity_main);
        // Must run before any CookieSyncManager.getInstance() call, such as the cookie sync in
        // MusicListDetailActivity, which otherwise throws.
        CookieSyncManager.createInstance(MainActivity.this);
        ShareSDK.initSDK(MainActivity.this);
        init();
        // The version check starts only after the UI and fragments are set up.
        UpdateManger manger = new UpdateManger(this);
        manger.CheckVersion();
    }

    /**
     * 切换Fragment的方法
     */
    final void changeFragment(Fragment fragmentOutpage, Fragment fragmentToShow) {
        // Switching to the fragment already shown does nothing.
        if (fragmentOutpage != fragmentToShow) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A tab is added the first time it is shown and only hidden afterwards, so its
            // fragment instance and views survive tab switches.
            if (!fragmentToShow.isAdded()) {
                transaction.hide(fragmentOutpage).add(R.id.ll_main_layout, fragmentToShow);
            } else {
                transaction.hide(fragmentOutpage).show(fragmentToShow);
            }
            // Commits even after the activity state has been saved, so the change can be lost on
            // restore instead of throwing.
            transaction.commitAllowingStateLoss();
            fragmentInpage = fragmentToShow;
            if (fragmentInpage == guiTarFragment) {
                mb_imvMainSearch.setVisibility(View.VISIBLE);
            } else
                mb_imvMainSearch.setVisibility(View.GONE);
        }
    }

    private void init() {
        guiTarFragment = new GuiTarFragment();
        learnFragment = new LearnFragment();
        toolFragment = new ToolFragment();
        mineFragment = new MineFragment();

        // 默认吉他界面
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the guitar fragment is added at start; the others are added the first time their
        // tab is chosen.
        transaction.add(R.id.ll_main_layout, guiTarFragment);
        transaction.commit();
        fragmentInpage = guiTarFragment;

        mb_layoutMain = (LinearLayout) findViewById(R.id.ll_main_layout);
        mb_imvMainSearch = (ImageView) findViewById(R.id.iv_main_search);
        mb_imvMainSearch.setOnClickListener(this);
        // 菜单栏
        final LinearLayout mb_menuBar = (LinearLayout) findViewById(R.id.ll_main_menu);
        // Child index is the tab number used in the switch; each child must be a RelativeLayout
        // with a TextView at position 0 and a ToggleButton at 1, or the casts below fail.
        for (int i = 0; i < mb_menuBar.getChildCount(); i++) {
            final int index = i;
            mb_menuBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab already selected does nothing.
                    if (pageIn != index) {
                        switch (index) {
                        case 0:
                            changeFragment(fragmentInpage, guiTarFragment);
                            break;
                        case 1:
                            changeFragment(fragmentInpage, learnFragment);
                            break;
                        case 2:
                            // Entry 2 opens a device-search screen with type 1 and a slide-up
                            // animation; pageIn and the highlight stay on the previous tab.
                            Intent intent = new Intent(MainActivity.this,SearchDeviceActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
                            break;
                        case 3:
                            changeFragment(fragmentInpage, toolFragment);
                            break;
                        case 4:
                            changeFragment(fragmentInpage, mineFragment);
                            break;
                        default:
                            break;
                        }

                        if (index != 2) {
                            // outPage is taken from the old pageIn, so pageIn is updated only
                            // after both tabs are restyled.
                            RelativeLayout outPage = (RelativeLayout) mb_menuBar.getChildAt(pageIn);
                            RelativeLayout inPage = (RelativeLayout) mb_menuBar.getChildAt(index);
                            outPage.setBackgroundColor(Color.TRANSPARENT);
                            ((TextView) outPage.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_NotYet));
                            ((ToggleButton) outPage.getChildAt(1)).setChecked(false);
                            inPage.setBackgroundColor(getResources().getColor(R.color.drawer_menu_bg));
                            ((TextView) inPage.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_Yet));
                            ((ToggleButton) inPage.getChildAt(1)).setChecked(true);
                            pageIn = index;
                        }
                    } else {
                        return;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search icon registers this activity as its click listener.
        switch (view.getId()) {
        case R.id.iv_main_search:
            startActivity(new Intent(MainActivity.this, SearchActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long thirdTime = System.currentTimeMillis();
            // Example: a first press at 10000 ms with secondTime 0 gives 10000 > 2000, so the
            // toast shows and secondTime becomes 10000; a press at 11500 gives 1500, which
            // finishes; a press at 12500 instead gives 2500 and shows the toast again.
            if (thirdTime - secondTime > lasttime) {
                Toast.makeText(this, R.string.Hint_AgainExit, Toast.LENGTH_SHORT).show();
                secondTime = thirdTime;
                return true;
            } else {
                this.finish();
            }
        }
        // Other keys, and the back press that exits, get the default key-up handling.
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The preference is read again on every resume, so a change made while this activity was
        // paused takes effect on return.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String currentLanguage = prefs.getString("music_language", "cn");
        if ("cn".equals(currentLanguage)) {
            Constants.setLanguage("ch", this);
        } else {
            Constants.setLanguage("en", this);
        }
        SessionTracker.onResume(this);
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        SessionTracker.onPause(this);
    }
}
