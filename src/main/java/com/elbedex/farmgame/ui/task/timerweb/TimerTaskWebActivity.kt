/*
 * Shows a web page and, when a task id is given, counts the page's visible time down and its
 * finished loads up; once both targets are met it requests the task reward. createIntent packs the
 * URL, task, timer, read count, title and refresh flag into extras, which onCreate reads before
 * building views. A main-thread Runnable ticks once a second, but only between onResume and
 * onPause. Every finished page load bumps readCount. Both paths call checkTaskFinished, which
 * sends the request at most once per activity instance.
 */
package com.elbedex.farmgame.ui.task.timerweb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.elbedex.farmgame.R
import com.elbedex.module_base.base.BaseActivity
import com.elbedex.module_base.net.BaseModuleNet
import com.elbedex.module_base.retrofit.Subscriber
import com.elbedex.module_base.utils.ToastUtils
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Timed web task: the page must stay visible for `timer` seconds and `readNum` page loads must
 * finish; then the task `taskId` is reported once. Without a task id it is a plain web page.
 */
class TimerTaskWebActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TASK_ID = "taskId"
        private const val EXTRA_TIMER = "timer"
        private const val EXTRA_READ_NUM = "readNum"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_SHOW_REFRESH = "isShowRightRefresh"

        /**
         * JvmOverloads gives Java callers a form without the refresh flag. A null or empty taskId
         * makes a page with no task, as BaiC_SDK uses.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context?,
            url: String?,
            taskId: String?,
            timer: Int,
            readNum: Int,
            title: String?,
            isShowRightRefresh: Boolean = false
        ): Intent {
            val intent = Intent(context, TimerTaskWebActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TASK_ID, taskId)
            intent.putExtra(EXTRA_TIMER, timer)
            intent.putExtra(EXTRA_READ_NUM, readNum)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_SHOW_REFRESH, isShowRightRefresh)
            return intent
        }
    }

    private lateinit var webView: WebView
    private lateinit var tvCountdown: TextView
    private var taskId: String? = null
    /**
     * Seconds the page still has to be shown. It starts from EXTRA_TIMER and stops at 0.
     */
    private var remainSeconds = 0
    private var readNum = 0
    /**
     * Page loads finished so far, compared with readNum; a readNum of 0 is met before any load.
     */
    private var readCount = 0
    /**
     * Set before the request is sent, so any later check returns at once.
     */
    private var rewardReported = false
    private val handler = Handler(Looper.getMainLooper())

    // one tick a second while the page is visible
    private val tickRunnable = object : Runnable {
        override fun run() {
            // Guarded, so a tick after the count reached 0 cannot drive it below zero.
            if (remainSeconds > 0) {
                remainSeconds--
                showCountdown()
            }
            // Example: timer 3 shows 2, 1 and 0 on successive ticks. At 0 no further tick is
            // posted and the reward check runs.
            if (remainSeconds > 0) {
                handler.postDelayed(this, 1000)
            } else {
                checkTaskFinished()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_task_web)
        taskId = intent.getStringExtra(EXTRA_TASK_ID)
        remainSeconds = intent.getIntExtra(EXTRA_TIMER, 0)
        readNum = intent.getIntExtra(EXTRA_READ_NUM, 0)
        initTitleBar()
        initListener()
        loadData()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
        val btnRefresh = findViewById<View>(R.id.btn_refresh)
        btnRefresh.visibility = if (intent.getBooleanExtra(EXTRA_SHOW_REFRESH, false)) View.VISIBLE else View.GONE
        btnRefresh.setOnClickListener { webView.reload() }
        tvCountdown = findViewById(R.id.tv_countdown)
        // The countdown is visible only for a task with time left; without a task, showCountdown
        // still fills the hidden view.
        tvCountdown.visibility = if (hasTask() && remainSeconds > 0) View.VISIBLE else View.GONE
        showCountdown()

        webView = findViewById(R.id.web_view)
        webView.settings.setJavaScriptEnabled(true)
        webView.settings.setDomStorageEnabled(true)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // every finished load counts as one read
                readCount++
                checkTaskFinished()
            }
        }
    }

    override fun loadData() {
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    /**
     * A null or empty taskId means the page has no task.
     */
    private fun hasTask() = !TextUtils.isEmpty(taskId)

    private fun showCountdown() {
        tvCountdown.text = "${remainSeconds}秒"
    }

    private fun checkTaskFinished() {
        // Returns unless there is a task, nothing was reported yet, the time is used up and enough
        // loads finished. Example: timer 0 and readNum 2 report on the second onPageFinished.
        if (!hasTask() || rewardReported || remainSeconds > 0 || readCount < readNum) {
            return
        }
        rewardReported = true
        BaseModuleNet.getTaskReward(taskId, object : Subscriber<Any?>() {
            override fun onResult(t: Any?) {
                ToastUtils.show("任务完成，奖励已发放")
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Removed first, so a resume never queues two ticks. Any partial second from before the
        // pause is dropped, and counting restarts with a full second.
        handler.removeCallbacks(tickRunnable)
        if (remainSeconds > 0) {
            handler.postDelayed(tickRunnable, 1000)
        } else {
            // With the time already used up, a resume still checks whether the load count has been
            // reached.
            checkTaskFinished()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping ticks here is what limits the countdown to time the page is visible.
        handler.removeCallbacks(tickRunnable)
    }

    override fun onDestroy() {
        // Pending ticks are removed before the WebView is destroyed, so none runs after the
        // activity ends.
        handler.removeCallbacks(tickRunnable)
        webView.destroy()
        super.onDestroy()
    }
}
