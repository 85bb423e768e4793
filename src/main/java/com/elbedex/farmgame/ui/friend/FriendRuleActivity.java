package com.elbedex.farmgame.ui.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbedex.farmgame.R;
import com.elbedex.module_base.base.BaseActivity;

//好友规则
public class FriendRuleActivity extends BaseActivity {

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
        ((TextView) findViewById(R.id.tv_title)).setText("好友规则");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
