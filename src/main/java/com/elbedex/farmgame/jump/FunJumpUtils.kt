package com.elbedex.farmgame.jump

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.elbedex.farmgame.ui.friend.FriendListActivity
import com.elbedex.farmgame.ui.friend.FriendRuleActivity
import com.elbedex.farmgame.ui.invite.InviteHomeActivity
import com.elbedex.farmgame.ui.task.TaskListActivity
import com.elbedex.module_base.utils.LogUtils
import com.elbedex.module_login.UserManager
import com.elbedex.module_login.ui.login.LoginWxActivity

/**
 * Native pages opened from H5: farmgame://<page>?<query>. Query Login=1 means the page needs a
 * logged-in user; a logged-out user goes to the login page instead.
 */
class FunJumpUtils {

    companion object {
        private const val TAG = "FunJumpUtils"
        private const val SCHEME = "farmgame"
        private const val REQUEST_LOGIN = 101

        fun jumpActivity(activity: Activity, url: String?) {
            val uri = if (url.isNullOrEmpty()) null else Uri.parse(url)
            if (uri == null || SCHEME != uri.scheme || !uri.isHierarchical) {
                LogUtils.d(TAG, "not a native page: $url")
                return
            }
            // Only the exact value 1 enforces login; a missing or different value lets a
            // logged-out user through.
            if ("1" == uri.getQueryParameter("Login") && !UserManager.isLogin()) {
                toLogin(activity)
                return
            }
            // The login and unknown branches yield null, so the final startActivity is skipped for
            // them.
            val intent = when (uri.host) {
                "invite_friends" -> Intent(activity, InviteHomeActivity::class.java)
                "task_list" -> Intent(activity, TaskListActivity::class.java)
                "friends" -> Intent(activity, FriendListActivity::class.java).apply {
                    // userId is passed as an Int extra only when it parses as an integer.
                    // Otherwise the extra is left out and FriendListActivity reads its default 0.
                    uri.getQueryParameter("userId")?.toIntOrNull()?.let { putExtra("userId", it) }
                }
                "friend_rule" -> Intent(activity, FriendRuleActivity::class.java)
                "login" -> {
                    toLogin(activity)
                    null
                }
                else -> {
                    LogUtils.d(TAG, "unknown page: $url")
                    null
                }
            }
            intent?.let { activity.startActivity(it) }
        }

        private fun toLogin(activity: Activity) {
            activity.startActivityForResult(Intent(activity, LoginWxActivity::class.java), REQUEST_LOGIN)
        }
    }
}
