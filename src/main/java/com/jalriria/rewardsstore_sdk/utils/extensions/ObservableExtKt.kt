/*
 * Subscribes an Observable on the RxJava IO scheduler and delivers its emissions on the Android
 * main thread; the second helper also subscribes with separate next and error callbacks.
 */
package com.jalriria.rewardsstore_sdk.utils.extensions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.observeOnMain(): Observable<T> {
    return this
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
fun <T> Observable<T>.subscribeOnMain(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
    observeOnMain()
        .subscribe(
            { next -> onNext(next) },
            { error -> onError(error) }
        )
}
