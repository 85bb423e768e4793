package com.elbedex.farmgame.ui.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbedex.farmgame.R;
import com.elbedex.module_base.base.BaseActivity;

//邀请好友
public class InviteHomeActivity extends BaseActivity {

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
        ((TextView) findViewById(R.id.tv_title)).setText("邀请好友");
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
