package com.elbedex.module_base.burypoint

/**
 * Where the "ticker" conversion event fires; the app config's tickerPosition picks one.
 */
enum class TickerPosition(val value: Int) {
    NEW_USER_PACKET(1),
    FIRST_PLANT(2)
}
