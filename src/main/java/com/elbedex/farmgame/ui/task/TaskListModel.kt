/*
 * Runs the network calls for the task screen. getTaskList fetches the list, adding location when
 * it is known, and passes the result to a callback. postTaskReward claims a reward and publishes
 * the outcome through a LiveData that the fragment observes. Both calls report failure to their
 * caller as null data.
 */
package com.elbedex.farmgame.ui.task

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elbedex.farmgame.ui.task.vo.TaskRewardVo
import com.elbedex.farmgame.ui.task.vo.TaskTypeDataVo
import com.elbedex.module_base.BaseManager
import com.elbedex.module_base.retrofit.RetrofitRequest
import com.elbedex.module_base.retrofit.Subscriber
import com.elbedex.module_base.utils.LocationUtil
import com.scallion.journeyalbum.model.api.ApiException

class TaskListModel : ViewModel() {

    /**
     * One instance per ViewModel, so an observer re-registered after view recreation sees the same
     * stream.
     */
    private val taskRewardData by lazy{ MutableLiveData<TaskRewardVo>() }

    fun taskRewardData():MutableLiveData<TaskRewardVo>{
        return taskRewardData
    }

    fun postTaskReward(taskId:String){
        val hashMap =HashMap<String, Any>()
        hashMap["taskId"] = taskId
        // A null body and a failure both post null, which the observer shows as a failed claim.
        // postValue lets the result come from any thread.
        RetrofitRequest.sendGetRequest("/game/task/getTaskReward", hashMap, object : Subscriber<TaskRewardVo?>() {
            override fun onResult(t: TaskRewardVo?) {
                t?.apply {
                    taskRewardData.postValue(t)
                }?:taskRewardData.postValue(null)
            }

            override fun onAfterFailure(result: Int, msg: String?) {
                taskRewardData.postValue(null)
            }

        })
    }

    /**
     * 任务列表
     */
    fun getTaskList(call: (t : TaskTypeDataVo?, ex: ApiException?) -> Unit) {
        val hashMap =
            HashMap<String, Any>()
        // Each coordinate is added only when present. A map holding only latitude sends one
        // parameter, and a null map sends the request with no parameters.
        var locationMap = LocationUtil.getInstance(BaseManager.applicationContext).getLocation()
        if (locationMap!=null){
            var lo = locationMap.get("longitude")
            var la = locationMap.get("latitude")
            if (la != null){
                hashMap["latitude"]=(la)
            }
            if (lo != null){
                hashMap["longitude"]=(lo)
            }
        }

        RetrofitRequest.sendGetRequest("/game/task/list", hashMap, object : Subscriber<TaskTypeDataVo?>() {
            override fun onResult(t: TaskTypeDataVo?) {
                call(t,null)
            }

            override fun onFailure(t: Throwable?) {
                super.onFailure(t)
                // The callback gets null data and the wrapped throwable, so the caller still runs
                // and can stop its refresh.
                call(null,ApiException(t))
            }
        })
    }

}
