// Stand-in for the maker's com.wallo.util EventObserver (not served by any registry): an Observer
// of one-shot LiveData events (Event) that hands each event's content to its handler once.
package com.wallo.util

import androidx.lifecycle.Observer
import com.chartboost.heliumsdk.impl.Event

class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>?) {
        value?.a()?.let(onEvent)
    }
}
