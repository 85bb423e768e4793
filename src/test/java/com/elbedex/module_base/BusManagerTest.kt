/*
 * Subscribes an Int observer on the rx bus, fires BusManager's two helpers and a String, and
 * expects only the two ints, in order.
 */
package com.elbedex.module_base

import com.eightbitlab.rxbus.Bus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Kotlin because Bus.observe<T>() is inline reified and cannot be called from Java.
@RunWith(RobolectricTestRunner::class)
class BusManagerTest {

    @Test
    fun codesReachIntObserver() {
        val got = ArrayList<Int>()
        val d = Bus.observe<Int>().subscribe { got.add(it) }
        BusManager.updateH5Info(1)
        BusManager.back2Game()
        Bus.send("not an int")
        d.dispose()
        assertEquals(listOf(1, BusManager.CODE_BACK2GAME), got)
    }
}
