// Stand-in for com.eightbitlab:rxbus (not served for RxJava 2): an event bus on an RxJava 2 PublishSubject.
package com.eightbitlab.rxbus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.IdentityHashMap

/**
 * Events are delivered on the thread that sends them; subscriptions registered for an owner are
 * disposed together by unregister(owner).
 */
object Bus {
    @PublishedApi
    internal val bus: PublishSubject<Any> = PublishSubject.create()

    private val owners = IdentityHashMap<Any, CompositeDisposable>()

    fun send(event: Any) {
        bus.onNext(event)
    }

    // javaObjectType, so observe<Int>() matches the boxed Integer that is sent.
    inline fun <reified T : Any> observe(): Observable<T> = bus.ofType(T::class.javaObjectType)

    internal fun register(subscriber: Any, disposable: Disposable) {
        synchronized(owners) {
            owners.getOrPut(subscriber) { CompositeDisposable() }.add(disposable)
        }
    }

    fun unregister(subscriber: Any) {
        val disposables = synchronized(owners) { owners.remove(subscriber) }
        disposables?.dispose()
    }
}
