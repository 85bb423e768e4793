/*
 * Shows a pull-to-refresh list of achievement tasks and turns a tap on a task's button into either
 * a reward claim or a timed web task. loadData asks TaskListModel for the list, then fills the
 * notice bar and the adapter and sets the adapter's button listener again on every reply. A claim
 * goes through the model, whose LiveData registerModel observes to open a reward dialog. Closing
 * either dialog, pulling to refresh, and coming back after onStop all reload the list.
 * onViewCreated creates the adapter before initListener so that initListener can bind it to the
 * RecyclerView.
 */
package com.elbedex.farmgame.ui.task

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elbedex.farmgame.R
import com.elbedex.farmgame.ui.task.adapter.TaskDetailItemAdapter
import com.elbedex.farmgame.ui.task.timerweb.TimerTaskWebActivity
import com.elbedex.farmgame.ui.task.vo.TaskDetailItemVo
import com.elbedex.module_base.BusManager
import com.elbedex.module_base.base.BaseFragment
import com.elbedex.module_base.burypoint.BuryingPointConstantUtils
import com.elbedex.module_base.burypoint.BusyPointButtonViewQuery
import com.elbedex.module_base.burypoint.BusyPointForClickVo
import com.elbedex.module_base.config.RewardType
import com.elbedex.module_base.dialog.RewardNoRedBagDialog
import com.elbedex.module_base.dialog.RewardRedBagDialog
import com.elbedex.module_base.utils.ToastUtils
import com.elbedex.module_login.ui.login.LoginWxActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.concurrent.atomic.AtomicBoolean

class AchievementTaskListFragment : BaseFragment() {
    private val taskListModel by lazy { ViewModelProvider(this).get(TaskListModel::class.java) }
    /**
     * Created with a null list in onViewCreated. It stays null only when there is no context, and
     * then initListener and loadData each try to create it.
     */
    var taskTypeAdapter: TaskDetailItemAdapter? = null
    /**
     * True while the fragment has not been stopped since the last load. onStop clears it so that
     * the next onResume reloads once.
     */
    private val firstLoadMark = AtomicBoolean(true)

