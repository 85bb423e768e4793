/*
 * Common base for activities: gives them a default status bar and requires listener and
 * data-loading steps.
 */
package com.elbedex.module_base.base;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Subclasses call initTitleBar / initListener / loadData themselves from onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    // 默认: 白色状态栏, 深色字体
    protected void initTitleBar() {
        // fitsSystemWindows keeps content below the white status bar.
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    protected abstract void initListener();

    protected abstract void loadData();
}
