// Stand-in for the maker's com.wallo.util EventObserver (not served by any registry): an Observer
// of one-shot LiveData events (yc1) that hands each event's content to its handler once.
package com.wallo.util

import androidx.lifecycle.Observer
import com.chartboost.heliumsdk.impl.yc1

class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<yc1<T>> {
    override fun onChanged(value: yc1<T>?) {
        value?.a()?.let(onEvent)
    }
}
