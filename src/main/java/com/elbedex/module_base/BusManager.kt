/*
 * Defines integer event codes and helpers that post them on the RxBus Bus. The event sent is the
 * bare Int, so receivers can tell events apart only by its value, and each constant needs a
 * distinct number.
 */
package com.elbedex.module_base

import com.eightbitlab.rxbus.Bus

object BusManager {
    const val CODE_GAME = 0
    //刷新用户信息
    const val CODE_REFRESH_USERINFO = 1
    //刷新狗
    const val CODE_REFRESH_PAT = 2
    //刷新土地
    const val CODE_REFRESH_LAND = 3
    //刷新种子
    const val CODE_REFRESH_SEED = 4
    //刷新全部
    const val CODE_REFRESH_ALL = 5
    //刷新活动
    const val CODE_REFRESH_ACTIVE = 6


    //回到H5 游戏页面Fragment
    const val CODE_BACK2GAME = 100
    //去登陆 H5登陆页面
    const val CODE_LOGIN_IN = 101
    //去登陆 H5登陆ToKen过去
    const val CODE_TOKEN_PAST = 102
    //声音改变
    const val CODE_AUDIO_CHANGE = 103
    //游戏回到后端
    const val CODE_GAME2BACK = 104
    //游戏暂停
    const val CODE_AUDIO_PAUSE = 105
    //游戏继续
    const val CODE_AUDIO_RESUME = 106
    //好友摘果子
    const val CODE_RANDOM_STEAL = 107
    //摘果子完毕
    const val CODE_FINISH_FRIENDS= 108



    fun loginIn() {
        Bus.send(CODE_LOGIN_IN)
    }


    fun refreshGame() {
        Bus.send(CODE_GAME)
    }

    fun back2Game() {
        Bus.send(CODE_BACK2GAME)
    }

    fun game2Back() {
        Bus.send(CODE_GAME2BACK)
    }

    fun tokenPast() {
        Bus.send(CODE_TOKEN_PAST)
    }

    fun audioChanged() {
        Bus.send(CODE_AUDIO_CHANGE)
    }

    /**
     * Sends any code as given, e.g. updateH5Info(CODE_REFRESH_LAND) posts 3; codes without a
     * dedicated helper here can be sent this way.
     */
    fun updateH5Info(code: Int) {
        Bus.send(code)
    }




}
