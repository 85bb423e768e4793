package com.elbedex.farmgame.config

/**
 * Defaults used while nothing is stored under BASE_GAME_URL / BASE_API_URL (ChangeUrlActivity).
 */
object BaseConstants {
    //游戏页面地址
    const val GameUrl = "https://game.farmgame.example/"
    //接口地址
    const val BaseUrl = "https://api.farmgame.example/"
}
