/*
 * Invite-friends screen: the shared titled layout with its title and back button.
 */
package com.elbedex.farmgame.ui.invite;

import com.elbedex.farmgame.ui.SimpleTitleActivity;

//邀请好友
public class InviteHomeActivity extends SimpleTitleActivity {

    public InviteHomeActivity() {
        super("邀请好友");
    }
}
