/*
 * Friend rules screen: the shared titled layout with its title and back button.
 */
package com.elbedex.farmgame.ui.friend;

import com.elbedex.farmgame.ui.SimpleTitleActivity;

//好友规则
public class FriendRuleActivity extends SimpleTitleActivity {

    public FriendRuleActivity() {
        super("好友规则");
    }
}
