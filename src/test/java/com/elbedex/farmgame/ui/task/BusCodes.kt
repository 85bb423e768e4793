package com.elbedex.farmgame.ui.task

import com.eightbitlab.rxbus.Bus
import io.reactivex.disposables.Disposable

/** Records the Int codes sent on the bus (Bus.observe is inline reified, so Java can't call it). */
object BusCodes {
    @JvmStatic
    fun record(into: MutableList<Int>): Disposable = Bus.observe<Int>().subscribe { into.add(it) }
}
