/*
 * Base for screens that show only a title bar with a back button. Each subclass passes its title
 * to the constructor, and onCreate sets the shared layout, then runs initTitleBar, initListener
 * and loadData in that order.
 */
package com.elbedex.farmgame.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbedex.farmgame.R;
import com.elbedex.module_base.base.BaseActivity;

/**
 * The plainest titled screen with a back button, for the pages that only need to open.
 */
public abstract class SimpleTitleActivity extends BaseActivity {
    /**
     * Set once in the constructor and written into tv_title by initListener.
     */
    private final String title;

    protected SimpleTitleActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_title);
        initTitleBar();
        initListener();
        loadData();
    }

    @Override
    protected void initListener() {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Empty by default. Subclasses override it to read their intent; it runs after the views are
     * wired.
     */
    @Override
    protected void loadData() {
    }
}
