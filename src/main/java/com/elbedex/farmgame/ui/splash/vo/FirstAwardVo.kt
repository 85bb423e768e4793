package com.elbedex.farmgame.ui.splash.vo

/**
 * One item of the first award list (/game/getFirstAward): the reward's name and amount.
 */
class FirstAwardVo {
    var name: String? = null
    var num: Int = 0
}
