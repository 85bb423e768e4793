// Stand-in for com.eightbitlab:rxbus (not served for RxJava 2): ties a subscription to its owner.
package com.eightbitlab.rxbus

import io.reactivex.disposables.Disposable

fun Disposable.registerInBus(subscriber: Any) {
    Bus.register(subscriber, this)
}
