package com.elbedex.farmgame.ui.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbedex.farmgame.R;
import com.elbedex.module_base.base.BaseActivity;

//好友
public class FriendListActivity extends BaseActivity {
    // 偷菜进入时的好友id，0 表示从好友入口进入
    private int userId;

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
        ((TextView) findViewById(R.id.tv_title)).setText("好友");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        userId = getIntent().getIntExtra("userId", 0);
    }
}
