/*
 * Friend list screen titled 好友 whose loadData reads the intent's userId extra, defaulting to 0
 * when missing.
 */
package com.elbedex.farmgame.ui.friend;

import com.elbedex.farmgame.ui.SimpleTitleActivity;

//好友
public class FriendListActivity extends SimpleTitleActivity {
    // 偷菜进入时的好友id，0 表示从好友入口进入
    private int userId;

    public FriendListActivity() {
        super("好友");
    }

    @Override
    protected void loadData() {
        userId = getIntent().getIntExtra("userId", 0);
    }
}
