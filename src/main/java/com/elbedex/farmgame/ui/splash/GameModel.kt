/*
 * ViewModel that fetches the first-award list from /game/getFirstAward with no parameters and
 * posts the result to firstAwardData, which GameActivity observes.
 */
package com.elbedex.farmgame.ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elbedex.farmgame.ui.splash.vo.FirstAwardVo
import com.elbedex.module_base.retrofit.RetrofitRequest
import com.elbedex.module_base.retrofit.Subscriber

class GameModel : ViewModel() {

    // null when the request failed or the server refused it
    val firstAwardData by lazy { MutableLiveData<List<FirstAwardVo>?>() }

    /**
     * 首次奖励
     */
    fun getFirstAward() {
        RetrofitRequest.sendGetRequest("/game/getFirstAward", HashMap<String, Any>(), object : Subscriber<List<FirstAwardVo>?>() {
            override fun onResult(t: List<FirstAwardVo>?) {
                // postValue rather than setValue, so the result is delivered on the main thread
                // whichever thread the callback runs on.
                firstAwardData.postValue(t)
            }

            override fun onFailure(t: Throwable?) {
                super.onFailure(t)
                firstAwardData.postValue(null)
            }
        })
    }
}