    override fun getLayoutId(): Int = R.layout.fragment_achievement_task_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { taskTypeAdapter = TaskDetailItemAdapter(it, null) }
        initListener()
        // Setting the mark here stops the first onResume from sending a second request on top of
        // this one.
        firstLoadMark.set(true)
        loadData()
        registerModel()
    }

    private fun registerModel() {
        activity?.let {
            // The observer is bound to viewLifecycleOwner, so it is dropped with the view and a
            // new view registers a fresh one.
            taskListModel.taskRewardData().observe(viewLifecycleOwner, Observer {
                it?.run {
                    // A null reward and a num of zero or less both show the same failure toast.
                    // Only a positive amount opens a dialog, and its type picks which dialog.
                    if (it.num >0){
                        showRewardDialog(it.num,it.type)
                    }else{
                        ToastUtils.show("领奖失败")
                    }
                }?:ToastUtils.show("领奖失败")
            })
        }


    }


    fun loadData() {
        taskListModel.getTaskList { vo, _ ->
            // A reply that comes after the view is gone has nothing to fill.
            if (view == null) return@getTaskList
            // The refresh spinner stops on every reply, including failures where vo is null. After
            // a failure the list and notice stay as they were.
            requireView().findViewById<SmartRefreshLayout>(R.id.task_smart_layout).finishRefresh()
            vo?.apply {
                // A null or empty msg hides the whole notice bar.
                if (TextUtils.isEmpty(msg)) {
                    requireView().findViewById<LinearLayout>(R.id.ll_task_notice_view).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_task_notice_view).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_task_notice_msg).text = msg
                }
                taskTypeAdapter?.run {
                    updateAdmin(list)
                    // The listener is reassigned on each load, so every reply rebinds the click
                    // handling for the new list.
                    taskItemBtClickListener =
                        object : TaskDetailItemAdapter.TaskItemBtClickListener {
                            override fun onButtonClickListener(t: TaskDetailItemVo) {
                                // Status 2 claims the reward. Status 3 does nothing. Any other
                                // status, for example 1, opens TimerTaskWebActivity with the
                                // task's url, countdown, read count and name.
                                if (t.status == 2) {
                                    taskListModel.postTaskReward(t.id.toString())

                                    val vo = BusyPointForClickVo.createBusyPointForClickVo(BusyPointButtonViewQuery.TaskList.BTN_TASK_LIST_GET,AchievementTaskListFragment::class.java)
                                    // gold and money are joined as strings, so gold 100 and money
                                    // 0 give "1000". The reward type goes into extraInfo.
                                    vo.itemName = t.gold.toString() + t.money.toString()
                                    vo.itemId = t.id.toString()
                                    vo.extraInfo = t.reward_type.toString()
                                    BuryingPointConstantUtils.buttonClick(context,vo)
                                } else if (t.status != 3) {
                                    var intent = TimerTaskWebActivity.createIntent(
                                        context,
                                        t.go_url,
                                        t.id.toString(),
                                        t.finishTask.countDown,
                                        t.finishTask.readNum,
                                        t.name
                                    )
                                    // No reload happens here. When the user returns, the
                                    // onStop/onResume pair reloads the list.
                                    startActivity(intent)
                                    val vo = BusyPointForClickVo.createBusyPointForClickVo(BusyPointButtonViewQuery.TaskList.BTN_TASK_LIST_FINISH,AchievementTaskListFragment::class.java)
                                    vo.itemName = t.gold.toString() + t.money.toString()
                                    vo.itemId = t.id.toString()
                                    vo.extraInfo = t.reward_type.toString()
                                    BuryingPointConstantUtils.buttonClick(context,vo)
                                }
                            }
                        }
                } ?: kotlin.run {
                    // Only creates the adapter for later use. This reply's list is not handed to
                    // it, and it is not attached to the RecyclerView here.
                    taskTypeAdapter = context?.let { TaskDetailItemAdapter(it, null) }
                }
            }
        }
    }

    fun initListener() {
        // Binds the adapter to the RecyclerView, turns off load-more and makes pull-to-refresh
        // call loadData.
        taskTypeAdapter?.apply {
            requireView().findViewById<RecyclerView>(R.id.task_recycler_view).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.task_recycler_view).adapter = this
            requireView().findViewById<SmartRefreshLayout>(R.id.task_smart_layout)
                .setEnableLoadMore(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.task_smart_layout)
                .setOnRefreshListener {
                    loadData()
                }
        } ?: kotlin.run {
            // Does the same binding when the adapter could not be created earlier. With no context
            // it does nothing.
            context?.let {
                taskTypeAdapter = TaskDetailItemAdapter(it, null)
                requireView().findViewById<RecyclerView>(R.id.task_recycler_view).layoutManager =
                    LinearLayoutManager(it)
                requireView().findViewById<RecyclerView>(R.id.task_recycler_view).adapter =
                    taskTypeAdapter
                requireView().findViewById<SmartRefreshLayout>(R.id.task_smart_layout)
                    .setEnableLoadMore(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.task_smart_layout)
                    .setOnRefreshListener {
                        loadData()
                    }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This only passes after onStop has cleared the mark, and it sets the mark back. A resume
        // without a stop in between therefore does not reload.
        if (firstLoadMark.compareAndSet(false, true)){
            loadData()
        }
    }

    override fun onStop() {
        super.onStop()
        firstLoadMark.set(false)
    }

    override fun onDestroy() {
        BusManager.updateH5Info(1)
        super.onDestroy()
    }


    private fun showRewardDialog( num: Int, type:Int) {
        // type 1 opens the gold dialog without a red bag. Any other type opens the red bag dialog.
        // Both get an empty ad id.
        if (type == 1) {
            showNoRedBagDialog("", num)
        } else {
            showRedBagDialog("", num)
        }
    }

    private fun showNoRedBagDialog(
        videoAdId: String, num: Int
    ) {
        activity?.let {
            // No dialog is built for an activity that is finishing. The check is repeated just
            // before show.
            if (it.isFinishing){
                return
            }
            var rewardNoRedBagDialog =
                RewardNoRedBagDialog(activity, "任务奖励", RewardType.REWARD_GOLD, num, false, "", videoAdId, "")
            rewardNoRedBagDialog.setOnCallBack(noRedBagOnCallBack)
            if (it.isFinishing){
                return
            }
            rewardNoRedBagDialog.show()
        }
    }


    /**
     * Dismissing the dialog reloads the list so the claimed task shows its new status. toLogin
     * opens LoginWxActivity, and ad callbacks are ignored.
     */
    private val noRedBagOnCallBack = object : RewardNoRedBagDialog.OnCallBack {
        override fun dismiss(adId: String) {
            loadData()
        }

        override fun toLogin() {
            activity?.let { startActivity(Intent(it, LoginWxActivity::class.java)) }
        }

        override fun adCallBack(adId: String, isAdClose: Boolean, isAdRewardVerify: Boolean, isAdError: Boolean) {
        }
    }



    private fun showRedBagDialog( videoAdId: String, num: Int) {
        activity?.let {
            if (it.isFinishing){
                return
            }
            var rewardRedBagDialog = RewardRedBagDialog(activity, "任务奖励", num, false, videoAdId, "")
            rewardRedBagDialog.setOnCallBack(redBagOnCallBack)
            if (it.isFinishing){
                return
            }
            rewardRedBagDialog.show()
        }
    }

    /**
     * Handled the same way as noRedBagOnCallBack: dismiss reloads the list, toLogin opens
     * LoginWxActivity, and ad events are ignored.
     */
    private val redBagOnCallBack = object : RewardRedBagDialog.OnCallBack {
        override fun dismiss(adId: String) {
            loadData()
        }

        override fun toLogin() {
            activity?.let { startActivity(Intent(it, LoginWxActivity::class.java)) }
        }

        override fun adCallBack(adId: String, isAdClose: Boolean, isAdRewardVerify: Boolean, isAdError: Boolean) {
        }

    }
}
